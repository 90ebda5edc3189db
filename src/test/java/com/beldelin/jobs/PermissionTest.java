/*
 * Drives the permission calls through the player. First come isSupportRecordAudio and
 * CheckPermissionIsGranted before any grant, then a RequestPermission for the microphone and
 * camera, then a simulated answer of one grant and one denial. That answer must produce three
 * InvokeSdkControl messages in order: a success, then one react per permission. It must also
 * produce a dialog whose text and Settings button come from the request's arguments. Afterwards
 * both checks report true for the microphone.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Permissions: the game checks and requests permissions; the answers reach it, a denial shows the game's deny text. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class PermissionTest extends JobTest {
    private static final String HANDLE = "com.beldelin.flower.PermissionRequestHandle.";
    private static final String MIC = "android.permission.RECORD_AUDIO", CAMERA = "android.permission.CAMERA";

    @Test
    public void requestsThePermissionsAndReportsEachAnswer() {
        GamePlayer player = started();
        // The report's second line holds the returned value. A denied isSupportRecordAudio also
        // tells the game which permission is missing, through OnRequestPermission.
        assertEquals("returned: false", line(player.run("isSupportRecordAudio"), 1));
        assertEquals("{\"method_name\":\"OnRequestPermission\",\"json\":\"{\\\"permission\\\":\\\"" + MIC + "\\\"}\"}",
                player.lastMessage("InvokeSdkControl"));
        assertEquals("returned: false", line(player.run(HANDLE + "CheckPermissionIsGranted " + MIC + "|" + CAMERA), 1));

        // The permissions are joined by |. The two quoted arguments list per-permission texts in
        // the same order, so the camera's settings text is the second part.
        player.run(HANDLE + "RequestPermission " + MIC + "|" + CAMERA
                + " Why Continue Settings AskAgain \"mic please|camera please\" \"mic in settings|camera in settings\"");
        assertArrayEquals(new String[]{MIC, CAMERA}, shadowOf(player.main).getLastRequestedPermission().requestedPermissions);
        // The answer below must carry this same request code to be matched to the request.
        assertEquals(10086, shadowOf(player.main).getLastRequestedPermission().requestCode);

        // the person allows the microphone and denies the camera for good (no rationale any more)
        shadowOf(player.app).grantPermissions(MIC);
        int before = player.messages().size();
        // 0 and -1 are Android's granted and denied result values. The app-level grant above keeps
        // the later checks in step with this answer.
        player.main.onRequestPermissionsResult(10086, new String[]{MIC, CAMERA}, new int[]{0, -1});
        String report = player.run("wait 1");
        List<String> sent = player.messages().subList(before, player.messages().size());
        assertEquals(3, sent.size());
        assertEquals("Main InvokeSdkControl {\"method_name\":\"OnPermissionSuccess\",\"json\":\"{}\"}", sent.get(0));
        assertEquals("Main InvokeSdkControl {\"method_name\":\"OnPermissionReact\",\"json\":\"{\\\"grantResult\\\":0}\"}", sent.get(1));
        assertEquals("Main InvokeSdkControl {\"method_name\":\"OnPermissionReact\",\"json\":\"{\\\"grantResult\\\":-1}\"}", sent.get(2));
        // The camera was refused with no rationale left, so the dialog must show its settings text
        // and the Settings button.
        assertEquals(report, true, report.contains("camera in settings") && report.contains("button button1: Settings"));

        assertEquals("returned: true", line(player.run(HANDLE + "CheckPermissionIsGranted " + MIC), 1));
        assertEquals("returned: true", line(player.run("isSupportRecordAudio"), 1));
    }

    /**
     * Splits a run report on newlines and returns the line at the given index, counting from 0. An
     * index past the end throws.
     */
    private static String line(String report, int i) {
        return report.split("\n")[i];
    }
}
