package com.beldelin.jobs;

import com.beldelin.start.GamePlayer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;

/**
 * A job's test: the server stand-in up before the app is made, the app started from its manifest, drawn as on a device
 * (native graphics, as the start runs it: dialog windows show).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class JobTest {
    protected static StandInServer server;

    @BeforeClass
    public static void serverUp() {
        server = GamePlayer.startServer();
    }

    @AfterClass
    public static void serverDown() {
        server.stop();
    }

    /** The app started from its launcher, with the privacy terms agreed to, as a person does at first start. */
    protected GamePlayer started() {
        GamePlayer player = new GamePlayer(server);
        player.run("click Agree");
        return player;
    }

    /** The requests the stand-in received whose path contains the text (an act, a file name, ...). */
    protected static List<StandInServer.Request> requests(String pathOrAct) {
        return server.received().stream()
                .filter(r -> (r.path + "?" + r.query).contains(pathOrAct))
                .collect(Collectors.toList());
    }
}
