/*
 * Drives the logged-in driver app against the in-process dispatch MQTT broker and center HTTP
 * server. Each test logs in and goes on duty by clicking the work box. It then has dispatch push
 * offers, invitations or commands, and checks what the app publishes on an A1 topic along with
 * dialogs, views and Hawk keys. Helpers count a topic's messages before an action and wait on the
 * main looper for a new one, so each publish assertion reads the first message after that action.
 */
package com.evrelia.intercity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.location.AMapLocationClient;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.service.LocationService;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.intercity.driver.ui.dialog.NewOrderDialog;
import com.evrelia.intercity.driver.ui.dialog.NewRentOrderDialog;
import com.evrelia.intercity.driver.ui.dialog.RentDialog;
import com.evrelia.intercity.driver.ui.fragment.RunFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

/** Main and Run driven by the dispatch stand-in over MQTT. */
public class MainActivityDutyTest extends AppTestCase {
    private MainActivity main;
    private CheckBox work;
    /**
     * Driver id stored in Hawk at login; every payload the app publishes starts with it.
     */
    private String id;

    @Before
    public void freshProcess() {
        // This static counter of unanswered pushes lives outside the activity, so it is zeroed per
        // test; offDutyAfterThreeUnanswered waits for it to reach 1, 2 and 3.
        PushService.sUnResponseTimes = 0;
        // Some tests change how dispatch answers the duty check, so each test starts with the
        // accepting answer "suc".
        dispatch.setCheckAnswer("suc");
    }

    /** Logs in with GPS on and one fix in 成都 stored by Main. */
    private void login(String phone) throws Exception {
        // Permission and an enabled GPS provider are set before loginToMain starts Main and its
        // services.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main = loginToMain(phone);
        work = (CheckBox) main.findViewById(R.id.checkBoxWork);
        id = Hawk.get("KEY_USER_ID");
        Address a = new Address(Locale.CHINA);
        a.setLocality("成都市");
        a.setSubLocality("金牛区");
        // The geocoder answers lookups with this single address in 成都市.
        shadowOf(AMapLocationClient.geocoder(app())).setFromLocation(Collections.singletonList(a));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(30.695);
        l.setLongitude(104.073);
        // Speed 12.36 appears rounded as 12.4 in the AL/A1 payload checked by the first test.
        l.setSpeed(12.36f);
        shadowOf(lm).simulateLocation(l);
        // KEY_LAST_CITY appearing marks the fix as stored; tests then read KEY_LAST_LON,
        // KEY_LAST_LAT and KEY_LAST_TIME.
        waitUntil("the fix stored", () -> Hawk.get("KEY_LAST_CITY") != null);
    }

    private static void click(View v) {
        v.performClick();
        // Running the looper lets handlers posted by the click finish before the next assertion.
        idle();
    }

    private static int count(String topic) {
        return dispatch.received(topic).size();
    }

    private interface Action {
        void run() throws Exception;
    }

    /** Runs the action and returns the next payload the driver publishes on topic. */
    private static String after(String topic, Action action) throws Exception {
        // Counting first means a message published during the action is not missed. With three
        // already on the topic, the method waits for a fourth and returns index 3, the first one
        // after the action.
        int n = count(topic);
        action.run();
        waitUntil(topic, () -> count(topic) > n);
        return dispatch.received(topic).get(n);
    }

    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing dialog or message view yields "", so callers can compare text without null
        // checks.
        TextView t = d == null ? null : (TextView) d.findViewById(R.id.view_dialog_message);
        return t == null ? "" : t.getText().toString();
    }

    private static void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_confirm));
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Waits until the latest dialog is of the asked type and is showing, not merely created.
        waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private void waitOnDuty() {
        // On duty shows as a disabled work box labelled 听单中.
        waitUntil("on duty", () -> !work.isEnabled() && "听单中".contentEquals(work.getText()));
    }

    /** Goes on duty in city mode on the line of the given radio button; returns the AA/A1 payload. */
    private String cityOnDuty(int radio) throws Exception {
        String aa = after("AA/A1", () -> {
            click(work);
            Dialog choose = ShadowDialog.getLatestDialog();
            assertEquals("德阳  ->  成都", ((TextView) choose.findViewById(R.id.radioBtn2)).getText().toString());
            click(choose.findViewById(radio));
            click(choose.findViewById(R.id.textViewConfirm));
        });
        waitOnDuty();
        return aa;
    }

    private View run(int viewId) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Views are looked up in the first RunFragment among Main's fragments.
            if (f instanceof RunFragment) return f.getView().findViewById(viewId);
        }
        throw new AssertionError("no RunFragment");
    }

    private String runText(int viewId) {
        return ((TextView) run(viewId)).getText().toString();
    }

    @Test
    public void goesOnDutyReportsTheStoredFixAndGoesOff() throws Exception {
        login(SINGLE_DRIVER);
        // Single-order mode publishes id|2|0|0|0 on going on duty; the second field is 2 here and
        // 1 in the off-duty payload below.
        assertEquals(id + "|2|0|0|0", after("AA/A1", () -> click(work)));
        waitOnDuty();
        assertEquals(View.VISIBLE, main.findViewById(R.id.checkBoxRest).getVisibility());
        String fix = id + "|" + Hawk.get("KEY_LAST_LON") + "|" + Hawk.get("KEY_LAST_LAT") + "|12.4|" + Hawk.get("KEY_LAST_TIME");
        // Starting the services sends the stored fix at once, and 10 s of looper time sends it
        // again, so the report repeats on a timer.
        assertEquals(fix, after("AL/A1", AppTestCase::startServices));
        assertEquals(fix, after("AL/A1", () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))));

        click(main.findViewById(R.id.buttonNotWork));
        assertEquals("确认收车?", message());
        assertEquals(id + "|1|0|0|0", after("AA/A1", MainActivityDutyTest::confirm));
        waitUntil("off duty", () -> work.isEnabled() && "出车".contentEquals(work.getText()));
        assertEquals(View.GONE, main.findViewById(R.id.checkBoxRest).getVisibility());
        // Going off duty stops the location service.
        assertEquals(LocationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void dispatchRefusesTimesOutAsksOrForcesOff() throws Exception {
        login(SINGLE_DRIVER);
        // "cannot" makes dispatch refuse: the app shows the refusal and leaves the box unchecked.
        dispatch.setCheckAnswer("cannot");
        click(work);
        waitUntil("refusal", () -> "此车已有账号出车，无法出车!".equals(message()));
        assertFalse(work.isChecked());

        dispatch.setCheckAnswer("none");
        after("AA/A1", () -> click(work));
        // "none" leaves the check unanswered, and 10 s of looper time fire the app's timeout
        // message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("响应超时,请重试!", message());
        assertFalse(work.isChecked());

        dispatch.setCheckAnswer("ask");
        click(work);
        waitUntil("the take-over question", () -> message().startsWith("此车已有账号出车,继续出车"));
        // Confirming the take-over question publishes 0 in the second field.
        assertEquals(id + "|0|0|0|0", after("AA/A1", MainActivityDutyTest::confirm));
        waitOnDuty();

        // FORCE_CHECK_OUT shows a toast, resets the work box, rest box, off-duty button and
        // key_state to 0, and stops the location service.
        dispatch.send(id, "FORCE_CHECK_OUT", "");
        waitUntil("forced off", () -> "强制下班".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(work.isEnabled());
        assertFalse(work.isChecked());
        assertEquals("出车", work.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.checkBoxRest).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.buttonNotWork).getVisibility());
        assertEquals(0, (int) Hawk.get("key_state", -1));
        assertEquals(LocationService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());

        // the screen closes while a request waits for its answer: the timeout no longer acts
        dispatch.setCheckAnswer("none");
        after("AA/A1", () -> click(work));
        // Called mid-test here; when the @After run comes later, it finds the lists already
        // cleared.
        closeScreens();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNotEquals("响应超时,请重试!", message());
    }

    @Test
    public void blacklistedDriverIsRefused() throws Exception {
        String phone = "13700137000";
        // center is started once and shared by all tests, so the blacklisted driver is added only
        // if no earlier test did. It copies the second driver row, with UserState 4.
        if (!center.table("drivers").toString().contains(phone)) {
            JsonObject d = center.table("drivers").get(1).getAsJsonObject();
            d.addProperty("Phone", phone);
            d.addProperty("DriverId", "1009");
            d.addProperty("UserState", "4");
            center.add("drivers", d);
        }
        login(phone);
        int n = count("AA/A1");
        click(work);
        assertEquals("您的账号已被列入黑名单,无法出车!", message());
        assertFalse(work.isChecked());
        // The refusal happens inside the app: no duty request is published.
        assertEquals(n, count("AA/A1"));
    }

    @Test
    public void restingDriverGetsNoOfferAndPingIsAnswered() throws Exception {
        login(SINGLE_DRIVER);
        click(work);
        waitOnDuty();
        CheckBox rest = (CheckBox) main.findViewById(R.id.checkBoxRest);
        click(rest);
        dispatch.offerOrder(id);
        // the ping comes after the offer on the same link, so once it is answered the offer was handled
        assertEquals(id + "|ping", after("AZ/A1", () -> dispatch.command("ping " + id)));
        assertFalse(ShadowDialog.getLatestDialog() instanceof NewOrderDialog);
        // With rest unchecked, the next offer opens NewOrderDialog.
        click(rest);
        dispatch.offerOrder(id);
        shown(NewOrderDialog.class);

        // resting when the driver logs out: the next login starts with the box, and offers, on again
        click(rest);
        closeScreens();
        login(SINGLE_DRIVER);
        assertFalse(((CheckBox) main.findViewById(R.id.checkBoxRest)).isChecked());
        click(work);
        waitOnDuty();
        dispatch.offerOrder(id);
        shown(NewOrderDialog.class);
    }

    @Test
    public void offerGrabbedAndGrantedEndsOnRun() throws Exception {
        login(SINGLE_DRIVER);
        click(work);
        waitOnDuty();
        dispatch.offerOrder(id);
        NewOrderDialog ignored = shown(NewOrderDialog.class);
        // An offer left alone for 30 s of looper time closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(ignored.isShowing());

        JsonObject o = dispatch.offerOrder(id);
        String bid = o.get("BusinessId").getAsString();
        NewOrderDialog offer = shown(NewOrderDialog.class);
        // The grab publishes AE/A1 and then AF/A1, both id|BusinessId. AF is counted before the
        // click, so one arriving before the AE wait ends is still seen.
        int af = count("AF/A1");
        assertEquals(id + "|" + bid, after("AE/A1", () -> click(offer.findViewById(R.id.buttonGet))));
        waitUntil("AF/A1", () -> count("AF/A1") > af);
        assertEquals(id + "|" + bid, dispatch.received("AF/A1").get(af));
        // The granted order is stored in KEY_ORDER_INFO and shown on Run with its from-address and
        // a count of one.
        assertEquals(bid, Hawk.<OrderInfo>get("KEY_ORDER_INFO").getBusinessId());
        assertEquals(o.get("FromAddress").getAsString(), runText(R.id.textViewFromAddress));
        assertEquals(View.VISIBLE, run(R.id.viewOrder).getVisibility());
        assertEquals("已接:1单", runText(R.id.textViewCount));
    }

    @Test
    public void cityDriverQueuesOnItsLineAndTakesBookedOrders() throws Exception {
        login(CITY_DRIVER);
        assertEquals(id + "|2|12|0|0", cityOnDuty(R.id.radioBtn2));

        dispatch.inviteLine(id, null, null);
        RentDialog invite = shown(RentDialog.class);
        assertEquals(id + "|12|0|0", after("AP/A1", () -> click(invite.findViewById(R.id.buttonConfirm))));
        assertEquals("12", Hawk.<LineInfo>get("KEY_LINE_INFO").getLineNo());
        assertEquals("线路12", runText(R.id.textViewLine));

        dispatch.inviteLine(id, null, "别的线路");
        RentDialog refuse = shown(RentDialog.class);
        String ap = after("AP/A1", () -> {
            click(refuse.findViewById(R.id.buttonCancel));
            click(refuse.findViewById(R.id.radioButtonOther));
            click(refuse.findViewById(R.id.buttonConfirm));
        });
        // Refusing with the other reason publishes id|12|1|2, and the stored line name stays 线路12.
        assertEquals(id + "|12|1|2", ap);
        assertEquals("线路12", Hawk.<LineInfo>get("KEY_LINE_INFO").getLineName());

        String refused = dispatch.bookOrders(id, 1).get(0).getAsJsonObject().get("BusinessNo").getAsString();
        NewRentOrderDialog refuseOrders = shown(NewRentOrderDialog.class);
        String ar = after("AR/A1", () -> {
            click(refuseOrders.findViewById(R.id.buttonCancel));
            click(refuseOrders.findViewById(R.id.radioButtonOther));
            click(refuseOrders.findViewById(R.id.buttonConfirm));
        });
        // A refused booking publishes id|1|<BusinessNo>$1$2 and stores no order list.
        assertEquals(id + "|1|" + refused + "$1$2", ar);
        assertNull(Hawk.get("KEY_ORDER_INFOS"));

        JsonArray booked = dispatch.bookOrders(id, 2);
        NewRentOrderDialog orders = shown(NewRentOrderDialog.class);
        String no1 = booked.get(0).getAsJsonObject().get("BusinessNo").getAsString();
        String no2 = booked.get(1).getAsJsonObject().get("BusinessNo").getAsString();
        // Confirming two bookings publishes id|2 followed by one BusinessNo$0$0 per order.
        assertEquals(id + "|2|" + no1 + "$0$0|" + no2 + "$0$0", after("AR/A1", () -> click(orders.findViewById(R.id.buttonConfirm))));
        assertEquals(2, Hawk.<List<?>>get("KEY_ORDER_INFOS").size());
        assertEquals(2, ((ListView) run(R.id.listViewOrder)).getAdapter().getCount());
        int people = booked.get(0).getAsJsonObject().get("People").getAsInt() + booked.get(1).getAsJsonObject().get("People").getAsInt();
        // The total is the sum of both orders' People plus 人; for example, 2 and 3 give 5人.
        assertEquals(people + "人", runText(R.id.textViewTotal));
        assertEquals("已接:1单", runText(R.id.textViewCount));
        // Answered pushes leave the unanswered counter at 0.
        assertEquals(0, PushService.sUnResponseTimes);
    }

    /** Three pushes left unanswered: only the last dialog's timer acts (replaced ones were dismissed) and takes the driver off duty. */
    private void offDutyAfterThreeUnanswered(Supplier<String> push, String warn) throws Exception {
        login(CITY_DRIVER);
        cityOnDuty(R.id.radioBtn1);
        int aa = count("AA/A1");
        String tail = null;
        // Each push waits for the counter to reach its own number, so the three are counted one by
        // one.
        for (int i = 1; i <= 3; i++) {
            tail = push.get();
            int pushes = i;
            waitUntil("push " + i, () -> PushService.sUnResponseTimes == pushes);
        }
        // 30 s of looper time let the remaining dialog's timer run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitUntil("off duty", () -> work.isEnabled() && "出车".contentEquals(work.getText()));
        // The automatic off-duty payload is id|1|11 plus the last push's tail; for an invitation
        // that gives id|1|11|1|11.
        assertEquals(id + "|1|11|" + tail, dispatch.received("AA/A1").get(aa));
        // Counting the warning among every dialog shown in the test, not just the latest, catches
        // a second timer firing.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> {
            TextView t = d.findViewById(R.id.view_dialog_message);
            return t != null && warn.contentEquals(t.getText());
        }).count());
    }

    @Test
    public void threeUnansweredLineInvitationsTakeTheDriverOffDuty() throws Exception {
        offDutyAfterThreeUnanswered(() -> {
            dispatch.inviteLine(id, null, null);
            // Invitations end the off-duty payload with 1|11.
            return "1|11";
        }, "由于您长时间未响应排队,已自动收车!");
    }

    @Test
    public void threeUnansweredBookedOrdersTakeTheDriverOffDuty() throws Exception {
        // Bookings end the off-duty payload with 2| and the order's BusinessNo.
        offDutyAfterThreeUnanswered(() -> "2|" + dispatch.bookOrders(id, 1).get(0).getAsJsonObject().get("BusinessNo").getAsString(),
                "由于您长时间未响应招车,已自动收车!");
    }

    @Test
    public void noNetworkBarFollowsTheLinkAndBackgroundMessagesNotify() throws Exception {
        login(SINGLE_DRIVER);
        View bar = main.findViewById(R.id.viewNetWork);
        // The bar hides once the MQTT link is up.
        waitUntil("link up", () -> bar.getVisibility() == View.GONE);

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // While Main is paused, NEW_MESSAGE becomes notification 0 carrying the message text, and
        // resuming cancels it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        dispatch.send(id, "NEW_MESSAGE", "通知#明早7点发车");
        waitUntil("notification 0", () -> shadowOf(nm).getNotification(0) != null);
        assertEquals("通知#明早7点发车", shadowOf(nm).getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertNull(shadowOf(nm).getNotification(0));

        // the same client id connecting elsewhere takes the driver's link over
        MqttClient other = new MqttClient("tcp://127.0.0.1:" + dispatch.port(), id, new MemoryPersistence());
        // Connecting with the driver's id as client id makes the broker drop the app's link, which
        // shows the bar and makes publishMessage return false.
        other.connect();
        waitUntil("link down", () -> bar.getVisibility() == View.VISIBLE);
        assertFalse(PushService.publishMessage("AZ/A1", id + "|down"));
        if (other.isConnected()) other.disconnect();
        other.close();
        // Once the other client leaves, the app reconnects by itself and publishing succeeds
        // again.
        waitUntil("link up again", () -> bar.getVisibility() == View.GONE);
        assertTrue(PushService.publishMessage("AZ/A1", id + "|up"));
    }
}
