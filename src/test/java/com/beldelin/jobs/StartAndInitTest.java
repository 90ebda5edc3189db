/*
 * Checks the first start. The privacy switch config is fetched, but the SDK init is held back
 * until the terms are agreed; then the game gets OnSDKInitComplete with code 0.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start, privacy consent and SDK init. */
@RunWith(RobolectricTestRunner.class)
public class StartAndInitTest extends JobTest {
    @Test
    public void agreeingToThePrivacyTermsCompletesTheInit() {
        GamePlayer player = new GamePlayer(server);
        assertNull(player.lastMessage("OnSDKInitComplete"));
        assertFalse(requests("privateswitch.js").isEmpty());
        // run settles the app afterwards, so the init request and the message are in place before
        // the asserts.
        player.run("click Agree");
        assertEquals("0", player.lastMessage("OnSDKInitComplete"));
        assertFalse(requests("sdkinit.js").isEmpty());
    }
}
