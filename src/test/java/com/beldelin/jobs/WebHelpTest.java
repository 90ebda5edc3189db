/*
 * Checks that four entry points load the URL built from their input. The ShowWeb dialog loads the
 * given URL. The help call opens AiHostActivity with the ANDROID_ID set here as deviceId. ShowWj
 * opens the questionnaire with the vote id, plus SetWjArgs' three values as extras. Under the
 * leyou channel, the privacy activity's user link opens LyWebActivity on the agreement page.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.beldelin.start.GamePlayer;
import com.pritatro.modulebase.components.activity.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;


/** Web, help, questionnaire: the web dialog, the help page, the questionnaire and the privacy pages open with the URL made from the input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebHelpTest extends JobTest {
    @Test
    public void opensEachPageWithItsUrl() throws Exception {
        GamePlayer player = started();
        player.run("ShowWeb https://web.sample-one.example/event?id=7");
        // The latest dialog is the fallback; the loop keeps the last shown dialog holding a web
        // view, so a later dialog without one does not hide it.
        Dialog web = ShadowDialog.getLatestDialog();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            web = webView(d.getWindow().getDecorView()) != null ? d : web;
        }
        assertEquals("https://web.sample-one.example/event?id=7",
                shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl());
        web.dismiss();

        // A fixed ANDROID_ID makes the deviceId in the help URL known; clientId stays empty in the
        // expected URL.
        Settings.Secure.putString(player.app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        player.run("com.beldelin.kl.TorlaRiaProxyBase.OpenBeldeLinHelp");
        Activity help = player.topActivity();
        assertEquals("AiHostActivity", help.getClass().getSimpleName());
        assertEquals("https://chat-global.example/imc-chat/auto?appId=1001&clientId=&deviceId=a1b2c3",
                shadowOf(webView(help.getWindow().getDecorView())).getLastLoadedUrl());
        // topActivity skips finishing activities at once, so the next check sees the questionnaire
        // rather than this page.
        help.finish();

        // The three values are kept and reach the next questionnaire as ext1 to ext3.
        player.run("SetWjArgs server1 role9 1.5");
        player.run("ShowWj 42");
        assertEquals("QuestionnairActivity", player.topActivity().getClass().getSimpleName());
        Intent wj = player.topActivity().getIntent();
        // The default of 0 makes a missing extra fail against 42.
        assertEquals(42, wj.getIntExtra("voteId", 0));
        assertEquals("server1|role9|1.5", String.join("|", wj.getStringExtra("ext1"), wj.getStringExtra("ext2"),
                wj.getStringExtra("ext3")));
        player.topActivity().finish();

        // the privacy gate of the Leyou channel: its links open the web activity with the page's title and URL
        shadowOf(player.app.getPackageManager()).getInternalMutablePackageInfo(player.app.getPackageName())
                .applicationInfo.metaData.putString("Beldelin.channel", "leyou");
        // Started straight from the game activity; settle then picks the intent off the
        // started-activity queue and launches it.
        player.main.startActivity(new Intent(player.main, PrivacyActivity.class));
        player.settle();
        assertEquals("PrivacyActivity", player.topActivity().getClass().getSimpleName());
        player.run("click tv_user_privacy");
        Activity page = player.topActivity();
        assertEquals("LyWebActivity", page.getClass().getSimpleName());
        assertEquals("https://passport.publisher.example/app/ly/agreement.html",
                shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
        // The page title text must be found in the window on top.
        assertNotNull(player.find("游戏许可及服务协议"));
    }
}
