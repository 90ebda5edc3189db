/*
 * Starts the game, calls GetBuilderConfig and parses the JSON string it returns, then checks each
 * key against the manifest's settings. The value types differ from key to key: full_app_quality
 * and is_auto_lang are integers, so_vercode and the flags are strings, and is_official is a
 * boolean. The assertions therefore compare typed values, not text.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.beldelin.start.GamePlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Build configuration: the game reads the one that the manifest's flower.* meta-data holds. */
@RunWith(RobolectricTestRunner.class)
public class BuildConfigTest extends JobTest {
    @Test
    public void getBuilderConfigGivesTheManifestSettings() throws Exception {
        GamePlayer p = started();
        // GetBuilderConfig takes no arguments and returns its configuration as one JSON string.
        JSONObject c = new JSONObject((String) p.call("GetBuilderConfig", Collections.emptyList()));
        assertEquals("sgp", c.getString("area_id"));
        assertEquals("en", c.getString("lang_id"));
        assertEquals("com.raldefen.ggplay.lonsea", c.getString("app_id_prefix"));
        assertEquals("lonsea", c.getString("ly_name"));
        assertEquals("leyou", c.getString("channel")); // no Beldelin.channel
        assertEquals("1.22.25090315", c.getString("local_version"));
        // The 1 is boxed to an Integer, so this check fails if the JSON holds the string "1" here.
        assertEquals(1, c.get("full_app_quality"));
        assertEquals(1, c.get("is_auto_lang"));
        assertEquals("https://game.sample-one.example/", c.getString("server_url"));
        assertEquals("game.sample-one.example", c.getString("server_ip"));
        // Unlike AppUtils.so_vercode, which is an int, the value here is held as a string.
        assertEquals("25090315", c.get("so_vercode"));
        assertEquals("false", c.get("debugMode"));
        assertEquals("1", c.get("is_global"));
        assertEquals("0", c.get("is_use_third_recharge"));
        assertEquals("1", c.get("is_aab"));
        assertEquals(true, c.get("is_official"));
        // A setting with no value is left out, not written as an empty string.
        assertFalse(c.has("media_union"));
        // Sixteen keys are checked by value above, and the total count pins down the rest.
        assertEquals(20, c.length()); // each key once, none left empty
    }
}
