/*
 * Checks the gas order detail page. With no order in its arguments, the page toasts a load failure
 * and closes. With an order, the pay button opens the web pay page with a URL whose P parameter is
 * URL-safe Base64 of a query string, and the page then polls the payment status on a five-second
 * timer. The test subscribes on the default event bus to count the refresh events the page posts
 * once payment is seen, and it unregisters after each test.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.evrelia.intercity.driver.entity.GasOrderInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;
import java.util.Base64;

public class GasOrderInfoFragmentTest extends AppTestCase {
    /**
     * Number of TAG_GAS_REFRESH_SUCCESS posts received; the test expects 0 while unpaid and
     * exactly 1 after payment.
     */
    private int refreshed;

    @Subscriber(tag = "TAG_GAS_REFRESH_SUCCESS")
    private void onRefresh(Boolean done) {
        refreshed++;
    }

    @After
    public void stopListening() {
        // Without this, the instance stays on the shared default bus and would keep counting
        // refresh posts sent by later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void payOpensThePayPageAndPollsUntilPaid() throws Exception {
        loginToMain(CITY_DRIVER);
        // An empty Bundle carries no "info" entry, which is the load-failure case asserted next.
        SimpleBackActivity none = open(SimpleBackPage.GAS_ORDER_INFO, new Bundle());
        assertEquals("详情加载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        // The first stored gas order is given this test's ListID 7928 and DriverId 1928 and added,
        // so the page has a matching server row.
        JsonObject row = center.table("gasOrders").get(0).getAsJsonObject();
        row.addProperty("ListID", "7928");
        row.addProperty("DriverId", "1928");
        center.add("gasOrders", row);
        Bundle args = new Bundle();
        args.putSerializable("info", new Gson().fromJson(row, GasOrderInfo.class));
        SimpleBackActivity gas = open(SimpleBackPage.GAS_ORDER_INFO, args);
        // Registered only after the failed open, so any refresh counted comes from the page under
        // test.
        EventBus.getDefault().register(this);

        gas.findViewById(R.id.btnPay).performClick();
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(SimpleBackPage.WEBVIEW.getValue(), web.getIntExtra("BUNDLE_KEY_PAGE", 0));
        String url = web.getBundleExtra("BUNDLE_KEY_ARGS").getString("url");
        String page = "http://127.0.0.1:" + center.port() + "/UnionPay/Pages/PayByGas.aspx?P=";
        assertTrue(url, url.startsWith(page));
        // Decoding the text after P= yields the query string; it carries order 7928, an amount of
        // 4380 that the success toast later shows as 43.80 (4380 / 100), and the logged-in user
        // 1001.
        String request = new String(Base64.getUrlDecoder().decode(url.substring(page.length())), UTF_8);
        assertTrue(request, request.startsWith("orderId=7928_3&txnAmt=4380&userId=1001&"));

        // unpaid: the check is asked again 5 s later
        Handler handler = ReflectionHelpers.getStaticField(GasOrderInfoFragment.class, "sHandler");
        // The static handler and the page's polling runnable are read by reflection so the test
        // can see the check being posted again.
        Runnable check = ReflectionHelpers.getField(page(gas), "mRunnable");
        // Advancing the main looper five seconds runs the first check; the server still answers
        // unpaid, so the runnable is queued again and the page stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil("the unpaid answer", () -> handler.hasCallbacks(check));
        assertFalse(gas.isFinishing());
        assertEquals(0, refreshed);

        // Once the payment is recorded, the next five-second check sees it: the page posts one
        // refresh event, toasts the amount, speaks a confirmation and closes.
        passengerPays();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil("the paid answer", gas::isFinishing);
        assertEquals(1, refreshed);
        assertEquals("支付43.80元成功", ShadowToast.getTextOfLatestToast());
        assertEquals("支付成功", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
