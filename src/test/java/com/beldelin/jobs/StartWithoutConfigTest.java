package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;

/** Start and SDK init: the remote config can't be had (no server answers), so the init fails once the game asks. */
@RunWith(RobolectricTestRunner.class)
public class StartWithoutConfigTest extends JobTest {
    @Test
    public void initFailsWithTheSdkCodeWhenNoConfigCanBeHad() throws Exception {
        String closed;
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = String.valueOf(s.getLocalPort()); // closed again below: nothing answers there
        }
        String standIn = System.getProperty("https.proxyPort");
        System.setProperty("http.proxyPort", closed);
        System.setProperty("https.proxyPort", closed);
        try {
            GamePlayer player = new GamePlayer(server);
            player.run("GetBuilderConfig"); // the game's first call; a failure is held until it has come
            player.run("click Agree");
            assertEquals("-1", player.lastMessage("OnInitFailed"));
            assertNull(player.lastMessage("OnSDKInitComplete"));
        } finally {
            System.setProperty("http.proxyPort", standIn);
            System.setProperty("https.proxyPort", standIn);
        }
    }
}
