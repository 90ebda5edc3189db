/*
 * Logs in as a guest, then sends the server id and several SubmitRoleInfo calls. It checks what
 * reaches the test server and the analytics log. Role info is a |-separated list of key,value
 * pairs; every call shares one prefix and varies only roleLevel and submitType. The checks show
 * which id each report uses: create_role takes unique_key as role_id, while User.submitRoleInfo
 * takes roleId.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import standin.server.StandInServer;

/** Role info and server: the game's server and role info reach the platform's servers and the analytics SDKs. */
@RunWith(RobolectricTestRunner.class)
public class RoleInfoTest extends JobTest {
    /**
     * Keeps every request received so far whose event_name matches exactly, in arrival order.
     */
    private static List<StandInServer.Request> bi(String event) {
        return server.received().stream().filter(r -> event.equals(r.param("event_name")))
                .collect(Collectors.toList());
    }

    /**
     * Requires "logEvent", the name and then a space, so level1 would not match a level10 line.
     */
    private static boolean afLogged(String text) {
        return ShadowLog.getLogsForTag("AppsFlyer").stream().anyMatch(l -> l.msg.startsWith("logEvent " + text + " "));
    }

    @Test
    public void serverAndRoleReportsReachTheServers() {
        GamePlayer player = started();
        player.run("Login");
        player.run("click auto_login_tv");

        player.run("SetBeldelinServerId 7");
        List<StandInServer.Request> mcenter = requests("act=User.login");
        assertEquals(1, mcenter.size());
        assertEquals("7", mcenter.get(0).param("rid"));

        String role = "roleId,r77|roleName,Hero|unique_key,u77|serverId,7|";
        player.run("SubmitRoleInfo \"" + role + "roleLevel,1|submitType,createRole\"");
        StandInServer.Request created = bi("create_role").get(0);
        assertEquals("u77", created.param("role_id"));
        assertEquals("Hero", created.param("role_name"));
        assertEquals("7", created.param("server_id"));
        assertTrue(requests("/report").stream().anyMatch(r -> "1030".equals(r.param("phase"))));
        assertTrue(afLogged("character"));
        assertEquals("r77", requests("act=User.submitRoleInfo").get(0).param("roleId"));

        player.run("SubmitRoleInfo \"" + role + "roleLevel,1|submitType,enterServer\"");
        assertEquals(1, bi("enter_game").size());

        // trackLevels (manifest: 5,10,20) picks the levels that get their own analytics event.
        player.run("SubmitRoleInfo \"" + role + "roleLevel,10|submitType,upgrade\"");
        player.run("SubmitRoleInfo \"" + role + "roleLevel,11|submitType,upgrade\"");
        // Both upgrades send level_up. Only level 10, which is in the tracked list, also gets its
        // own analytics event.
        assertEquals("10", bi("level_up").get(0).param("role_level"));
        assertEquals("11", bi("level_up").get(1).param("role_level"));
        assertTrue(afLogged("level10"));
        assertFalse(afLogged("level11"));
    }
}
