// Stand-in server (test code, not part of the app): RSA as the app's common.RsaUtil uses it
// (RSA/ECB/PKCS1Padding, 1024-bit keys, 117-byte blocks in, 128-byte blocks out, Base64 text).
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import javax.crypto.Cipher;

final class Rsa {
    private Rsa() {}

    private static byte[] pem(Path file) throws Exception {
        String text = new String(Files.readAllBytes(file), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
    }

    static PublicKey publicKey(Path file) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(pem(file)));
    }

    static PrivateKey privateKey(Path file) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pem(file)));
    }

    static String encrypt(Key key, String text) throws Exception {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8), 117));
    }

    /** Form bodies may turn '+' into ' ' when the sender did not escape it: both are read as '+'. */
    static String decrypt(Key key, String base64) throws Exception {
        byte[] in = Base64.getMimeDecoder().decode(base64.trim().replace(' ', '+'));
        return new String(run(Cipher.DECRYPT_MODE, key, in, 128), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, Key key, byte[] in, int block) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += block) out.write(c.doFinal(in, i, Math.min(block, in.length - i)));
        return out.toByteArray();
    }
}
