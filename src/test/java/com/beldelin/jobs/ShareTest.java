/*
 * Writes a small photo under the app's external files folder and shares it through the game's
 * share calls. Each started activity or broadcast is read from the Robolectric application shadow.
 * Image shares wait for READ_EXTERNAL_STORAGE. After that, each share goes through a chooser whose
 * inner ACTION_SEND carries the photo as a file provider content URI, and an empty path falls back
 * to plain text. The remaining calls check a direct share to one installed app, a group-join link
 * and a media scan broadcast, and the game must not exit.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Share: the game's share calls reach the system share sheet (or the target app) with the file's content URI. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends JobTest {
    /**
     * The URI the provider gives the photo: the external_files path name plus the file name, not
     * the file's real path.
     */
    private static final String PHOTO_URI = "content://com.beldelin.fileprovider/external_files/photo.png";

    @Test
    public void sharesThePhotoByItsContentUriOnceStorageMayBeRead() throws Exception {
        GamePlayer player = started();
        File photo = new File(player.app.getExternalFilesDir(null), "photo.png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        // without READ_EXTERNAL_STORAGE nothing is shared
        player.call("ShareImageAndContent", Arrays.asList("Title", "Look", photo.getPath()));
        // getNextStartedActivity removes and returns the oldest started intent, so null means the
        // denied call started nothing.
        assertNull(shadowOf(player.app).getNextStartedActivity());

        shadowOf(player.app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        player.call("ShareImageAndContent", Arrays.asList("Title", "Look", photo.getPath()));
        Intent send = chosen(player, "Title");
        assertEquals("image/*", send.getType());
        assertEquals("Look", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(PHOTO_URI), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // An empty path drops the stream and switches the type to text/plain.
        player.call("ShareImageAndContent", Arrays.asList("Title", "Only words", ""));
        send = chosen(player, "Title");
        assertEquals("text/plain", send.getType());
        assertEquals("Only words", send.getStringExtra(Intent.EXTRA_TEXT));

        player.call("shareLocalImg", Arrays.asList("Pic", photo.getPath()));
        assertEquals(Uri.parse(PHOTO_URI), chosen(player, "Pic").getParcelableExtra(Intent.EXTRA_STREAM));

        // to one app: its share screen with the photo and the text
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // Installing a bare PackageInfo makes the target package look present to the package
        // manager.
        shadowOf(player.app.getPackageManager()).installPackage(facebook);
        assertEquals(true, player.call("ShareToApp", Arrays.asList("T", "Hi", photo.getPath(), "0")));
        Intent toApp = shadowOf(player.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, toApp.getAction());
        assertEquals("com.facebook.katana/com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias",
                toApp.getComponent().flattenToString());
        assertEquals(Uri.parse(PHOTO_URI), toApp.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Hi", toApp.getStringExtra("Kdescription"));
        // With checkActivities on, starting an intent that no activity resolves throws. A true
        // result shows the call copes with that failure.
        shadowOf(player.app).checkActivities(true); // an installed app without that share screen: no crash
        assertEquals(true, player.call("ShareToApp", Arrays.asList("T", "Hi", "", "0")));
        shadowOf(player.app).checkActivities(false);

        assertEquals(true, player.call("JoinQQGroup", Arrays.asList("", "GroupKey9")));
        // The group key arrives URL-encoded inside the data string, so "&k=" appears as %26k%3D.
        assertTrue(shadowOf(player.app).getNextStartedActivity().getDataString().endsWith("%26k%3DGroupKey9"));

        player.call("BroadCastPhoto", Arrays.asList(photo.getPath()));
        // Takes the most recent broadcast, which is the one this call just sent.
        Intent scan = shadowOf(player.app).getBroadcastIntents().get(shadowOf(player.app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan is sent for the photo's folder, not for the file itself.
        assertEquals(Uri.fromFile(photo.getParentFile()), scan.getData());
        assertFalse(player.exited());
    }

    /** The system chooser with this title, and the ACTION_SEND inside it. */
    private static Intent chosen(GamePlayer player, String title) {
        // Each call removes one started intent, so checks must come in the same order as the
        // shares.
        Intent chooser = shadowOf(player.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The wrapped send intent is read from EXTRA_INTENT. If it were missing, getAction below
        // would fail on null.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
