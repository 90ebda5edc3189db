package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the remote config can't be had (no server answers), so the init fails once the game asks. */
@RunWith(RobolectricTestRunner.class)
public class StartWithoutConfigTest extends JobTest {
    @Test
    public void initFailsWithTheSdkCodeWhenNoConfigCanBeHad() {
        server.stop();
        GamePlayer player = new GamePlayer(server);
        player.run("GetBuilderConfig"); // the game's first call; a failure is held until it has come
        player.run("click Agree");
        assertEquals("-1", player.lastMessage("OnInitFailed"));
        assertNull(player.lastMessage("OnSDKInitComplete"));
    }
}
