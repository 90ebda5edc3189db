/*
 * Runs the game's account API after a guest login. Each step sends a command made of a method path
 * and space-separated arguments, then checks the "code|text" reply the game receives on the
 * matching message. Verification codes come from server.lastCode, which gives the code last sent
 * to an address. The steps depend on their order: the unbinds need the earlier binds, and the
 * conversion is tried only after the GA account is bound. The test ends by fetching the captcha
 * and checking that the image file was written.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** The game's account API (TorlaRiaProxyBase statics): email and phone bound and unbound with the codes sent, a GA account, the captcha. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest extends JobTest {
    /**
     * The trailing dot lets a method name be appended to form one command such as
     * "...TorlaRiaProxyBase.BindEmail".
     */
    private static final String API = "com.beldelin.kl.TorlaRiaProxyBase.";

    @Test
    public void bindAndUnbindEmailAndPhoneWithTheCodesSent() throws Exception {
        GamePlayer p = started();
        // Logs in as a guest by clicking the auto-login button, since every call below acts on
        // that account.
        p.run("Login");
        p.run("click auto_login_tv");
        String email = "kit@mail.example", phone = "1-5550100";

        p.run(API + "SendEmailCode " + email);
        assertEquals("0|The verification code has been sent.", p.lastMessage("OnSendEmailCode"));
        // This value was never sent by the server, so the reply code 102 is checked before the
        // real code is used.
        p.run(API + "BindEmail " + email + " 000000x");
        assertEquals("102|The verification code is wrong or has expired.", p.lastMessage("OnBindEmail"));
        p.run(API + "BindEmail " + email + " " + server.lastCode(email));
        assertEquals("0|Bound successfully.", p.lastMessage("OnBindEmail"));
        assertEquals("123214214", p.call("GetEmail", List.of()));

        // The phone string carries its country prefix, and the same "1-5550100" string is the key
        // for server.lastCode.
        p.run(API + "getMobileCode " + phone + " 1");
        assertTrue(p.lastMessage("OnSendMobileCode").startsWith("0|"));
        p.run(API + "bindMobilephone " + phone + " " + server.lastCode(phone));
        assertEquals("0|Bound successfully.", p.lastMessage("OnBindPhone"));
        assertEquals("123214214", p.call("GetPhone", List.of()));

        p.run(API + "SendEmailUnbindCode " + email);
        assertTrue(p.lastMessage("OnSendEmailUnbindCode").startsWith("0|"));
        p.run(API + "UnBindEmail " + server.lastCode(email));
        assertEquals("0|Unbound successfully.", p.lastMessage("OnUnBindEmail"));
        p.run(API + "SendMobileUnbindCode " + phone);
        p.run(API + "UnBindMobile " + server.lastCode(phone));
        assertEquals("0|Unbound successfully.", p.lastMessage("OnUnBindMobile"));
        // Both getters are joined, so a single assertion shows that both are empty after the
        // unbinds.
        assertEquals("", p.call("GetEmail", List.of()) + "" + p.call("GetPhone", List.of()));

        p.run(API + "BindGaAccount kit2026 secret66 0");
        assertEquals("0|Bound successfully.", p.lastMessage("OnBindGaAccount"));
        // The password reaches the server hashed, in the userpass parameter of the first
        // user.officialbind request, and not as typed.
        assertEquals("639fb191e4f8b417e714f7006b9219c1" /* md5 of secret66 */, requests("user.officialbind").get(0).param("userpass"));
        assertEquals(true, p.call(API + "IsBindGAAccount", List.of()));
        assertEquals(true, p.call(API + "IsAccountBind", List.of()));
        p.run(API + "ConversGaAccount kit2027 secret67"); // only under login_interface 2 or 6; here 1
        // The refused conversion replies on the OnBindGaAccount message, the same one the bind
        // used.
        assertEquals("-1|error: login_interface is wrong. ", p.lastMessage("OnBindGaAccount"));

        p.run(API + "getUserCode");
        assertEquals("0|kl_image_code.png|Success", p.lastMessage("OnGetImageCode"));
        // The reply names the file, and this line checks that the file exists and is not empty
        // under the app's external files directory.
        assertTrue(new File(p.app.getExternalFilesDir(null), "kl_image_code.png").length() > 0);
    }
}
