/*
 * Works the bind screen after a guest login the way a user would. It clicks by id or label, types
 * into fields, and uses "code" to fill a field with a code the server sent. The server setting
 * login_interface is changed through BeldelinConf between steps, because it decides whether the
 * screen offers unbinding. Every step acts on the same guest: IsAccountBind changes with each bind
 * and unbind, and closing the screen sends the final OnLoginSuccess. The second test registers a
 * new name from the official-bind page.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The bind-account screen after a guest login: bind and unbind email, bind phone and official account, a third party. */
@RunWith(RobolectricTestRunner.class)
public class BindAccountTest extends JobTest {
    private static final String BOUND = "com.beldelin.kl.TorlaRiaProxyBase.IsAccountBind";
    /**
     * The value is appended after the trailing space, giving commands such as "...setParam
     * login_interface 6".
     */
    private static final String CONF = "com.torlaria.platform.android.BeldelinConf.setParam login_interface ";

    @Test
    public void bindsAndUnbindsFromTheBindScreen() throws Exception {
        GamePlayer p = started();
        p.run("Login");
        p.run("click auto_login_tv");
        // A fresh guest starts with nothing bound.
        assertEquals(false, p.call(BOUND, List.of()));
        // the screen offers unbinding when the server's config says login_interface 6
        p.run(CONF + "6");
        p.run("ShowBindAccount");

        String email = "kit@mail.example";
        p.run("click email_binded_rl");
        p.run("type Email " + email);
        p.run("click right_tv");
        // A value the server never sent is entered first, so the error toast is checked before the
        // real code.
        p.run("type \"Verification code\" 000000x");
        p.run("click enter_bt");
        assertEquals("The verification code is wrong or has expired.", p.lastToast());
        // "code" fills the field with the code the server last sent to this email.
        p.run("code \"Verification code\" " + email);
        p.run("click enter_bt");
        assertEquals("Bound successfully.", p.lastToast());
        assertEquals(true, p.call(BOUND, List.of()));

        // Unbinding asks for the image code and then a new verification code before enter_bt.
        p.run("click Unbind");
        p.run("code \"Image code\" captcha");
        p.run("click right_tv");
        p.run("code \"Verification code\" " + email);
        p.run("click enter_bt");
        assertEquals("Unbound successfully.", p.lastToast());
        assertEquals(email, requests(".emailunbind").get(0).param("email"));
        assertEquals("0", requests(".emailunbind").get(0).param("bindconfirm")); // a first, unconfirmed unbind
        assertEquals(false, p.call(BOUND, List.of()));

        // Setting the value back to 1 before the phone, official and third-party steps.
        p.run(CONF + "1");
        p.run("click phone_binded_rl");
        p.run("type phone_tv 2025550100");
        p.run("code \"Image code\" captcha");
        p.run("click right_tv");
        // The phone code is keyed by "+1 2025550100", quoted so the space stays inside one
        // argument.
        p.run("code \"Verification code\" \"+1 2025550100\"");
        p.run("click enter_bt");
        assertEquals("Bound successfully.", p.lastToast());

        p.run("click offical_binded_rl");
        p.run("type Username kit2026");
        p.run("type Password secret66");
        p.run("click enter_bt");
        assertEquals("Bound successfully.", p.lastToast());
        assertEquals("kit2026", requests(".officialbind").get(0).param("username"));

        p.run("click google_binded_rl"); // the sign-in stand-in answers cancelled
        assertEquals("Google sign-in failed.", p.lastToast());
        // A failed sign-in sends no bind request to the server.
        assertTrue(requests("googlebind").isEmpty());

        p.run("click close_rl");
        // The message itself is the failure text, so a mismatch shows what arrived; its tail
        // carries the username bound above.
        assertTrue(p.lastMessage("OnLoginSuccess"), p.lastMessage("OnLoginSuccess").endsWith(",kit2026,10000001"));
        assertEquals(true, p.call(BOUND, List.of()));
    }

    /** Signing up on the bind page (isbindtype 1) binds the new name to the guest: officalRegist's bind branch. */
    @Test
    public void signUpOnTheBindPageBindsTheGuest() throws Exception {
        GamePlayer p = started();
        p.run("Login");
        p.run("click auto_login_tv");
        // The guest's id is the third comma-separated field of the login message, and it is
        // expected again at the end.
        String guest = p.lastMessage("OnLoginSuccess").split(",")[2];
        p.run("ShowBindAccount");
        p.run("click offical_binded_rl");
        p.run("click regist_tv");
        p.run("type userName_et kit2030");
        p.run("type password_et secret30");
        p.run("click enter_bt");
        assertEquals("Registration successful.", p.lastToast());
        assertEquals(true, p.call(BOUND, List.of()));
        p.run("click close_rl");
        // After registering, the login message ends with the new name followed by the earlier
        // guest id, which shows the name was bound to that guest.
        assertTrue(p.lastMessage("OnLoginSuccess"), p.lastMessage("OnLoginSuccess").endsWith(",kit2030," + guest));
    }
}
