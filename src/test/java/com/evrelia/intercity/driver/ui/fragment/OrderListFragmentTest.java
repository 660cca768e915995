/*
 * Checks that the trip list shows only the one order seeded for a new driver, that a tap opens
 * that order's detail, and that submitting a rating there reloads the list. addOrder, also used by
 * other tests, copies the first stored order, marks it finished, unpaid and unrated, gives it new
 * ids and adds it to the fake center's orders table.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.click;
import static com.evrelia.intercity.driver.ui.fragment.UserCenterFragmentTest.go;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Arrays;

/** The driver's trips, their detail, and the reload after a rating. */
public class OrderListFragmentTest extends AppTestCase {

    /** Adds a finished, unpaid, unrated order (成都东站 → 德阳客运中心) for the driver. */
    static void addOrder(String id, String driverId) {
        JsonObject o = center.table("orders").get(0).getAsJsonObject();
        // BusinessState 6 is what the list shows as finished, as asserted below; PayState 0 and an
        // empty DriverAssess leave the order unpaid and unrated.
        for (String[] kv : new String[][]{{"BusinessState", "6"}, {"PayState", "0"}, {"DriverAssess", ""}}) {
            o.addProperty(kv[0], kv[1]);
        }
        o.addProperty("BusinessId", id);
        o.addProperty("BusinessNo", "B" + id);
        o.addProperty("DriverId", driverId);
        center.add("orders", o);
    }

    @Test
    public void onlyTheDriversOrdersAreListedAndARatingReloadsThem() throws Exception {
        String phone = UserCenterFragmentTest.newDriver("1952");
        addOrder("5952", "1952");
        SimpleBackActivity list = go(loginToMain(phone), R.id.viewTrp, OrderListFragment.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.base_recycler_view);
        waitUntil("the orders", () -> rv.getAdapter().getItemCount() > 0);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Measuring and laying out creates the RecyclerView's children, so texts and getChildAt
        // can find them.
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        assertTrue(texts(rv).containsAll(Arrays.asList("已完成", "成都东站", "德阳客运中心")));

        rv.getChildAt(0).performClick();
        SimpleBackActivity info = next(list, SimpleBackActivity.class);
        assertEquals("5952", ((OrderInfo) page(info).getArguments().getSerializable("info")).getBusinessId());
        // This second order, added after the list loaded, can only appear if the rating makes the
        // list reload, which the count of 2 confirms.
        addOrder("5953", "1952");
        ((RatingBar) info.findViewById(R.id.ratingbar_default)).setRating(4);
        click(info, R.id.buttonEvaluate);
        waitUntil("the list reloaded", () -> rv.getAdapter().getItemCount() == 2);
    }
}
