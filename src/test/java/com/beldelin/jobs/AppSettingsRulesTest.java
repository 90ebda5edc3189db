/*
 * Tests how AppUtils.InitMata and JavaUtil.getMetadata read the application's manifest meta-data
 * under Robolectric, without starting the game. The first test reads the manifest as given. The
 * second writes into the package manager's live metaData bundle before calling InitMata, so the
 * area, channel and flag checks see the new values. The AppUtils settings are static fields, so
 * each InitMata call overwrites the last. A call that fails partway leaves the fields after the
 * failure as they were.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.beldelin.flower.AppUtils;
import com.beldelin.tools.JavaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules AppUtils reads the manifest's meta-data by (start and build configuration): types, defaults and the area checks. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsRulesTest {
    /**
     * Robolectric's application, whose package info holds the manifest meta-data.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private Bundle metaData() {
        // This is the package info that the package manager itself keeps, so a putString into its
        // metaData changes what the next read returns.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData;
    }

    @Test
    public void metaDataOfEveryTypeIsReadAsTextAndAbsentKeysAsEmpty() {
        // Every stored type comes back as text: an integer 1 gives "1", a boolean false gives
        // "false", and a missing key gives "".
        assertEquals("1", JavaUtil.getMetadata(app, "flower.full_app_quality")); // an integer in the manifest
        assertEquals("false", JavaUtil.getMetadata(app, "Beldelin.useDns")); // a boolean
        assertEquals("sgp", JavaUtil.getMetadata(app, "flower.area_id"));
        assertEquals("", JavaUtil.getMetadata(app, "Beldelin.channel"));

        AppUtils.InitMata(app);
        assertTrue(AppUtils.full_app_quality);
        assertFalse(AppUtils.useDns);
        assertEquals("leyou", AppUtils.channel); // no channel named: the default
        // A list of integers is read from the meta-data.
        assertEquals(Arrays.asList(5, 10, 20), AppUtils.trackLevels);
        assertEquals(25090315, AppUtils.so_vercode);
        assertEquals("https://report.sample-one.example/report", AppUtils.report_url);
        assertTrue(AppUtils.IsSgpArea());
        assertTrue(AppUtils.IsSwiftSDK());
        assertFalse(AppUtils.IsCnArea());
        assertTrue(AppUtils.IsCnThirdChannel());
    }

    @Test
    public void theAreaAndChannelDecideTheChecks() {
        Bundle m = metaData();
        // The area "cn" turns IsCnArea on and IsSwiftSDK off, as the checks below show.
        m.putString("flower.area_id", "cn");
        m.putString("Beldelin.channel", "xiaomi");
        m.putString("flower.full_app_quality", "true"); // only "1" counts
        // The upper-case "TRUE" still leaves IsCnOfficial true in the checks below.
        m.putString("flower.is_official", "TRUE");
        AppUtils.InitMata(app);
        assertTrue(AppUtils.IsCnArea());
        assertTrue(AppUtils.IsXiaomi());
        assertFalse(AppUtils.IsSwiftSDK());
        assertFalse(AppUtils.full_app_quality);
        assertTrue(AppUtils.IsCnOfficial());

        m.putString("flower.area_id", "ru1");
        m.putString("flower.so_vercode", "25.09"); // not a number: the settings after it keep their values
        m.putString("Beldelin.useDns", "true");
        // The exception is caught so the checks after it run, and the test passes whether InitMata
        // throws or not.
        try {
            AppUtils.InitMata(app);
        } catch (NumberFormatException expected) {
        }
        assertTrue(AppUtils.IsEAArea());
        assertTrue(AppUtils.IsSwiftSDK());
        // useDns keeps the false from the earlier read even though "true" was written, because
        // that setting comes after so_vercode.
        assertFalse(AppUtils.useDns);
    }
}
