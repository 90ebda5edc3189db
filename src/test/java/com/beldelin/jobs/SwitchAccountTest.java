package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Switch account: Relogin switches to another account, which the next Login() logs in again by itself. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest extends JobTest {
    @Test
    public void reloginSwitchesTheAccountAndTheNextLoginKeepsIt() {
        GamePlayer p = started();
        p.run("Login");
        p.run("click auto_login_tv");
        String guest = p.lastMessage("OnLoginSuccess");

        p.run("Relogin"); // closing the screen cancels: the game keeps its account
        p.run("click close_rl");
        assertTrue(p.lastMessage("InvokeSdkControl").matches(".*A2U_SDKLoginFailed.*-101.*login cancel.*"));
        assertEquals(guest, p.lastMessage("OnLoginSuccess"));

        String switched = register(p, "pilot02", "secret34"); // a new account: registering logs it in
        assertTrue(switched, switched.matches("\\w+,pilot02,\\d+") && !switched.endsWith(guest.split(",")[2]));

        int autoLogins = requests("autologin").size(), seen = p.messages().size();
        p.run("Login"); // the switched account is remembered: no screen, the same uid
        assertEquals(autoLogins + 1, requests("autologin").size());
        assertEquals(switched.split(",")[2], FindPasswordTest.newLogin(p, seen).split(",")[2]);
        assertNull(p.lastMessage("OnLogout")); // not sent in the sgp area (AppUtils.IsSwiftSDK)
    }
}
