package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.start.GamePlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.server.StandInServer;

/** A purchase through Google Play Billing (default channel) after a guest login. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest extends JobTest {
    @Test
    public void purchaseBeforeLoginUnpaidAndPaid() throws Exception {
        GamePlayer player = started();
        // The checked mistake: buying before the login. TorlaRia.IS_LOGIN starts true, so the order request is
        // made and the server's refusal (105, no login) reaches the game.
        player.run("Purchase gem_100 99 1 po-0");
        player.run("click Confirm");
        player.run("click Yes");
        assertEquals(105, new JSONObject(player.lastMessage("OnPurchaseResult")).getInt("retCode"));

        player.run("Login");
        player.run("click auto_login_tv");

        // The store stand-in answers unpaid: the order is made, then the game hears "user cancelled".
        player.run("Purchase gem_100 99 1 po-1");
        player.run("click Confirm"); // age dialog: the preselected age is under the limit
        player.run("click Yes");     // the guardian agreed
        List<StandInServer.Request> orders = requests("getorderidv6.php");
        assertEquals(2, orders.size());
        assertTrue(orders.get(1).param("customDataExt1").contains("\"goodsId\":\"gem_100\""));
        assertTrue(orders.get(1).param("customData").contains("\"pay_partners_order_id\":\"po-1\""));
        assertEquals("{\"retCode\":\"-1005\",\"retMsg\":\"-1005:User cancelled\"}",
                player.lastMessage("OnPurchaseResult"));
        assertTrue(requests("payinterfacev6.php").isEmpty());

        // Paid: the order is confirmed with the server, and the game gets the server's answer.
        com.standin.store.StoreStandIn.payNext("token-1");
        player.run("PurchaseWithName \"Gem Pack\" gem_500 499 1 po-2");
        List<StandInServer.Request> confirms = requests("payinterfacev6.php");
        assertEquals(1, confirms.size());
        StandInServer.Request confirm = confirms.get(0);
        assertEquals("googleplay", confirm.param("channel"));
        assertEquals(confirm.param("goods_id"), "gem_500___" + confirm.param("order_id"));
        assertTrue(confirm.param("signture_data").contains("\"purchaseToken\":\"token-1\""));
        JSONObject result = new JSONObject(player.lastMessage("OnPurchaseResult"));
        assertEquals("0", result.getString("retCode"));
        assertEquals(confirm.param("order_id"),
                new JSONObject(result.getString("retMsg")).getJSONObject("data").getString("order_id"));
    }
}
