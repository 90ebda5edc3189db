package com.beldelin.jobs;

import static com.beldelin.jobs.LoginTest.click;
import static com.beldelin.jobs.LoginTest.icons;
import static com.beldelin.jobs.LoginTest.md5;
import static com.beldelin.jobs.LoginTest.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.sdk.R;
import com.beldelin.start.GamePlayer;
import com.torlaria.platform.widget.view.BeldelinLoginDialog4new;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Find password and account: "Forgot password?": a code to the bound phone sets a new password; find account by phone logs the account in. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends JobTest {
    @Test
    public void aPasswordResetByPhoneCodeAndAFoundAccountLogIn() {
        GamePlayer p = started();
        p.run("Login"); // an account with a phone: phone code login
        click(p, icons(p).getChildAt(0));
        p.run("type phone_tv 2025550123");
        type(p, "vcode_rl", R.id.input_et, server.lastCode("captcha"));
        p.run("click right_tv");
        type(p, "code_rl", R.id.input_et, server.lastCode("1-2025550123"));
        p.run("click enter_bt");
        String phoneLogin = p.lastMessage("OnLoginSuccess");

        say(p, "Relogin");
        say(p, "click find_psw_tv");
        type(p, "user_rl", R.id.input_et, "1-2025550123");
        type(p, "vcode_rl", R.id.input_et, server.lastCode("captcha"));
        say(p, "click next_btn"); // only a phone is bound: straight to the phone page
        type(p, "vcode_rl", R.id.input_et, server.lastCode("captcha"));
        say(p, "click next_btn");
        String code = server.lastCode("1-2025550123");
        type(p, "code_rl", R.id.input_et, code.equals("000000") ? "000001" : "000000");
        type(p, "psd_rl", R.id.input_et, "newpass99");
        say(p, "click enter_bt"); // a wrong code: the server's message, the password stays
        assertTrue(p.lastToast().endsWith("The verification code is wrong or has expired."));
        type(p, "code_rl", R.id.input_et, code);
        say(p, "click enter_bt");
        assertEquals(md5("newpass99"), requests("findPassWd").get(3).param("password").toLowerCase());

        int seen = p.messages().size();
        say(p, "type userName_et 1-2025550123");
        say(p, "type password_et newpass99");
        say(p, "click offical_login_tv");
        assertEquals(phoneLogin.split(",")[2], newLogin(p, seen).split(",")[2]);

        // find account (nothing in the login screen opens its first page: opened on the dialog)
        seen = p.messages().size();
        say(p, "Relogin");
        ((BeldelinLoginDialog4new) ShadowDialog.getLatestDialog()).findAccountStep1();
        p.settle();
        say(p, "click radioGroupButton1"); // forgot the user name
        say(p, "click next_btn");
        say(p, "click next_btn"); // by phone
        say(p, "type phone_tv 2025550123");
        type(p, "vcode_rl", R.id.input_et, server.lastCode("captcha"));
        say(p, "click right_tv");
        type(p, "code_rl", R.id.input_et, server.lastCode("1-2025550123"));
        say(p, "click enter_bt");
        say(p, "click 1-2025550123");
        say(p, "click next_btn");
        type(p, "psd_rl", R.id.input_et, "newpass99");
        say(p, "click offical_login_tv");
        assertEquals(phoneLogin.split(",")[2], newLogin(p, seen).split(",")[2]);
        assertEquals(md5("newpass99"), requests("findaccountlogin").get(0).param("password").toLowerCase());
    }

    /** The payload of the first OnLoginSuccess after the first `seen` messages. */
    static String newLogin(GamePlayer p, int seen) {
        return p.messages().subList(seen, p.messages().size()).stream().filter(m -> m.startsWith("Main OnLoginSuccess "))
                .map(m -> m.substring("Main OnLoginSuccess ".length())).findFirst().orElse("none,none,none");
    }
}
