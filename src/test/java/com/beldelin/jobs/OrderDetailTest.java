/*
 * Sends GetOrderDetail for two catalogue products and one unknown id. It checks the OrderDetail
 * JSON for each known product, and checks that the unknown id adds no message at all.
 */
package com.beldelin.jobs;

import static org.junit.Assert.assertEquals;

import com.beldelin.start.GamePlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Product prices from the billing stand-in's catalogue (stubs/catalogue.properties). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends JobTest {
    @Test
    public void eachKnownProductGetsItsPriceAndAnUnknownOneNothing() {
        GamePlayer player = started();
        player.run("GetOrderDetail gem_1200");
        assertEquals("{\"order\":\"gem_1200\",\"price\":\"$9.99\"}", player.lastMessage("OrderDetail"));
        player.run("GetOrderDetail sub_month_card"); // a subscription: priced by its first offer
        assertEquals("{\"order\":\"sub_month_card\",\"price\":\"$4.99\"}", player.lastMessage("OrderDetail"));
        // The count is taken before the unknown id, so any message it produced would show up as
        // growth.
        int before = player.messages().size();
        player.run("GetOrderDetail no_such_item");
        assertEquals(before, player.messages().size());
    }
}
