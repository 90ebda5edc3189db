/*
 * Drives each login kind from the login screen through `say`, `type` and `click`, which settle
 * after every step. It reads the result from `OnLoginSuccess` or `InvokeSdkControl` and from the
 * server's toast text. The icon row's children are used by index. Wrong secrets come first in each
 * flow, then the right ones, so both the failure message and a later success are seen. A second
 * test routes HTTPS to a port where nothing listens, to show a network failure.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.beldelin.sdk.R;
import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

/** Login from the login screen: guest, phone and email code, registering, Facebook, Google; wrong password, code. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends JobTest {
    @Test
    public void eachLoginKindReachesTheGameAndWrongSecretsShowTheServersMessage() {
        GamePlayer p = started();
        say(p, "Login");
        say(p, "type userName_et nobody");
        say(p, "type password_et wrongpass");
        say(p, "click offical_login_tv");
        assertTrue(p.lastToast().endsWith("Incorrect account or password."));
        // `.{0,6}` allows for the escaped quotes and colon between `retCode` and 101 in the nested
        // JSON.
        assertTrue(p.lastMessage("InvokeSdkControl"), p.lastMessage("InvokeSdkControl")
                .matches(".*A2U_SDKLoginFailed.*retCode.{0,6}101.*"));

        say(p, "click auto_login_tv");
        // A guest payload is three comma-separated fields, the middle one ending in "@auto" and
        // the last one numeric.
        assertTrue(p.lastMessage("OnLoginSuccess").matches("\\w+,\\w+@auto,\\d+"));

        say(p, "Relogin"); // phone code login; first a wrong code
        click(p, icons(p).getChildAt(0));
        say(p, "type phone_tv 2025550100");
        // The captcha is filled before `right_tv` asks the server to send the phone code.
        type(p, "vcode_rl", R.id.input_et, server.lastCode("captcha"));
        say(p, "click right_tv");
        String code = server.lastCode("1-2025550100");
        // Picks a code certain to differ from the real one: if the real code is "000000", "000001"
        // is typed.
        type(p, "code_rl", R.id.input_et, code.equals("000000") ? "000001" : "000000");
        say(p, "click enter_bt");
        assertTrue(p.lastToast().endsWith("The verification code is wrong or has expired."));
        assertTrue(p.lastMessage("InvokeSdkControl").matches(".*A2U_SDKLoginFailed.*102.*"));
        type(p, "code_rl", R.id.input_et, code);
        say(p, "click enter_bt");
        assertTrue(p.lastMessage("OnLoginSuccess").matches("\\w+,1-2025550100,\\d+"));

        say(p, "Relogin"); // email code login
        click(p, icons(p).getChildAt(1));
        type(p, "email_rl", R.id.input_et, "pilot@mail.example");
        say(p, "click right_tv");
        type(p, "code_rl", R.id.input_et, server.lastCode("pilot@mail.example"));
        say(p, "click enter_bt");
        assertTrue(p.lastMessage("OnLoginSuccess").matches("\\w+,pilot@mail.example,\\d+"));

        assertTrue(register(p, "pilot01", "secret12").matches("\\w+,pilot01,\\d+"));
        // The password is sent as an MD5 hex digest; `toLowerCase` makes the comparison
        // independent of hex case.
        assertEquals(md5("secret12"), requests("officialregist").get(0).param("userpass").toLowerCase());

        String before = p.lastMessage("OnLoginSuccess");
        say(p, "Relogin"); // Facebook: the sign-in stand-in answers cancelled
        // Fourth icon; its sign-in reports a cancel, so a -2 failure reaches the game.
        click(p, icons(p).getChildAt(3));
        assertTrue(p.lastMessage("InvokeSdkControl").matches(".*A2U_SDKLoginFailed.*-2.*login cancel.*"));
        click(p, icons(p).getChildAt(2)); // Google: the Play Games stand-in is not signed in
        assertTrue(p.lastMessage("InvokeSdkControl").matches(".*A2U_SDKLoginFailed.*-102.*Google sign-in failed.*"));
        // Neither failed sign-in changes the last successful login the game received.
        assertEquals(before, p.lastMessage("OnLoginSuccess"));
    }

    @Test
    public void aNetworkErrorOnAccountLoginReachesTheGame() throws Exception {
        GamePlayer p = started();
        say(p, "Login");
        say(p, "type userName_et pilot05");
        say(p, "type password_et secret90");
        String closed;
        // Port 0 binds a free loopback port; closing the socket at the end of the try leaves a
        // port with no listener.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = String.valueOf(s.getLocalPort()); // closed again below: nothing answers there
        }
        String standIn = System.getProperty("https.proxyPort");
        // Pointing the HTTPS proxy port at the closed port makes the login request fail to
        // connect. `finally` restores the original port even if the click throws, so later
        // requests reach the server again.
        System.setProperty("https.proxyPort", closed);
        try {
            say(p, "click offical_login_tv");
        } finally {
            System.setProperty("https.proxyPort", standIn);
        }
        assertTrue(p.lastToast().endsWith("Network error. Please check your connection and try again."));
        assertTrue(p.lastMessage("InvokeSdkControl").matches(".*A2U_SDKLoginFailed.*-1.*"));
    }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // `BigInteger(1, d)` reads the digest as positive, and `%032x` pads with leading zeros
            // so it is always 32 characters long.
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row of login icons: login_sort "…3#m,4#e,5#g,6#f,7#t" gives m, e, g, f, t. */
    static ViewGroup icons(GamePlayer p) {
        return (ViewGroup) p.find("third_login_ll");
    }

    /**
     * Prints the screen text each step returns, so a failing run shows what was on screen, then
     * returns it to the caller.
     */
    static String say(GamePlayer p, String line) {
        String r = p.run(line);
        System.out.println(r);
        return r;
    }

    /**
     * For views reached by reference rather than by a text command; settling lets the click's work
     * finish before the next step.
     */
    static void click(GamePlayer p, View v) {
        v.performClick();
        p.settle();
    }
}
