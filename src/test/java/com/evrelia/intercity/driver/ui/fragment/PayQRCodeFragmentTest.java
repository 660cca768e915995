/*
 * Checks the QR payment page against a fresh unpaid order row on the test server. The page must
 * show the code and the fare and ignore back presses. It polls the server through a Handler-posted
 * Runnable, which the test reads by reflection. After a paid answer it posts TAG_PAY_SUCCESS,
 * shows and speaks the amount, and closes after a 10-second countdown. Time moves only through
 * after(n), which runs the main looper's callbacks due in the next n seconds. The cancel path must
 * post the same tag once after confirmation and close the page.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.MainActivityTest.confirm;
import static com.evrelia.intercity.driver.MainActivityTest.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.time.Duration;

public class PayQRCodeFragmentTest extends AppTestCase {
    /**
     * Incremented for each TAG_PAY_SUCCESS event; both tests expect exactly 1.
     */
    private int paySuccess;

    @Subscriber(tag = "TAG_PAY_SUCCESS")
    private void paid(boolean b) {
        paySuccess++;
    }

    /** The QR page as PayFragment opens it for an ended order with a fare of 60.00. */
    private SimpleBackActivity qrPage() {
        // Registration happens here rather than in a setup method, so every test must call qrPage
        // before checking paySuccess; stopListening undoes it.
        EventBus.getDefault().register(this);
        // nanoTime gives each call its own BusinessId, and its own BusinessNo with the QR prefix,
        // so each test polls a row of its own.
        String id = String.valueOf(System.nanoTime()), no = "QR" + id;
        // PayState starts at 0, and the test expects no payment event until passengerPays is
        // called.
        center.add("orders", JsonParser.parseString("{\"BusinessId\":\"" + id + "\",\"BusinessNo\":\"" + no + "\",\"DriverId\":\"9999\","
                + "\"BusinessState\":\"6\",\"BusinessPrice\":\"60.00\",\"PayState\":\"0\"}").getAsJsonObject());
        Bundle args = new Bundle();
        args.putString("url", "http://127.0.0.1:" + center.port() + "/UnionPay/Pages/PayByAli.aspx?P=x");
        args.putInt("type", 2);
        args.putString("merId", "898510148990001");
        args.putString("orderId", no);
        args.putString("price", "60");
        return open(SimpleBackPage.PAY_QRCODE, args);
    }

    private static void after(int seconds) {
        // Advances the paused main looper's clock by the given seconds, running every posted
        // callback that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void qrShownPolledEveryFiveSecondsUntilPaidThenCountsDownAndCloses() throws Exception {
        SimpleBackActivity qr = qrPage();
        View screen = qr.getWindow().getDecorView();
        assertNotNull(((ImageView) screen.findViewById(R.id.imageViewQRCode)).getDrawable());
        assertEquals("60  元", ((TextView) screen.findViewById(R.id.textViewPrice)).getText().toString());
        qr.onBackPressed();
        // The back press is swallowed while the code is shown.
        assertFalse(qr.isFinishing());

        PayQRCodeFragment page = page(qr);
        // mHandler and mRunnable are read by reflection so the test can tell whether the next poll
        // is still queued.
        Handler handler = ReflectionHelpers.getField(page, "mHandler");
        Runnable poll = ReflectionHelpers.getField(page, "mRunnable");
        // At 4 s the first poll is still queued, so the interval is not shorter than 5 s; one more
        // second runs it.
        after(4);
        assertTrue("no poll before 5 s", handler.hasCallbacks(poll));
        after(1);
        // The server's answer arrives asynchronously, so the test waits until the same Runnable is
        // queued again for the next round.
        waitUntil("the unpaid answer schedules the next poll", () -> handler.hasCallbacks(poll));
        assertEquals(0, paySuccess);
        passengerPays();
        after(5);
        waitUntil("the paid answer", () -> screen.findViewById(R.id.viewSuccess).getVisibility() == View.VISIBLE);
        assertEquals(1, paySuccess);
        // After payment the amount is shown as 60.0, not the 60 given in the arguments.
        assertEquals("60.0  元", ((TextView) screen.findViewById(R.id.textViewMoney)).getText().toString());
        assertTrue(spoken().contains("乘客成功付款60.0元"));
        assertEquals("10", ((TextView) screen.findViewById(R.id.textViewSeconds)).getText().toString());
        // The countdown starts at 10: after 9 s the page is still open, and 2 s more close it.
        after(9);
        assertFalse(qr.isFinishing());
        after(2);
        assertTrue(qr.isFinishing());
    }

    @Test
    public void cancelPostsThePayTagAndCloses() {
        SimpleBackActivity qr = qrPage();
        // The right-hand header text acts as cancel; once confirmed, it posts TAG_PAY_SUCCESS
        // although nothing was paid.
        qr.findViewById(R.id.base_right_text).performClick();
        confirm("确认取消支付?");
        assertEquals(1, paySuccess);
        assertTrue(qr.isFinishing());
    }
}
