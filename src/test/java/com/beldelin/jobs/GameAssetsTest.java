package com.beldelin.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/** Assets for the game: the game reads its files from the app's assets; a missing one gives false / "" / null. */
@RunWith(RobolectricTestRunner.class)
public class GameAssetsTest extends JobTest {
    @Test
    public void assetsAreFoundReadAndPlacedAndMissingOnesAreNot() throws Exception {
        GamePlayer p = started();
        byte[] file = Files.readAllBytes(Paths.get("src/main/assets/kl_game_bg.png"));
        assertEquals(true, call(p, "IsAssertExit", "kl_game_bg.png"));
        assertArrayEquals(file, (byte[]) call(p, "getBytes", "kl_game_bg.png"));
        // stored uncompressed in the package (as png is), so it has an offset and a length
        String[] place = ((String) call(p, "GetFileOffset", "kl_game_bg.png")).split(",");
        assertEquals(String.valueOf(file.length), place[1]);
        Long.parseLong(place[0]);

        assertEquals(false, call(p, "IsAssertExit", "Data/missing.unity3d"));
        assertEquals("", call(p, "GetFileOffset", "Data/missing.unity3d"));
        assertNull(call(p, "getBytes", "Data/missing.unity3d"));
    }

    private static Object call(GamePlayer p, String method, String arg) throws Exception {
        return p.call(method, Collections.singletonList(arg));
    }
}
