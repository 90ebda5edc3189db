/*
 * Sends `GetIPLocation` commands and checks the country the game receives through
 * `InvokeSdkControl`; an invalid address or a host name adds no message at all.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IP location: an IP's country from the database in the assets; a bad ip sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class IpLocationTest extends JobTest {
    /**
     * The inner JSON is a string inside the outer JSON, hence the escaped quotes; `%s` takes the
     * country code.
     */
    private static final String FOUND = "{\"method_name\":\"A2U_GetIPLocation\",\"json\":\"{\\\"ip_location\\\":\\\"%s\\\"}\"}";

    @Test
    public void theCountryOfAnIpReachesTheGame() {
        GamePlayer p = started();
        p.run("GetIPLocation 8.8.8.8");
        assertEquals(String.format(FOUND, "US"), p.lastMessage("InvokeSdkControl"));
        int before = p.messages().size();
        // 256 is out of range for an IPv4 part, so the address is rejected, just like the host
        // name on the next line.
        p.run("GetIPLocation 8.8.8.256");
        p.run("GetIPLocation localhost");
        assertEquals(before, p.messages().size());
    }
}
