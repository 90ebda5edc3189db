package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.beldelin.flower.AppUtils;
import com.beldelin.start.GamePlayer;
import com.torlaria.platform.android.google.MessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import standin.server.StandInServer;

/** Push and deep links: push token and messages (MessagingService), a tapped notice, and a deep link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends JobTest {
    private static void deliver(GamePlayer player, Intent intent) {
        Robolectric.buildService(MessagingService.class, intent).create().startCommand(0, 1);
        player.settle();
    }

    private static void newIntent(GamePlayer player, Intent intent) throws Exception {
        Method m = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
        m.setAccessible(true);
        m.invoke(player.main, intent);
        player.settle();
    }

    @Test
    public void pushTokenMessagesNoticesAndDeepLinks() throws Exception {
        GamePlayer player = started();
        // The push token arrives before the login; the login's push.init carries it.
        deliver(player, new Intent(MessagingService.ACTION_NEW_TOKEN).putExtra("token", "fcm-token-1"));
        player.run("Login");
        player.run("click auto_login_tv");
        assertEquals("fcm-token-1", requests("event_name=push.init").get(0).param("device_token"));

        // A message while the game is in the background: reach reported, a notification shown.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                player.app.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) player.app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        deliver(player, new Intent(MessagingService.ACTION_MESSAGING_EVENT).putExtra("batch_id", "b-1")
                .putExtra("push_id", "p-1").putExtra("gcm.notification.title", "Event")
                .putExtra("gcm.notification.body", "Double gems today"));
        StandInServer.Request reach = requests("event_name=push.reach").get(0);
        assertEquals("b-1", reach.param("batch_id"));
        assertEquals("p-1", reach.param("push_id"));
        List<Notification> shown = shadowOf((NotificationManager) player.app
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Double gems today", shadowOf(shown.get(0)).getContentText());

        // A second message before the tap leaves the first notice its own extras.
        deliver(player, new Intent(MessagingService.ACTION_MESSAGING_EVENT).putExtra("batch_id", "b-2")
                .putExtra("push_id", "p-2").putExtra("gcm.notification.title", "Event")
                .putExtra("gcm.notification.body", "Shop sale"));
        // With message handling turned off, a third message is neither reported nor shown.
        MessagingService.setIsReceiverMsg(false);
        deliver(player, new Intent(MessagingService.ACTION_MESSAGING_EVENT).putExtra("batch_id", "b-3")
                .putExtra("push_id", "p-3").putExtra("gcm.notification.title", "Event")
                .putExtra("gcm.notification.body", "Muted"));
        MessagingService.setIsReceiverMsg(true);
        assertEquals(2, requests("event_name=push.reach").size());
        assertEquals(2, shadowOf((NotificationManager) player.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().size());

        // The person taps it: the game comes back with the notice's extras, and the open is reported.
        Intent tapped = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        newIntent(player, tapped);
        StandInServer.Request open = requests("event_name=push.open").get(0);
        assertEquals("b-1", open.param("batch_id"));
        assertEquals("p-1", open.param("push_id"));

        // The game started from the notice with its batch id: opened and closed reach the push report.
        newIntent(player, new Intent(player.app, player.main.getClass()).putExtra("batchId", "b-1")
                .putExtra("appEvent", "shop"));
        assertEquals(2, requests("act=push.report").size());
        assertEquals("b-1", requests("act=push.report").get(0).param("batchId"));

        // In the CN area a deep-link URI reaches the game as OnAfDeepLink.
        AppUtils.area_id = "cn";
        newIntent(player, new Intent(Intent.ACTION_VIEW, Uri.parse("lonsea://open?param1=shop&param2=gem_100")));
        assertEquals("{\"method_name\":\"OnAfDeepLink\",\"json\":\"{\\\"deep_link_value\\\":\\\"shop\\\","
                + "\\\"deep_link_sub1\\\":\\\"gem_100\\\"}\"}", player.lastMessage("InvokeSdkControl"));
    }
}
