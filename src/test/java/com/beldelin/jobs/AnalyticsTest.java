/*
 * Fires each analytics and report call of the game and checks where it arrived. Calls to the
 * analytics SDKs are checked in Robolectric's ShadowLog by tag and message prefix. Reports sent to
 * a server are checked among the requests the test server received, selected by one parameter
 * value. Commands go through run, as space-separated text, or through call, as a method path with
 * an argument list. All the checks share one started game, so the server's received list builds up
 * through the test.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;

/** Analytics and reports: the game's analytics calls reach their SDK stand-ins (they log) and report servers. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends JobTest {
    /**
     * Matches by prefix, because a logged line can carry more after the checked text, such as
     * event parameters.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(text));
    }

    private static List<StandInServer.Request> withParam(String key, String value) {
        // Keeps every received request whose parameter equals the value, in arrival order. Calling
        // value.equals means a request that lacks the key gives null and is skipped without error.
        return server.received().stream().filter(r -> value.equals(r.param(key))).collect(Collectors.toList());
    }

    @Test
    public void eachReportReachesItsSdkOrServer() throws Exception {
        GamePlayer player = started();
        player.run("sendAFEvent tutorial_done");
        assertTrue(logged("AppsFlyer", "logEvent tutorial_done "));
        // One purchase call is expected to log under two SDK tags, and both are checked.
        player.run("SendAFPurchaseEvent 4.99 USD");
        assertTrue(logged("AppsFlyer", "logEvent af_purchase "));
        assertTrue(logged("FirebaseAnalytics", "logEvent payment"));
        player.run("setBugglyData guild g1");
        assertTrue(logged("Bugly", "putUserData guild=g1"));
        player.call("com.beldelin.sdk.AppsflyerUtil.SendAfEventWithParams", Arrays.asList("af_x", "{\"a\":\"1\"}"));
        // The JSON parameter string arrives logged as a map, so {"a":"1"} shows as {a=1}.
        assertTrue(logged("AppsFlyer", "logEvent af_x {a=1}"));
        player.call("com.beldelin.sdk.FirebaseUtil.SendFbEventWithParams", Arrays.asList("fb_x", "{\"b\":\"2\"}"));
        assertTrue(logged("FirebaseAnalytics", "logEvent fb_x"));
        player.call("com.beldelin.flower.BonreeHandle.setCustomNetworkHttp", Arrays.asList("{\"requestUrl\":"
                + "\"https://game.sample-one.example/x\",\"targetPort\":443,\"dnsTimeUs\":1,\"connectTimeUs\":2,"
                + "\"sslTimeUs\":3,\"requestTimeUs\":4,\"responseTimeUs\":5,\"downloadTimeUs\":6,\"downloadSizeByte\":7}"));
        assertTrue(logged("Bonree", "setCustomNetwork"));

        player.call("com.beldelin.kl.TorlaRiaProxyBase.ReportMonitorEvent",
                Arrays.asList("{\"event_name\":\"m_test\",\"k\":\"v\"}"));
        player.settle();
        assertEquals("v", withParam("event_name", "m_test").get(0).param("k"));

        // The quotes keep "Gem Pack" as one argument. The arguments are the name, goods id, pay
        // channel, amount and order.
        player.run("com.beldelin.kl.TorlaRiaProxyBase.SendByteDanceBuyEvent \"Gem Pack\" gem_100 googleplay 99 SO1");
        StandInServer.Request buy = withParam("event_name", "purchase").get(0);
        assertEquals("gem_100", buy.param("goods_id"));
        assertEquals("99", buy.param("pay_amount"));
        assertEquals("SO1", buy.param("pay_order"));
        // The phase 1007 report joins the name, goods id, channel and order with "|"; the amount
        // is not part of that tail.
        assertTrue(withParam("phase", "1007").get(0).param("content").endsWith("|Gem Pack|gem_100|googleplay|SO1"));

        player.run("com.beldelin.tools.ReportUtils.ReportPhase 1234 hello");
        assertEquals("hello", withParam("phase", "1234").get(0).param("content"));
        // Text containing &, = and + reaches the server unchanged, which shows the report encodes
        // its parameter values.
        player.run("com.beldelin.tools.ReportUtils.ReportPhase 1235 \"a&b=c 1+1\"");
        assertEquals("a&b=c 1+1", withParam("phase", "1235").get(0).param("content"));

        player.run("com.beldelin.flower.AppUtils.RequestNewUser");
        // ly_name is the same value that GetBuilderConfig reports from the manifest.
        assertEquals("lonsea", requests("report_device_launch.php").get(0).param("ly_name"));
    }
}
