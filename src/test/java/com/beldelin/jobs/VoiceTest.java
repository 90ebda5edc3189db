/*
 * Tests the voice path of the object in the game activity's private field. Encoding fails with -10
 * before anything is recorded. A three-update recording writes a non-empty .pcm under the external
 * cache's voicedata folder. Encoding then writes the AAC file named by the id alone. The raw file
 * is played through an AudioTrack, and the encoded one through a MediaPlayer.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import com.beldelin.flower.Xunfei;
import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/** Voice: the game records through MainActivity's xunfei field into a .pcm file, encodes it and plays both back. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest extends JobTest {
    @Test
    public void recordsEncodesAndPlaysAVoice() throws Exception {
        GamePlayer player = started();
        // RECORD_AUDIO is a dangerous permission, so GamePlayer's install step, which grants
        // normal ones only, leaves it out.
        org.robolectric.Shadows.shadowOf(player.app).grantPermissions("android.permission.RECORD_AUDIO");
        // getDeclaredField looks only at the activity's own class, so the field must be declared
        // there, not in a superclass.
        Field field = player.main.getClass().getDeclaredField("xunfei");
        field.setAccessible(true);
        Xunfei xunfei = (Xunfei) field.get(player.main);
        xunfei.init(player.main);
        File voices = new File(player.app.getExternalCacheDir(), "voicedata");

        assertEquals(-10, xunfei.pcm2AAC(player.main, "v1", 32000)); // nothing recorded yet
        assertEquals(0, xunfei.RecorderStart("v1", 10, true));
        for (int i = 0; i < 3; i++) {
            assertTrue(xunfei.RecorderUpdate());
        }
        xunfei.RecorderStop();
        File pcm = new File(voices, "v1.pcm");
        assertTrue(pcm.length() > 0);

        assertEquals(0, xunfei.pcm2AAC(player.main, "v1", 32000));
        File aac = new File(voices, "v1");
        assertTrue(aac.length() > 0);

        // A separate counter: GamePlayer's own listener total is reset each time a report is made,
        // while this one keeps the full sum for the check.
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener listener =
                (AudioTrack track, byte[] data, android.media.AudioFormat format) -> played.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        assertEquals(0, xunfei.playAudioDataFile("v1", false));
        // settle lets the playback run to its end before the bytes are counted.
        player.settle();
        // The played count equals the file length: the whole raw file reaches the track once.
        assertEquals(pcm.length(), played.get());

        // Registers a 1000 ms clip under the exact path string used here, double slash included.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(aac.getParentFile().getPath() + "//v1"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertEquals(0, xunfei.playAudioDataFile("v1", true));
        // isPlay gives 1 while the media player is playing.
        assertEquals(1, xunfei.isPlay());
        // An id with no file behind it gives -1.
        assertEquals(-1, xunfei.playAudioDataFile("missing", false));
        // The listener list is static, so removing it keeps later tests from adding to this
        // counter.
        ShadowAudioTrack.removeAudioDataListener(listener);
    }
}
