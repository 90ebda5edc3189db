package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.start.GamePlayer;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.widget.view.BeldelinBindDialog4new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules under the bind jobs: the bind mark's digits, the phone and email checks, unbind refusals. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest extends JobTest {
    /** Each decimal digit of the server's bindmark shows one channel row (1 official ... 10000000 Twitter). */
    @Test
    public void bindMarkDigitsPickTheChannelRows() {
        BeldelinConf.setParam("bindmark", "10100001");
        StringBuilder rows = new StringBuilder();
        for (int flag = 1; flag <= 10000000; flag *= 10) {
            rows.insert(0, BeldelinBindDialog4new.getTypeFromBindMark(flag));
        }
        assertEquals("10100001", rows.toString());
        BeldelinConf.setParam("bindmark", "");
        assertEquals("", BeldelinBindDialog4new.getTypeFromBindMark(1));
    }

    /** A number outside its country's rule (mobilecode.js) and an empty email get no code; unbinding nothing is refused. */
    @Test
    public void badNumbersAndAddressesGetNoCode() {
        GamePlayer p = started();
        p.run("Login");
        p.run("click auto_login_tv");
        p.run("ShowBindAccount");
        p.run("click email_binded_rl");
        p.run("click right_tv");
        assertEquals("Please enter your email.", p.lastToast());
        assertTrue(requests("getemailcode").isEmpty());
        p.run("click back_rl");
        p.run("click phone_binded_rl");
        p.run("type phone_tv 5550100"); // country 1 wants 10 digits
        p.run("type \"Image code\" x" + server.lastCode("captcha"));
        p.run("click right_tv");
        assertEquals("Invalid phone number.", p.lastToast());
        p.run("type phone_tv 2025550100");
        p.run("click right_tv");
        assertEquals("The image code is wrong.", p.lastToast()); // the server's message; the field is emptied
        assertNull(server.lastCode("1-2025550100"));
        p.run("code \"Image code\" captcha");
        p.run("click right_tv");
        assertEquals("1-2025550100", requests("getmobilecode").get(1).param("mobile"));
        assertEquals("The verification code has been sent.", p.lastToast());

        p.run("com.beldelin.kl.TorlaRiaProxyBase.UnBindMobile 123456");
        assertEquals("106|Nothing is bound here.", p.lastMessage("OnUnBindMobile"));
    }
}
