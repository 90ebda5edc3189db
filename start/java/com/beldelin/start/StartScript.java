package com.beldelin.start;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.StringReader;

import standin.server.StandInServer;

/**
 * The start: the app from its manifest under Robolectric, the server stand-in up and the JVM pointed at it, and the
 * game's part played from a script: -Dscript=FILE, or -Dlines="Login;click btn_guest" (lines split on ';').
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScript {
    private static StandInServer server;

    @BeforeClass
    public static void up() {
        server = GamePlayer.startServer();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void play() throws Exception {
        String file = System.getProperty("script", "");
        BufferedReader in = new BufferedReader(file.isEmpty()
                ? new StringReader(System.getProperty("lines", "").replace(';', '\n')) : new FileReader(file));
        GamePlayer player = new GamePlayer(server);
        System.out.print(player.report());
        for (String line; (line = in.readLine()) != null; ) {
            System.out.print(player.run(line));
        }
    }
}
