package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.MainActivityTest.confirm;
import static com.evrelia.intercity.driver.MainActivityTest.dialog;
import static com.evrelia.intercity.driver.MainActivityTest.publishes;
import static com.evrelia.intercity.driver.MainActivityTest.spoken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.MainActivityTest;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.ui.activity.AmapNaviActivity;
import com.evrelia.intercity.driver.ui.dialog.NewOrderDialog;
import com.evrelia.intercity.driver.ui.dialog.NewRentOrderDialog;
import com.evrelia.intercity.driver.ui.dialog.RentDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class RunFragmentTest extends AppTestCase {

    static void click(View screen, int id) {
        // Runs the looper after the click so that dialogs and handlers it triggers have settled
        // before the next check.
        screen.findViewById(id).performClick();
        idle();
    }

    static String state(String businessNo) {
        // Returns the BusinessState, as text, of the first orders row whose BusinessNo equals the
        // given string. It returns null when no row matches; a row without BusinessNo never
        // matches, because equals(null) is false.
        for (JsonElement o : center.table("orders")) {
            if (new JsonPrimitive(businessNo).equals(o.getAsJsonObject().get("BusinessNo"))) {
                return o.getAsJsonObject().get("BusinessState").getAsString();
            }
        }
        return null;
    }

    /** The page the app opened last, with its arguments. */
    static Bundle opened(SimpleBackPage page) {
        // Waits for a started intent and then consumes it, so a later call sees the one after. The
        // page value must match, with -1 as the default when the extra is absent.
        waitUntil(page.name(), () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(page.getValue(), intent.getIntExtra("BUNDLE_KEY_PAGE", -1));
        return intent.getBundleExtra("BUNDLE_KEY_ARGS");
    }

    /** A single order offered by dispatch and grabbed; returns its number. */
    private static String grant() {
        String no = dispatch.offerOrder("1002").get("BusinessNo").getAsString();
        // Pressing buttonGet in the offer dialog grabs the order, and the grant counts as done
        // once Hawk holds KEY_ORDER_INFO.
        waitUntil("the offer", () -> ShadowDialog.getLatestDialog() instanceof NewOrderDialog);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buttonGet);
        waitUntil("the grant", () -> Hawk.get("KEY_ORDER_INFO") != null);
        return no;
    }

    /** City driver on duty on line 11 (成都), queued on it and holding the booked orders it accepted. */
    static MainActivity onLine(int booked, JsonArray[] orders) throws Exception {
        // GPS is switched on before login, and a fix is given after login before the duty checkbox
        // is pressed.
        MainActivityTest.gps(true);
        MainActivity main = loginToMain(CITY_DRIVER);
        MainActivityTest.fix();
        click(main.getWindow().getDecorView(), R.id.checkBoxWork);
        View lines = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(lines, R.id.radioBtn1);
        click(lines, R.id.textViewConfirm);
        // key_state becomes 1 once the driver is on duty.
        waitUntil("on duty", () -> Hawk.get("key_state", 0) == 1);
        dispatch.inviteLine("1001", "11", "成都-德阳");
        waitUntil("the invitation", () -> ShadowDialog.getLatestDialog() instanceof RentDialog);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buttonConfirm);
        // orders works as an out-parameter: the booked orders go into its first slot so the caller
        // gets them along with the returned activity.
        orders[0] = dispatch.bookOrders("1001", booked);
        waitUntil("the booked orders", () -> ShadowDialog.getLatestDialog() instanceof NewRentOrderDialog);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buttonConfirm);
        // Every booked order must be held in KEY_ORDER_INFOS after the confirm.
        assertEquals(booked, Hawk.<List<OrderInfo>>get("KEY_ORDER_INFOS").size());
        return main;
    }

    static View row(MainActivity main, int i) {
        ListView list = (ListView) main.findViewById(R.id.listViewOrder);
        // The list is measured and laid out at 1080 by 1920 before a row is fetched, so that its
        // child rows exist. i is a child index, and getChildAt gives null past the last child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types the fare into the end-of-trip dialog and confirms it. */
    static void fare(String price) {
        View end = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(end, R.id.btnConfirm);
        // The first confirm, with the field empty, must set this error; only the second confirm,
        // after the price is typed, goes on.
        assertEquals("请输入金额", ((EditText) end.findViewById(R.id.editText)).getError());
        ((EditText) end.findViewById(R.id.editText)).setText(price);
        click(end, R.id.btnConfirm);
    }

    @Test
    public void singleTripCallAboardArrivedWithFareOpensPay() throws Exception {
        MainActivity main = loginToMain(SINGLE_DRIVER);
        String no = grant();
        View screen = main.getWindow().getDecorView();
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewOrder).getVisibility());
        click(screen, R.id.imageViewPhone);
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getDataString());

        click(screen, R.id.button1);
        confirm("乘客已上车?");
        // After boarding is confirmed, the button switches to ending the trip, and the order state
        // becomes 5 both on the server and in Hawk.
        waitUntil("StartBuss", () -> "结束行程".equals(text(screen, R.id.button1)));
        assertEquals("5", state(no));
        assertEquals("5", Hawk.<OrderInfo>get("KEY_ORDER_INFO").getBusinessState());

        click(screen, R.id.button1);
        confirm("已到达目的地?");
        fare("35");
        // Ending the trip opens the pay page with the order number, the fare typed and the pickup
        // address.
        Bundle pay = opened(SimpleBackPage.PAY);
        assertEquals(no, pay.getString("orderId"));
        assertEquals("35", pay.getString("price"));
        assertEquals("火车北站", pay.getString("address"));
        // Ending the trip also sets state 6 on the server and clears the stored order.
        assertEquals("6", state(no));
        assertNull(Hawk.get("KEY_ORDER_INFO"));
        assertTrue(spoken().contains("行程已结束"));
    }

    @Test
    public void singleTripPickupPointNavigationAndCancel() throws Exception {
        MainActivityTest.gps(true);
        MainActivity main = loginToMain(SINGLE_DRIVER);
        String no = grant();
        click(main.getWindow().getDecorView(), R.id.viewUp);
        Intent up = shadowOf(app()).getNextStartedActivity();
        // viewUp opens the passenger position page with the pickup address; the test then starts
        // that page itself from the captured intent.
        assertEquals(SimpleBackPage.PASSENGER_POSIITON.getValue(), up.getIntExtra("BUNDLE_KEY_PAGE", -1));
        assertEquals("火车北站", up.getBundleExtra("BUNDLE_KEY_ARGS").getString("address"));
        SimpleBackActivity position = start(SimpleBackActivity.class, up);
        assertTrue(page(position) instanceof PassengerPositionFragment);
        click(position.getWindow().getDecorView(), R.id.viewPosition);
        // The first press comes before any fix and only speaks a wait message; after fix(), a
        // second press opens navigation to the passenger's point.
        assertTrue(spoken().contains("正在获取位置,请稍后"));
        MainActivityTest.fix();
        click(position.getWindow().getDecorView(), R.id.viewPosition);
        Intent navi = shadowOf(app()).getNextStartedActivity();
        assertEquals(AmapNaviActivity.class.getName(), navi.getComponent().getClassName());
        NaviLatLng passenger = navi.getParcelableExtra("end");
        assertEquals(30.692605, passenger.getLatitude(), 1e-6);
        assertEquals(104.075521, passenger.getLongitude(), 1e-6);

        click(main.getWindow().getDecorView(), R.id.button2);
        confirm("确认取消?");
        waitUntil("CancelBuss", () -> Hawk.get("KEY_ORDER_INFO") == null);
        // Cancelling sets the server state to 4, clears the stored order and shows the waiting
        // view.
        assertEquals("4", state(no));
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewWait1).getVisibility());
    }

    @Test
    public void cityLineAboardStartDroppedOffPaidAndEndOnTheNextLine() throws Exception {
        JsonArray[] booked = new JsonArray[1];
        MainActivity main = onLine(2, booked);
        View screen = main.getWindow().getDecorView();
        click(screen, R.id.textViewFinish);
        // Finishing before every passenger is aboard is refused with a dialog.
        assertNotNull(dialog("有乘客未上车"));
        String[] no = new String[2];
        for (int i = 0; i < 2; i++) {
            no[i] = booked[0].get(i).getAsJsonObject().get("BusinessNo").getAsString();
            String people = booked[0].get(i).getAsJsonObject().get("People").getAsString();
            click(row(main, i), R.id.textViewChangeState);
            // Each boarding publishes on AU/A1 the id 1001, the order number, the fixed location
            // and that order's People count.
            assertEquals("1001|" + no[i] + "|104.063497|30.659424|" + people, publishes("AU/A1", () -> confirm("乘客已上车?")));
            assertEquals("送达乘客", text(row(main, i), R.id.textViewChangeState));
        }
        click(screen, R.id.textViewFinish);
        // Starting the trip publishes 1001|0|11 on AW/A1. The button then reads end of trip, but
        // it still refuses while passengers are aboard.
        assertEquals("1001|0|11", publishes("AW/A1", () -> confirm("开始行程?")));
        assertEquals("结束行程", text(screen, R.id.textViewFinish));
        click(screen, R.id.textViewFinish);
        assertNotNull(dialog("有乘客未下车"));

        for (int i = 0; i < 2; i++) {
            click(row(main, i), R.id.textViewChangeState);
            // Rows 0 and 1 get fares 20 and 21. Each drop-off opens the pay page and sets state 6.
            // The PAY_SUCCESS message that dispatch sends afterwards makes the app publish the
            // order and fare on AX/A1.
            fare("2" + i);
            Bundle pay = opened(SimpleBackPage.PAY);
            assertEquals(no[i], pay.getString("orderId"));
            assertEquals("2" + i, pay.getString("price"));
            assertEquals("6", state(no[i]));
            final int fare = 20 + i;
            assertEquals("1001|" + no[i] + "|104.063497|30.659424|" + fare,
                    publishes("AX/A1", () -> dispatch.send("1001", "PAY_SUCCESS", "")));
        }
        // After the last drop-off the app asks whether to end the trip; confirming brings up the
        // line dialog.
        confirm("乘客已全部送达,是否结束行程?");
        View lines = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(lines, R.id.radioBtn2);
        assertEquals("1001|1|12", publishes("AW/A1", () -> click(lines, R.id.textViewConfirm)));
        assertNull(Hawk.get("KEY_LINE_INFO"));
        assertNull(Hawk.get("KEY_ORDER_INFOS"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.viewWait2).getVisibility());
    }
}
