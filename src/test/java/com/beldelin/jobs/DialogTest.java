/*
 * Drives the game's dialog commands through `GamePlayer.run`, whose returned text describes what
 * is on screen. It reads back what the game received: the button index through `OnDialogResult`,
 * the toast, the quit dialog's exit, and the alarm that `Restart` schedules. The steps run in
 * order on one started player: the quit dialog's OK finishes the activity, and `Restart` comes
 * after that.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** Dialogs: the game's dialog answers, its toast, the quit dialog (back keeps the game, OK exits) and restart. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class DialogTest extends JobTest {
    @Test
    public void dialogsAnswerTheGameAndQuitEndsIt() {
        GamePlayer player = started();
        // The arguments are title, message, positive label and negative label, with quoted text
        // kept as one argument.
        String shown = player.run("ShowDialog Notice \"Update ready\" Yes No");
        assertTrue(shown, shown.contains("text alertTitle: Notice") && shown.contains("text message: Update ready"));
        player.run("click No");
        // The negative button answers 1 and the positive answers 0.
        assertEquals("1", player.lastMessage("OnDialogResult"));
        shown = player.run("ShowDialog \"\" \"Saved\" Fine \"\"");
        // An empty title or an empty button label leaves that view out of the dialog: no
        // `alertTitle`, no `button2`.
        assertFalse(shown, shown.contains("alertTitle") || shown.contains("button2"));
        player.run("click Fine");
        assertEquals("0", player.lastMessage("OnDialogResult"));

        player.run("ShowToast \"See you\"");
        assertEquals("See you", player.lastToast());

        assertTrue(player.run("ShowQuitDialog").contains("text message: Quit the game?"));
        // Back closes the quit dialog but keeps the game running; only OK ends it.
        assertFalse(player.run("back").contains("Quit the game?"));
        assertFalse(player.exited());
        player.run("ShowQuitDialog");
        assertTrue(player.run("click OK").contains("the app asked to exit"));
        assertTrue(player.main.isFinishing());

        player.run("Restart");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) player.app.getSystemService(Context.ALARM_SERVICE));
        // `Restart` relaunches by an alarm whose pending intent opens the privacy activity; the
        // intent is read from the next scheduled alarm.
        Intent relaunch = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.pritatro.modulebase.components.activity.PrivacyActivity", relaunch.getComponent().getClassName());
    }
}
