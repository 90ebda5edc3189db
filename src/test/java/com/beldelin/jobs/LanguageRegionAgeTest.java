/*
 * Starts with the device defaults, then sets the SDK language to "cn" and the location to SGP. It
 * checks that the login screen, the request parameters and host, and the dialogs follow these
 * choices. The age asked before a first purchase is stored in the order's extra data, and a second
 * purchase reuses it. The steps depend on order: the language is set before `Login`, and the first
 * purchase stores the age the second one needs.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Language, region, product area and age; the screens follow the chosen language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageRegionAgeTest extends JobTest {
    @Test
    public void languageRegionAndAgeReachTheScreensAndTheServers() throws Exception {
        GamePlayer p = started();
        // Robolectric's default en-US locale gives these three answers before anything is set.
        assertEquals("en", call(p, "GetSystemLanguage"));
        assertEquals("US", call(p, "GetSystemLocation"));
        assertEquals("US", call(p, "GetDeviceLocation"));
        assertTrue(((String) call(p, "com.beldelin.kl.TorlaRiaProxyBase.GetProductArea")).contains("\"SGP\""));
        call(p, "com.beldelin.kl.TorlaRiaProxyBase.SetProductArea", "sgp"); // the game picks the area's node

        call(p, "SetBeldelinLang", "cn");
        call(p, "SetBeldelinLocation", "SGP");
        // Setting "cn" changes what `GetSystemLanguage` reports to "zh-cn", not the device locale.
        assertEquals("zh-cn", call(p, "GetSystemLanguage"));
        p.run("Login");
        assertEquals("游客登录", ((TextView) p.find("auto_login_tv")).getText().toString());
        p.run("click auto_login_tv");
        assertEquals("cn", requests("user.autoregist").get(0).param("lang"));
        // The chosen area selects the API host, so the guest registration went to the SGP node.
        assertEquals("pt-sgp-sdk-api.sample-one.example", requests("user.autoregist").get(0).host);
        assertEquals("", call(p, "GetAgeRank")); // a guest has no third-party age rank
        assertEquals(0, call(p, "GetIndulgeTime"));

        // `SetSdkLangs` replaces the text under key `kl_ok`; finding the quit dialog's button by
        // the new text proves the override is used.
        call(p, "SetSdkLangs", "kl_ok", "好的");
        p.run("ShowQuitDialog bye");
        p.find("好的");
        p.run("back");

        p.run("Purchase gem.small 99 1 order-1"); // the age is asked before paying, in Chinese
        // The spinner is searched from the root of the age dialog's window, found by its title
        // text.
        Spinner ages = find(p.find("年龄确认").getRootView(), Spinner.class);
        ages.setSelection(0); // 20 or older → 21
        p.run("click 确认");
        // The age is sent as JSON inside the order request's `customDataExt1` parameter.
        String order = requests("getorderid").get(0).param("customDataExt1");
        assertTrue(order, order.contains("\"age\":\"21\""));
        assertEquals("sgp", requests("getorderid").get(0).param("location"));
        p.run("Purchase gem.small 99 1 order-2"); // the stored age is used without asking again
        assertTrue(requests("getorderid").get(1).param("customDataExt1").contains("\"age\":\"21\""));
    }

    private static Object call(GamePlayer p, String method, String... args) throws Exception {
        Object result = p.call(method, Arrays.asList(args));
        p.settle();
        return result;
    }

    /**
     * Returns the first view of the type in depth-first order, checking the view itself first. The
     * loop condition stops at non-groups, and null means none was found.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
