/*
 * Tests two private static helpers of `GLES3WhitelistHelper` by reflection against a fixed device
 * identity. The whitelist matcher returns a reason naming the matched rule kind and entry, or ""
 * when nothing matches. The command-line helper swaps any graphics switch for the given one.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;

import com.beldelin.flower.GLES3WhitelistHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Method;

/** Logs and graphics settings: which devices the GLES3 whitelist names, and how -force-gles30 joins Unity's command line. */
@RunWith(RobolectricTestRunner.class)
public class Gles3WhitelistRulesTest {
    /**
     * Runs before each test, so every match below is against brand "Acme", manufacturer "Acme
     * Mobile", model "X  100" (two spaces) and device "falcon".
     */
    @Before
    public void aPhone() {
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setManufacturer("Acme Mobile");
        ShadowBuild.setModel("X  100");
        ShadowBuild.setDevice("falcon");
    }

    /**
     * Every parameter type is taken as `String`, so only all-String helpers can be found. A null
     * argument still works, because `invoke` passes it to a `String` parameter.
     */
    private static String call(String name, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = GLES3WhitelistHelper.class.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return (String) m.invoke(null, args);
    }

    private static String match(String config) throws Exception {
        return call("GetGLES3WhitelistMatchReason", config);
    }

    @Test
    public void brandsAndModelsMatchCaseAndSpaceFree() throws Exception {
        // Case and padding are ignored when matching, but the reason echoes the list entry as
        // written, spaces kept.
        assertEquals("品牌= ACME ", match("{\"brands\":[\" ACME \"]}"));
        assertEquals("品牌=acme mobile", match("{\"brands\":[\"acme mobile\"]}"));
        // A models entry may be brand plus model; "acme x 100" matches because the model's double
        // space collapses to one.
        assertEquals("型号=acme x 100", match("{\"models\":[\"other\",\"acme x 100\"]}"));
        // A plain models entry is also compared with the device code, yet reported with the model
        // label.
        assertEquals("型号=FALCON", match("{\"models\":[\"FALCON\"]}"));
        // In an object entry the brand matches and the model "Y 1" does not, so the device code
        // decides and the reason uses the device-code label.
        assertEquals("设备代号=falcon",
                match("{\"models\":[{\"brand\":\"acme\",\"model\":\"Y 1\",\"device\":\"falcon\"}]}"));
        // The manufacturer field can stand in for the brand in an object entry.
        assertEquals("型号=x 100", match("{\"models\":[{\"manufacturer\":\"ACME MOBILE\",\"model\":\"x 100\"}]}"));
    }

    @Test
    public void otherBrandsDisabledListsAndBadJsonMatchNothing() throws Exception {
        // A right model under a wrong brand does not match.
        assertEquals("", match("{\"models\":[{\"brand\":\"zeta\",\"model\":\"x 100\"}]}"));
        assertEquals("", match("{\"enable\":false,\"brands\":[\"acme\"]}"));
        // Partial strings never match: "acm" is not "acme" and "x 10" is not "x 100".
        assertEquals("", match("{\"brands\":[\"acm\"],\"models\":[\"x 10\"]}"));
        // Unparsable config gives "", the same as no match.
        assertEquals("", match("not json"));
    }

    @Test
    public void forceGles30ReplacesAnyGraphicsSwitch() throws Exception {
        // The existing graphics switch is removed, other arguments stay in order, and the new
        // switch is appended at the end.
        assertEquals("-logFile a.txt -force-gles30", call("AppendUnityCommandLineArgument",
                "-force-vulkan -logFile a.txt", "-force-gles30"));
        assertEquals("-force-gles30", call("AppendUnityCommandLineArgument", "-force-gles31", "-force-gles30"));
        assertEquals("-force-gles30", call("AppendUnityCommandLineArgument", null, "-force-gles30"));
        // Only whole graphics switches are replaced; "-force-vulkanx" is kept as an unknown
        // argument.
        assertEquals("-force-vulkanx -force-gles30",
                call("AppendUnityCommandLineArgument", "-force-vulkanx", "-force-gles30"));
    }
}
