/*
 * Starts the game with a log flag file present, then checks a chain of settings. It checks the
 * current log file's path and that the file exists. It checks the GLES3 whitelist URL, its
 * refresh, and the stored config and status. It checks the Vulkan quality status and the three
 * values handed to the patch library's InitPatch. The flag file is created before the game starts,
 * because the later checks expect the log file to exist by then.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.beldelin.flower.GLES3WhitelistHelper;
import com.beldelin.mypatch.MypatchHelper;
import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/** Logs and graphics settings: log_flag.txt turns on the log file; the GLES3 whitelist comes from its server; the patch library gets the app's folders. */
@RunWith(RobolectricTestRunner.class)
public class LogsAndGraphicsTest extends JobTest {
    @Test
    public void theLogFileIsWrittenAndTheWhitelistFetched() throws Exception {
        // Android returns null from getExternalFilesDir when external storage is not mounted, so
        // the state has to be set before the folder is asked for.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a phone
        File ext = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        // createNewFile returns false when the file already exists, so this also proves the run
        // starts without a leftover flag.
        assertTrue(new File(ext, "log_flag.txt").createNewFile());
        GamePlayer p = started();
        String log = (String) p.call("GetCrtLogFilePath", Collections.emptyList());
        // The expected name is the logcat folder, an escaped name, then eight digits and three
        // two-digit groups, ending in .txt.
        assertTrue(log, log.matches(new File(ext, "logcat").getPath()
                + "/robolectric-robolectric-com\\.raldefen\\.ggplay\\.lonsea-\\d{8}-\\d\\d-\\d\\d-\\d\\d\\.txt"));
        assertTrue(new File(log).isFile());

        assertEquals("https://gles3.sample-one.example/whitelist.json",
                GLES3WhitelistHelper.GetGLES3WhitelistConfigUrl());
        String tip = GLES3WhitelistHelper.RefreshGLES3WhitelistConfig();
        assertEquals("GLES3白名单已刷新，当前设备未命中，重启后生效", tip); // the served list names no device
        // The refresh fetches whitelist.json from the test server exactly once.
        assertEquals(1, requests("whitelist.json").size());
        // The served file is trimmed before comparing, so a trailing newline in the data file does
        // not break the match.
        String served = new String(Files.readAllBytes(Paths.get("stubs/server/data/gles3_whitelist.json")),
                StandardCharsets.UTF_8).trim();
        assertEquals(served, GLES3WhitelistHelper.GetGLES3WhitelistConfig());
        // The status getter returns the same text the refresh gave, so the tip outlives the call.
        assertEquals(tip, GLES3WhitelistHelper.GetGLES3WhitelistStatus());
        String vk = GLES3WhitelistHelper.RefreshVkQualityStatus(); // the device declares no Vulkan
        assertEquals("VkQuality启动失败：ERROR_NO_VULKAN", vk);
        assertEquals(vk, GLES3WhitelistHelper.GetVkQualityStatus());

        String[] patch = new String[3];
        // The anonymous subclass captures the three InitPatch arguments. Writing into an array is
        // allowed from an inner class because the array reference itself stays effectively final.
        new MypatchHelper() {
            @Override
            public void InitPatch(String key, String appdir, String extdir) {
                patch[0] = key;
                patch[1] = appdir;
                patch[2] = extdir;
            }
        }.Init("client-key", p.app); // the patch library gets the app's folders
        // Joining with | checks all three values in one assertion. An empty type passed to
        // getExternalFilesDir gives the app's external files root.
        assertEquals(String.join("|", "client-key", p.app.getFilesDir().getAbsolutePath(),
                p.app.getExternalFilesDir("").getAbsolutePath()), String.join("|", patch));
    }
}
