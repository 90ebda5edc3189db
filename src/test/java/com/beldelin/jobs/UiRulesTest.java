/*
 * Checks two screen rules through GamePlayer. ShareToApp returns false and starts nothing for a
 * target that is missing or outside the table. A denied permission request first shows the
 * rationale dialog, whose button asks again. A second denial shows a dialog whose button opens the
 * app's details settings and reports the grant result to the game.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** Rules under share and permissions: share targets that open nothing, and the deny dialogs of a permission request. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UiRulesTest extends JobTest {
    @Test
    public void aShareTargetNotInstalledOrNotInTheTableOpensNothing() throws Exception {
        GamePlayer player = started();
        assertEquals(false, player.call("ShareToApp", Arrays.asList("T", "text", "", "0"))); // Facebook, not installed
        // The second index covers a target outside the table; both calls must return false.
        assertEquals(false, player.call("ShareToApp", Arrays.asList("T", "text", "", "10")));
        // getNextStartedActivity is null only if neither call tried to start anything, not even a
        // chooser.
        assertEquals(null, shadowOf(player.app).getNextStartedActivity());
    }

    @Test
    public void aDeniedPermissionIsAskedAgainOnceThenSentToTheSettings() {
        GamePlayer player = started();
        String mic = "android.permission.RECORD_AUDIO";
        // With the rationale flag on, the first denial leads to the explaining dialog rather than
        // straight to settings.
        shadowOf(player.app.getPackageManager()).setShouldShowRequestPermissionRationale(mic, true);
        // The words after the permission fill the dialog's buttons and its two messages; the
        // quoted ones keep their spaces through GamePlayer.split.
        player.run("com.beldelin.flower.PermissionRequestHandle.RequestPermission " + mic
                + " Why Continue Settings AskAgain \"say why\" \"go to settings\"");

        // The denial is fed by hand, -1 being PackageManager.PERMISSION_DENIED, rather than
        // through the allow/deny script commands.
        player.main.onRequestPermissionsResult(10086, new String[]{mic}, new int[]{-1});
        // wait 1 runs the app briefly and returns the report, whose window description is matched
        // for the message and the button.
        String dialog = player.run("wait 1");
        assertTrue(dialog, dialog.contains("text message: say why") && dialog.contains("button button1: AskAgain"));
        player.run("click AskAgain");
        // AskAgain must issue a fresh request for the same permission.
        assertArrayEquals(new String[]{mic}, shadowOf(player.main).getLastRequestedPermission().requestedPermissions);

        player.main.onRequestPermissionsResult(10086, new String[]{mic}, new int[]{-1});
        dialog = player.run("wait 1");
        assertTrue(dialog, dialog.contains("text message: go to settings"));
        player.find("Settings").performClick();
        // Idling the looper directly, not through settle, leaves the settings intent queued;
        // GamePlayer.step would take it and try to launch it.
        shadowOf(Looper.getMainLooper()).idle(); // the click, without the start taking the settings screen
        Intent settings = shadowOf(player.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + player.app.getPackageName(), settings.getDataString());
        assertEquals("{\"method_name\":\"OnPermissionReact\",\"json\":\"{\\\"grantResult\\\":-1}\"}",
                player.lastMessage("InvokeSdkControl"));
    }
}
