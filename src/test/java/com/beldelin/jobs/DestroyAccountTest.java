/*
 * After a guest login, opens the account-deletion policy and checks the URL its WebView loaded. It
 * then goes through the deletion screen: an empty image code is refused, entering the code brings
 * up a confirmation, and confirming sends one apply request. Acknowledging the server's notice
 * then clears the game's login and exits the app. Each step needs the one before it, and exited()
 * is checked before and after the last click.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Destroy account: the deletion policy page, then the account deleted from the deletion screen; the app then exits. */
@RunWith(RobolectricTestRunner.class)
public class DestroyAccountTest extends JobTest {
    private static final String API = "com.beldelin.kl.TorlaRiaProxyBase.";

    @Test
    public void deletesTheAccountAndClearsTheGamesLogin() {
        GamePlayer p = started();
        p.run("Login");
        p.run("click auto_login_tv");
        p.run(API + "ShowDestroyAccountPolicy");
        WebView page = null;
        // Scans every dialog shown so far and keeps the first WebView found in a window's views.
        // If none is found, page stays null and the URL check fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            page = page != null ? page : webView(d.getWindow().getDecorView());
        }
        assertEquals("https://www.sample-one.example/accountdel.html?lang=en", shadowOf(page).getLastLoadedUrl());
        p.run("back");

        p.run(API + "ShowDestroyAccountUI");
        p.run("click next_btn");
        // With the field empty, the screen refuses locally before anything is sent.
        assertEquals("Please enter the image code.", p.lastToast());
        p.run("type input_et " + server.lastCode("captcha")); // the last input_et: the image code
        p.run("click next_btn");
        // Entering the code only brings up the confirmation; nothing is sent to the server yet.
        assertTrue(requests("destroyapply").isEmpty());
        p.run("click OK"); // "Continue?"
        assertEquals(1, requests("user.destroyapply").size());
        // The app keeps running until the server's notice is acknowledged.
        assertTrue(!p.exited());
        p.run("click OK"); // the server's notice
        // The notice text is what reaches the game in ClearLoginCacheData.
        assertEquals("Your account will be deleted. Logging in again before then cancels the deletion.",
                p.lastMessage("ClearLoginCacheData"));
        assertTrue(p.exited());
    }
}
