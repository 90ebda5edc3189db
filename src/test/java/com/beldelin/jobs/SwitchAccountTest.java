package com.beldelin.jobs;

import static com.beldelin.jobs.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.sdk.R;
import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: Relogin switches to another account, which the next Login() logs in again by itself. */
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

        p.run("Relogin"); // a new account: registering logs it in
        p.run("click regist_tv");
        type(p, "user_rl", R.id.input_et, "pilot02");
        type(p, "psd_rl", R.id.input_et, "secret34");
        type(p, "repsd_rl", R.id.input_et, "secret34");
        p.run("click enter_bt");
        String switched = p.lastMessage("OnLoginSuccess");
        assertTrue(switched, switched.matches("\\w+,pilot02,\\d+") && !switched.endsWith(guest.split(",")[2]));

        int autoLogins = requests("autologin").size(), seen = p.messages().size();
        p.run("Login"); // the switched account is remembered: no screen, the same uid
        assertEquals(autoLogins + 1, requests("autologin").size());
        assertEquals(switched.split(",")[2], FindPasswordTest.newLogin(p, seen).split(",")[2]);
        assertNull(p.lastMessage("OnLogout")); // not sent in the sgp area (AppUtils.IsSwiftSDK)
    }
}
