/*
 * Checks rating a finished order from its detail page. With no stars, the page toasts and still
 * shows the order's addresses and pay mode. A rating with a remark is stored on the server, shown
 * on the page, locks the rating bar and posts one list refresh event. Rating the same
 * still-unrated OrderInfo again, as a stale list would, gets a server refusal dialog and no
 * further refresh. rate opens a fresh detail page for each attempt.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class OrderInfoFragmentTest extends AppTestCase {
    /**
     * Number of TAG_REFRESH_SUCCESS posts since registration; it must stay at 1 after the refusal.
     */
    private int refreshed;

    @Subscriber(tag = "TAG_REFRESH_SUCCESS")
    private void onRefresh(Boolean done) {
        refreshed++;
    }

    @After
    public void stopListening() {
        // Stops this instance from counting refresh posts made by later tests on the shared bus.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aFinishedOrderIsRatedOnceAndTheListRefreshed() {
        JsonObject order = center.table("orders").get(0).getAsJsonObject();
        order.addProperty("BusinessId", "5926");
        order.addProperty("DriverId", "1926");
        center.add("orders", order);
        // Built once before any rating, so every rate call passes an order that still looks
        // unrated, even after the server has stored a rating.
        OrderInfo unrated = new Gson().fromJson(order, OrderInfo.class);
        EventBus.getDefault().register(this);

        // Zero stars is refused by the page with a toast, so nothing is stored and no refresh is
        // posted.
        SimpleBackActivity info = rate(unrated, 0, "");
        assertEquals("请对此次服务进行评分", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                order.get("FromAddress").getAsString(), order.get("ToAddress").getAsString(), order.get("PayModeName").getAsString())));
        info = rate(unrated, 4, "准时");
        waitUntil("the rating answer", () -> refreshed == 1);
        // Scans every order for BusinessId 5926; if several match, the last one is kept.
        JsonObject stored = null;
        for (JsonElement e : center.table("orders")) {
            if (e.getAsJsonObject().get("BusinessId").getAsString().equals("5926")) {
                stored = e.getAsJsonObject();
            }
        }
        // Four stars come back from the stored row as the string "4.0".
        assertEquals("4.0 准时", stored.get("DriverAssess").getAsString() + " " + stored.get("DriverRemark").getAsString());
        TextView shown = (TextView) info.findViewById(R.id.textViewEvaluate);
        assertEquals(View.VISIBLE + " 准时", shown.getVisibility() + " " + shown.getText());
        // isIndicator being true means the bar no longer accepts input once the order is rated.
        assertTrue(((RatingBar) info.findViewById(R.id.ratingbar_default)).isIndicator());

        // the same order from a stale list: the server refuses, nothing is refreshed
        rate(unrated, 3, "");
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("订单已评价"));
        assertEquals(1, refreshed);
    }

    /** Opens the order's detail as the order list does, gives it some stars and a remark, and taps 评价. */
    private static SimpleBackActivity rate(OrderInfo order, int stars, String remark) {
        Bundle args = new Bundle();
        args.putSerializable("info", order);
        SimpleBackActivity info = open(SimpleBackPage.ORDER_INFO, args);
        ((RatingBar) info.findViewById(R.id.ratingbar_default)).setRating(stars);
        ((EditText) info.findViewById(R.id.editTextEvaluate)).setText(remark);
        info.findViewById(R.id.buttonEvaluate).performClick();
        return info;
    }
}
