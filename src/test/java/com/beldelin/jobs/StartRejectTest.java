package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start and SDK init: the privacy terms declined at the first start. */
@RunWith(RobolectricTestRunner.class)
public class StartRejectTest extends JobTest {
    @Test
    public void decliningThePrivacyTermsReportsItAndExits() {
        GamePlayer player = new GamePlayer(server);
        player.run("click Decline");
        assertEquals("3", requests("report").stream().filter(r -> "RejectSdkPrivacy".equals(r.param("content")))
                .findFirst().orElseThrow(AssertionError::new).param("phase"));
        player.run("wait 2000"); // the exit comes 1.5 s after the choice
        assertTrue(player.exited());
        assertNull(player.lastMessage("OnSDKInitComplete"));
        assertTrue(requests("sdkinit.js").isEmpty());
    }
}
