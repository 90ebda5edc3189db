/*
 * Checks what the game reads of the device through `GamePlayer.call`: battery, network type, free
 * disk space, paths, config values, clipboard, brightness, native library list and notch data.
 * Each value is set on Robolectric's shadows or on the app first, then read back. The local `call`
 * helper settles after every call, so main-thread work a call queues has finished before the next
 * assertion. The test server started by `JobTest` also serves to check that the device id appears
 * in the reports it received.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.beldelin.start.GamePlayer;
import com.beldelin.tools.NotchScreenTool;
import com.kl.help.klhelp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** Device information: what the game reads of the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest extends JobTest {
    @Test
    public void theGameReadsTheDevicesState() throws Exception {
        GamePlayer p = started();
        // The battery broadcast goes out before `GetBatterInfo` is asked, so the game's receiver
        // has values to report.
        p.main.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("voltage", 3900)
                .putExtra("status", 2).putExtra("temperature", 315));
        // Settling runs the queued broadcast delivery; without it the battery JSON could still
        // hold no values.
        p.settle();
        JSONObject battery = new JSONObject((String) call(p, "GetBatterInfo"));
        assertEquals(3900, battery.getInt("voltage"));
        assertEquals(2, battery.getInt("status"));
        assertEquals(315, battery.getInt("temperature"));

        ConnectivityManager cm = (ConnectivityManager) p.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", call(p, "GetNetType"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS, true, NetworkInfo.State.CONNECTED));
        // A connected mobile network of UMTS subtype maps to the name `lThreeG`, kept as the game
        // expects it.
        assertEquals("lThreeG", call(p, "GetNetType"));
        // With no active network at all the answer is `none`, not an exception.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("none", call(p, "GetNetType"));

        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 250);
        // Free space is the available blocks times Robolectric's block size: 250 × 4096 =
        // 1,024,000 bytes. The 300 free blocks are not counted.
        assertEquals(250L * 4096, call(p, "GetFreeDiskSpace"));

        assertTrue(new File((String) call(p, "GetCameraPhotoPath")).isDirectory());
        assertTrue(((String) call(p, "GetCameraPhotoPath")).endsWith(Environment.DIRECTORY_DCIM));
        // Only the empty string comes back, because no log flag file exists in this app.
        assertEquals("", call(p, "GetCrtLogFilePath")); // no log file without log_flag.txt
        String afid = (String) call(p, "GetAfUid");
        assertFalse(afid.isEmpty());
        // The id is not only returned: at least one request the server received carries it as
        // `af_id`.
        assertTrue(server.received().stream().anyMatch(r -> afid.equals(r.param("af_id")))); // the id the reports carry
        assertEquals("sgp", call(p, "getConfigValueWithPrefix", "area_id"));
        assertEquals("", call(p, "getConfigValue", "no_such_key"));
        // With the DNS lookup off, the host name comes back unchanged.
        assertEquals("sample-one.example", call(p, "getHttpDnsIp", "sample-one.example")); // Beldelin.useDns false

        call(p, "copyToClipboard", "role 42");
        assertEquals("role 42", call(p, "GetTextFromClipboard"));
        call(p, "SetScreenBrightness", "0.25");
        // Brightness is parsed from the text "0.25" and set on the window's attributes exactly,
        // hence the zero tolerance.
        assertEquals(0.25f, p.main.getWindow().getAttributes().screenBrightness, 0f);

        // The library folder is made under the files dir and the app's `nativeLibraryDir` pointed
        // at it, so `getSoList` has one 1234-byte file to list.
        File lib = new File(p.app.getFilesDir(), "lib/libgame.so"); // Robolectric installs no libraries
        p.main.getApplicationInfo().nativeLibraryDir = lib.getParent();
        lib.getParentFile().mkdirs();
        java.nio.file.Files.write(lib.toPath(), new byte[1234]);
        assertEquals("{\"items\":[{\"file\":\"libgame.so\",\"size\":1234}]}", klhelp.getSoList(p.main));
        int width = p.main.getResources().getDisplayMetrics().widthPixels;
        // The safe area is "left,0,right,bottom"; only the right edge is pinned to the screen
        // width, the other numbers just have to be digits.
        assertTrue(NotchScreenTool.GetSafeArea(p.main).matches("\\d+,0," + width + ",\\d+"));
        assertEquals(0, NotchScreenTool.GetNotchHeight(p.main));
        // Turning this system feature on is enough for `IsNotchScreen` to answer true, even though
        // the notch height stays 0.
        shadowOf(p.app.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals(true, call(p, "IsNotchScreen")); // OPPO's notch feature
    }

    /**
     * The result is taken before settling, so it is what the method returned synchronously;
     * settling only lets its queued side effects land.
     */
    private static Object call(GamePlayer p, String method, String... args) throws Exception {
        Object result = p.call(method, java.util.Arrays.asList(args));
        p.settle();
        return result;
    }
}
