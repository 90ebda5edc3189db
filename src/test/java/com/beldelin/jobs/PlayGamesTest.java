/*
 * Reaches the main activity's private klProxy field by reflection and calls its games methods with
 * no player signed in. Each reply is checked through the last InvokeSdkControl message: its method
 * name must match, and its json string is parsed a second time. Two calls made before one settle
 * must answer in call order. The two show calls must send nothing and leave the main activity on
 * top.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.beldelin.start.GamePlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Google Play Games: the calls on MainActivity's klProxy, answered with the sign-in stand-in's "not signed in". */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest extends JobTest {
    /**
     * Parses twice because the json field is itself a JSON string. The method-name assert fails
     * fast if the last message came from another call.
     */
    private static JSONObject sent(GamePlayer player, String method) throws Exception {
        JSONObject control = new JSONObject(player.lastMessage("InvokeSdkControl"));
        assertEquals(method, control.getString("method_name"));
        return new JSONObject(control.getString("json"));
    }

    @Test
    public void gamesCallsAnswerTheGameWithTheSignInResult() throws Exception {
        GamePlayer player = started();
        // getDeclaredField on the runtime class finds the field only when that class itself
        // declares it, not a superclass.
        Field field = player.main.getClass().getDeclaredField("klProxy");
        field.setAccessible(true);
        Object proxy = field.get(player.main);
        Class<?> c = proxy.getClass();

        // Methods are looked up with exact parameter types, so int.class must match the primitive
        // parameter.
        c.getMethod("submitScore", String.class, int.class).invoke(proxy, "lb_1", 120);
        player.settle();
        JSONObject score = sent(player, "A2U_submitScore");
        assertEquals(1, score.getInt("code"));
        assertEquals("lb_1", score.getString("leaderboardId"));
        // Code 1 with msg onConnectionFailed is the reply given while no player is signed in.
        assertEquals("onConnectionFailed", score.getString("msg"));

        c.getMethod("unlockAchievements", String.class).invoke(proxy, "ach_1");
        player.settle();
        assertEquals("ach_1", sent(player, "A2U_unlockAchievements").getString("achievementId"));

        c.getMethod("incrementAchievements", String.class, int.class).invoke(proxy, "ach_2", 3);
        player.settle();
        JSONObject increment = sent(player, "A2U_incrementAchievements");
        assertEquals(1, increment.getInt("code"));
        assertEquals("ach_2", increment.getString("achievementId"));

        // Two calls in a row: each answer goes under its own call's name.
        c.getMethod("submitScore", String.class, int.class).invoke(proxy, "lb_2", 5);
        c.getMethod("unlockAchievements", String.class).invoke(proxy, "ach_3");
        player.settle();
        List<String> all = player.messages();
        // Reading the last two messages by position checks their order as well as their names.
        assertTrue(all.get(all.size() - 2).contains("A2U_submitScore"));
        assertTrue(all.get(all.size() - 1).contains("A2U_unlockAchievements"));

        // Not signed in: the games screens do not open and the game hears nothing more.
        int before = player.messages().size();
        c.getMethod("showAchievements").invoke(proxy);
        c.getMethod("showLeaderboards", String.class).invoke(proxy, "lb_1");
        player.settle();
        // An unchanged count and the same top activity together show that no message was sent and
        // no screen opened.
        assertEquals(before, player.messages().size());
        assertSame(player.main, player.topActivity());
    }
}
