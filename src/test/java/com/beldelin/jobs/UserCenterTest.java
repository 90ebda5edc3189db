/*
 * Drives the user centre after a guest login. It sets the nickname and answer by typing, and the
 * birthday, sex, country and question through picker dialogs. It checks the params of the edit
 * request, then checks that a new centre shows the values back. Last, it registers a second
 * account and checks that a nickname-only edit sends an empty country code. The pick helper walks
 * the dialog's view tree depth-first, sets each NumberPicker in order and clicks OK.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

/** The user centre after a guest login: the profile edited with the pickers, saved on the server and shown again. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends JobTest {
    @Test
    public void editsTheProfileFromTheUserCentre() {
        GamePlayer p = started();
        p.run("Login");
        p.run("click auto_login_tv");
        p.run("ShowCenterInfo");
        p.run("click \"Edit profile\"");
        p.run("type et_modify_nickname Kit");
        p.run("click et_modify_birthday");
        // Three wheels for year, month and day; the request below shows them as 1990-05-17.
        pick(p, 1990, 5, 17);
        p.run("click et_modify_sex");
        // Value 1 on this wheel is sent as F and shown as Female, per the two assertions.
        pick(p, 1);
        p.run("click et_modify_country");
        // Value 2 on the country wheel is sent as 213 and shown as Algeria, per the two
        // assertions.
        pick(p, 2);
        p.run("click et_modify_question");
        // Value 2 on the question wheel is sent as 3.
        pick(p, 2);
        p.run("type et_modify_answer Rex");
        p.run("click bt_modify_submit");
        // Index 0 is the request just submitted, since no edit came before it in this test.
        StandInServer.Request edit = requests("user.edituser").get(0);
        assertEquals("Kit|1990-05-17|F|213|3|Rex", String.join("|", edit.param("nick_name"), edit.param("birthday"),
                edit.param("sex"), edit.param("selectcountrycode"), edit.param("question"), edit.param("answer")));
        p.run("click ib_usercenter_close");
        assertEquals("aaa", p.lastMessage("CenterInfo"));

        // a new user centre reads the profile back from the server
        p.run("ShowCenterInfo");
        p.run("click \"Edit profile\"");
        assertEquals("Kit|1990-05-17|Female|Algeria|Rex", String.join("|", field(p, "et_modify_nickname"),
                field(p, "et_modify_birthday"), field(p, "et_modify_sex"), field(p, "et_modify_country"),
                field(p, "et_modify_answer")));

        // an account with no country that changes its nickname alone still has none
        p.run("back");
        p.run("click ib_usercenter_close");
        // The new account has never set a country, which the last assertion relies on.
        register(p, "pilot04", "secret78");
        p.run("ShowCenterInfo");
        p.run("click \"Edit profile\"");
        p.run("type et_modify_nickname Ann");
        p.run("click bt_modify_submit");
        StandInServer.Request nicknameOnly = requests("user.edituser").stream()
                .filter(r -> "Ann".equals(r.param("nick_name"))).findFirst().get();
        // An empty string, not a missing param, is expected for the untouched country.
        assertEquals("", nicknameOnly.param("selectcountrycode"));
    }

    private static String field(GamePlayer p, String id) {
        // find searches the window on top, so the field must be on the screen at the call.
        return ((TextView) p.find(id)).getText().toString();
    }

    /** Turns the wheels of the picker on top to the values, then confirms. */
    private static void pick(GamePlayer p, int... values) {
        List<NumberPicker> wheels = new ArrayList<>();
        // Starting from the root of OK's window limits the search to the dialog holding that
        // button.
        wheels(p.find("OK").getRootView(), wheels);
        // A picker with a different number of wheels fails here instead of setting the wrong
        // wheel.
        assertEquals(values.length, wheels.size());
        for (int i = 0; i < values.length; i++) {
            // NumberPicker.setValue does not call the value-change listener.
            wheels.get(i).setValue(values[i]);
        }
        p.run("click OK");
    }

    private static void wheels(View v, List<NumberPicker> out) {
        // Depth-first in child order, so the wheels come out in the order they sit in the view
        // tree.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
