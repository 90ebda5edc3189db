package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.beldelin.start.GamePlayer;
import com.torlaria.platform.android.BeldelinOrderListUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.server.StandInServer;

/** The pay rules behind the purchase: unfinished orders resent on the schedule; the confirm URL by channel and product type. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends JobTest {
    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static Bundle order(String channel, String orderId) {
        Bundle b = new Bundle();
        b.putString("channel", channel);
        b.putString("order_id", orderId);
        b.putString("goods_id", "gem_100___" + orderId);
        return b;
    }

    private static String lastUrl() {
        StandInServer.Request r = server.received().get(server.received().size() - 1);
        return r.host + r.path;
    }

    @Test
    public void unfinishedOrdersAreResentAndConfirmUrlsFollowTheChannel() throws Exception {
        GamePlayer player = started();
        player.run("Login");
        player.run("click auto_login_tv");
        // An unpaid purchase: the server gives an order.
        player.run("Purchase gem_100 99 1 po-1");
        player.run("click Confirm");
        player.run("click Yes");
        String orderId = server.received().stream().filter(r -> "GoogleVGetOrder_success".equals(r.param("event")))
                .findFirst().get().param("value");

        // The order was paid but the app stopped before the server confirmed it: its file is left.
        File dir = new File(player.app.getFilesDir(), "beldelin_order_list");
        File left = new File(dir, "left-order");
        Files.write(left.toPath(), ("channel=googleplay&order_id=" + enc(orderId) + "&goods_id="
                + enc("gem_100___" + orderId) + "&signture_data=" + enc("{\"orderId\":\"GPA.1\"}")
                + "&time=" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        assertTrue(requests("payinterfacev6.php").isEmpty());
        player.run("Purchase gem_100 99 1 po-2"); // unpaid again; each purchase restarts the resend schedule
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16)); // its first pass is 15 s on
        player.settle();
        StandInServer.Request resent = requests("payinterfacev6.php").get(0);
        assertEquals(orderId, resent.param("order_id"));
        assertFalse(left.exists());
        JSONObject result = new JSONObject(player.lastMessage("OnPurchaseResult"));
        assertEquals(orderId, new JSONObject(result.getString("retMsg")).getJSONObject("data").getString("order_id"));

        // The confirm URL by channel and product type; an order the server never gave is dropped (400).
        BeldelinOrderListUtil util = BeldelinOrderListUtil.getInstance(player.app);
        assertTrue(util.platFormPurchaseV2(order("googleplay", "X-1"), "subs").startsWith("400:"));
        assertEquals("pt-us-sdk-api.sample-one.example/pay/proxy/google/subscriptionv2.php", lastUrl());
        util.platFormPurchaseV2(order("amazon", "X-2"), null);
        assertEquals("pt-us-sdk-api.sample-one.example/pay/proxy/amazon/payinterface.php", lastUrl());
        util.platFormPurchaseV2(order("nostore", "X-3"), null);
        assertEquals("pay-region.beldelin.com/checkorder.php", lastUrl());
        assertEquals(0, dir.list().length);
        assertTrue(util.platFormPurchaseV2(new Bundle(), null).startsWith("-2:"));
    }
}
