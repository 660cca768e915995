/*
 * Drives the pay page end to end against the local test server. A driver is logged in and given an
 * order, and the page is opened with the same arguments a finished trip passes. The QR-code button
 * must close the page and hand the payment page URL and the merchant fields to the QR page. The
 * cash button must mark the server's order paid and post one TAG_PAY_SUCCESS event. A second cash
 * attempt must show the server's refusal without posting again.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.click;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.text;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.warning;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.Base64;

/** The fare of a finished trip, paid by QR code or in cash. */
public class PayFragmentTest extends AppTestCase {
    /**
     * Counts TAG_PAY_SUCCESS events received while this instance is registered; the cash checks
     * expect 1 after the first settlement and still 1 after the refused second one.
     */
    private int paid;

    /**
     * Receives events only between the register call in the test and stopListening; the Boolean
     * payload is ignored.
     */
    @Subscriber(tag = "TAG_PAY_SUCCESS")
    private void onPaid(Boolean done) {
        paid++;
    }

    @After
    public void stopListening() {
        // Unregistering after every test keeps this instance from counting events posted by later
        // tests on the shared EventBus.
        EventBus.getDefault().unregister(this);
    }

    /** The pay page as the Run page opens it when a trip ends. */
    private static SimpleBackActivity pay() {
        Bundle args = new Bundle();
        // The row checked after the cash payment is looked up by BusinessNo B5955, the same value
        // passed here as orderId.
        args.putString("orderId", "B5955");
        args.putString("price", "36");
        args.putString("address", "成都东站");
        return open(SimpleBackPage.PAY, args);
    }

    @Test
    public void qrCodeComesFromThePaymentServerAndCashSettlesOnce() throws Exception {
        loginToMain(UserCenterFragmentTest.newDriver("1955"));
        OrderListFragmentTest.addOrder("5955", "1955");
        SimpleBackActivity qr = pay();
        assertEquals("36  元 成都东站", text(qr, R.id.textViewPrice) + " " + text(qr, R.id.textViewAddress));
        click(qr, R.id.buttonQRCode);
        waitUntil("the QR page", qr::isFinishing);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(SimpleBackPage.PAY_QRCODE.getValue(), next.getIntExtra("BUNDLE_KEY_PAGE", 0));
        Bundle args = next.getBundleExtra("BUNDLE_KEY_ARGS");
        // The part after P= is URL-safe Base64; decoding it as UTF-8 gives the key=value request
        // checked below, and startsWith leaves the city value unchecked.
        String page = "http://127.0.0.1:" + center.port() + "/UnionPay/Pages/PayByAli.aspx?P=", url = args.getString("url");
        assertTrue(url, url.startsWith(page));
        String request = new String(Base64.getUrlDecoder().decode(url.substring(page.length())), UTF_8);
        assertTrue(request, request.startsWith("subject=车费&body=成都东站&price=36&driverid=1955&drivername=李师傅&orderid=B5955&city="));
        // type 2 and the merchant id must reach the QR page unchanged, together with the order
        // number and the fare from the pay arguments.
        assertEquals("2 898510148990002 B5955 36", args.getInt("type") + " " + args.getString("merId") + " "
                + args.getString("orderId") + " " + args.getString("price"));

        // Registered only now, so the QR step above cannot add to paid.
        EventBus.getDefault().register(this);
        SimpleBackActivity cash = pay();
        click(cash, R.id.buttonCash);
        waitUntil("the cash settled", cash::isFinishing);
        assertEquals(1, paid);
        // After a cash payment the server row must hold PayMode 1, PayState 1 and the fare 36.
        JsonObject order = UserCenterFragmentTest.row("orders", "BusinessNo", "B5955");
        assertEquals("1 1 36", order.get("PayMode").getAsString() + " " + order.get("PayState").getAsString() + " "
                + order.get("BusinessPrice").getAsString());
        // settled already: the server's refusal is shown and nothing is announced
        SimpleBackActivity again = pay();
        assertEquals("订单已支付", warning(() -> click(again, R.id.buttonCash)));
        assertEquals(1, paid);
    }
}
