/*
 * Tests the transfer code: a guest's code is fetched in one inherit dialog, then entered in a
 * second one while another account is logged in. Each dialog is built and driven directly on the
 * main activity, and its text fields are found by walking its window's view tree. The server's
 * stored captcha and transfer codes supply correct inputs, and a wrong code comes first to show
 * that it leaves the account in place.
 */
package com.beldelin.jobs;

import static com.beldelin.jobs.LoginTest.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beldelin.start.GamePlayer;
import com.torlaria.platform.android.TorlaRia;
import com.torlaria.platform.widget.view.BeldelinInheritDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Inherit (transfer) code: the inherit dialog shows the account's transfer code; the code entered on another account moves to it. */
@RunWith(RobolectricTestRunner.class)
public class InheritTest extends JobTest {
    @Test
    public void theTransferCodeIsShownAndLogsItsAccountIn() {
        GamePlayer p = started();
        p.run("Login");
        p.run("click auto_login_tv");
        // The user id is the third comma-separated field of the login payload.
        String guestUid = p.lastMessage("OnLoginSuccess").split(",")[2];

        // nothing in the app opens the dialog: opened as its caller would
        BeldelinInheritDialog get = new BeldelinInheritDialog(p.main);
        get.show();
        // Called after `show()`, so the dialog is already on screen when its content is set and
        // its fields are searched.
        get.getInheritDialog("Keep this code to move your account.");
        p.settle();
        // The first field is the captcha; the server's last issued captcha is typed so the code
        // request passes.
        fields(get).get(0).setText(server.lastCode("captcha"));
        // The button is clicked by its label text as shown on screen.
        say(p, "click 获取");
        // The server keeps the code under "inherit:" plus the user id; the dialog's second field
        // must show exactly that code.
        String code = server.lastCode("inherit:" + guestUid);
        assertEquals(code, fields(get).get(1).getText().toString());
        get.dismiss();

        // Registering logs the new account in, so the device's current user switches away from the
        // guest.
        String otherUid = register(p, "pilot03", "secret56").split(",")[2]; // another account on this device

        List<String> results = new ArrayList<>();
        BeldelinInheritDialog set = new BeldelinInheritDialog(p.main);
        set.show();
        // The callback gets a result code and a message, stored as "code message" so both can be
        // checked at once.
        set.setInhreitDialog("Enter the code of the account to move here.", (c, m) -> results.add(c + " " + m));
        p.settle();
        fields(set).get(0).setText(server.lastCode("captcha"));
        fields(set).get(1).setText("WRONG999");
        say(p, "click 确定");
        assertEquals("107 The transfer code is wrong.", results.get(0));
        // After the rejected code the logged-in user is still the registered account.
        assertEquals(otherUid, TorlaRia.getUserEntity().getUserId());
        fields(set).get(1).setText(code);
        say(p, "click 确定");
        assertEquals("0 inherit success,please restart game.", results.get(1));
        // A correct code makes the guest the current user on this device.
        assertEquals(guestUid, TorlaRia.getUserEntity().getUserId());
        // Index 1 is the second `setinherit` request, the one after the wrong code, and it carries
        // the real code.
        assertTrue(requests("setinherit").get(1).param("inherit_code").equals(code));
        say(p, "Login"); // the game's next login on this device is the moved account
        assertEquals(guestUid, p.lastMessage("OnLoginSuccess").split(",")[2]);
    }

    /** The dialog's input fields in screen order: captcha, transfer code. */
    static List<EditText> fields(BeldelinInheritDialog d) {
        // Search starts at the decor view, so every field in the dialog window is found.
        List<EditText> out = new ArrayList<>();
        collect(d.getWindow().getDecorView(), out);
        return out;
    }

    /**
     * Depth-first in child order, so fields come in layout order; an `EditText` is added without
     * looking inside it.
     */
    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
