package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.beldelin.start.GamePlayer;
import com.torlaria.platform.android.BeldelinConf;
import com.torlaria.platform.android.BeldelinUtil;
import com.torlaria.platform.android.common.RsaUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;

/** Rules the account jobs rest on: account API URLs, the device data the server reads, login result codes. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest extends JobTest {
    @Test
    public void accountUrlsAndTheDeviceDataTheServerReads() throws Exception {
        GamePlayer p = started();
        // conf params listed in s() are appended as &k=v in order (absent ones dropped), other text raw;
        // "lang" is filled like "language"; login_interface 6 switches the service to officialUser
        assertEquals("https://pt-us-sdk-api.sample-one.example/?act=user.googlelogin&deviceType=android"
                + "&location=us&lang=en&pid=1001&t=5", BeldelinConf.getConf().googleLoginUrl().s("location,lang,nosuch,pid", "&t=5"));
        BeldelinConf.setParam("login_interface", "6");
        assertTrue(BeldelinConf.getConf().googleLoginUrl().s().contains("?act=officialUser.googlelogin&"));
        BeldelinConf.setParam("login_interface", "1");
        // a base without a query gets "?sct=<ms>" before the first pair
        assertTrue(BeldelinConf.getConf().getPhoneRules().s("location")
                .matches("https://pt-static\\.sample-one\\.example/config/com\\.raldefen\\.ggplay\\.lonsea/mobilecode\\.js\\?sct=\\d+&location=us"));

        p.run("Login");
        p.run("click auto_login_tv");
        // the device data sent before any login: RSA blocks the server opens with the key pair's public half
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) RsaUtil.loadPrivateKeyByStr(RsaUtil.privatekey);
        PublicKey pub = KeyFactory.getInstance("RSA")
                .generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
        JSONObject device = new JSONObject(RsaUtil.decrypt(pub, requests("autoregist").get(0).param("data")));
        assertEquals(BeldelinUtil.getDeviceUuid(p.app), device.getString("device_id"));
        assertEquals(Build.MODEL, device.getJSONObject("build").getString("MODEL"));
    }

    @Test
    public void loginResultCodesReachTheGameByKind() throws Exception {
        GamePlayer p = started();
        p.call("HandleLoginEvent", Arrays.asList("0", "ok", "", "guest", "10000009", "OnLoginSuccess"));
        assertNull(p.lastMessage("OnLoginSuccess")); // no token: nothing reaches the game
        p.call("HandleLoginEvent", Arrays.asList("102", "bad code", "", "", "", "OnLoginSuccess"));
        p.settle();
        assertEquals("{\"method_name\":\"A2U_SDKLoginFailed\",\"json\":\"{\\\"retCode\\\":\\\"102\\\",\\\"retMsg\\\":\\\"bad code\\\"}\"}",
                p.lastMessage("InvokeSdkControl"));
        assertNull(p.lastMessage("OnLoginFailed")); // outside CN only reported to the game server
        assertEquals("102bad code", requests("report").stream().filter(r -> "441".equals(r.param("phase")))
                .findFirst().get().param("content"));
        p.call("HandleLoginEvent", Arrays.asList("-1001", "gone", "", "", "", "OnLoginSuccess"));
        assertEquals("{\"retCode\":\"-1001\",\"retMsg\":\"gone\"}", p.lastMessage("OnLoginFailed"));
        p.call("HandleLoginEvent", Arrays.asList("2", "restart", "", "", "", "OnLoginSuccess"));
        p.settle();
        assertEquals("{\"retCode\":\"2\",\"retMsg\":\"restart\"}", p.lastMessage("OnLoginFailed"));
        assertTrue(p.find("The game needs to restart.").isShown());
    }
}
