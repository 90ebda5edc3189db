package com.beldelin.jobs;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldelin.sdk.R;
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

    /** A new account registered in the login screen that Relogin opens; registering logs it in: its OnLoginSuccess. */
    protected static String register(GamePlayer p, String name, String password) {
        p.run("Relogin");
        p.run("click regist_tv");
        type(p, "user_rl", R.id.input_et, name);
        type(p, "psd_rl", R.id.input_et, password);
        type(p, "repsd_rl", R.id.input_et, password);
        p.run("click enter_bt");
        return p.lastMessage("OnLoginSuccess");
    }

    /** Types into the field with id childId inside the view with the id name parent on the screen. */
    protected static void type(GamePlayer p, String parent, int childId, String text) {
        ((TextView) p.find(parent).findViewById(childId)).setText(text);
        p.settle();
    }

    /** The first WebView in the view tree, or null. */
    protected static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
