/*
 * Covers adding a walk-up passenger from the run screen and carrying that passenger to the end of
 * the line. As tried here, the AddPsngerFragment form first refuses a missing drop-off, then a bad
 * phone number, then too many seats. It then publishes the addition on AS/A1 and stores it as the
 * second local order. Back on the run screen, the booked passenger is dropped off through the
 * online payment path and the added one through cash settlement.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.MainActivityTest.confirm;
import static com.evrelia.intercity.driver.MainActivityTest.publishes;
import static com.evrelia.intercity.driver.ui.fragment.RunFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AddPsngerFragmentTest extends AppTestCase {

    /** Taps 完成 (one tap per second, as SingleClickListener allows). */
    private static void done(View page, String refusal) {
        // A second of looper time passes before every tap, so consecutive taps are never closer
        // than one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(page, R.id.base_right_text);
        // A null refusal means the tap is expected to succeed without any dialog.
        if (refusal != null) {
            confirm(refusal);
        }
    }

    @Test
    public void addPassengerSearchesTheDropOffChecksFreeSeatsAndReports() throws Exception {
        JsonArray[] booked = new JsonArray[1];
        MainActivity main = RunFragmentTest.onLine(1, booked);
        // onLine(1, booked) fills booked[0] with the booked orders, and aboard is the People count
        // of the first one.
        int aboard = booked[0].get(0).getAsJsonObject().get("People").getAsInt();
        click(main.getWindow().getDecorView(), R.id.textViewAdd);
        SimpleBackActivity add = next(main, SimpleBackActivity.class);
        assertTrue(page(add) instanceof AddPsngerFragment);
        View page = add.getWindow().getDecorView();
        // An empty form is refused first because no drop-off is chosen.
        done(page, "请选择下车地点");

        Address a = new Address(Locale.CHINA);
        a.setFeatureName("春熙路");
        a.setAddressLine(0, "成都市锦江区春熙路");
        a.setLatitude(30.657);
        a.setLongitude(104.081);
        // The geocoder answers with one entry, so typing 春熙 fills the list with a single row.
        shadowOf(AMapLocationClient.geocoder(app())).setFromLocation(Collections.singletonList(a));
        ((EditText) page.findViewById(R.id.editTextAddress)).setText("春熙");
        ListView list = (ListView) page.findViewById(R.id.listView);
        waitUntil("the POI answer", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertEquals("春熙路", ((TextView) page.findViewById(R.id.editTextAddress)).getText().toString());

        ((EditText) page.findViewById(R.id.editTextPhone)).setText("12345");
        // 12345 is rejected as a phone number, and the 11-digit number that follows is accepted.
        done(page, "请输入正确的手机号");
        ((EditText) page.findViewById(R.id.editTextPhone)).setText("13700137009");
        click(page, R.id.radioButton4);
        // Four seats exceed what is free. With aboard 2, the refusal reads 剩余座位数:2 and
        // radioButton2 is picked. The array covers only 1 to 3 free seats, so aboard must be 1 to
        // 3.
        done(page, "剩余座位数:" + (4 - aboard));
        int left = 4 - aboard;
        click(page, new int[]{R.id.radioButton1, R.id.radioButton2, R.id.radioButton3}[left - 1]);
        // The payload ends with the number of seats chosen.
        assertEquals("1001|11|" + left, publishes("AS/A1", () -> done(page, null)));
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        List<OrderInfo> orders = Hawk.get("KEY_ORDER_INFOS");
        // Index 1 is the added order, stored after the booked one at index 0.
        OrderInfo added = orders.get(1);
        assertEquals("临时上客", added.getUserName());
        assertEquals("春熙路", added.getToAddress());
        // The stored coordinates are shifted from the geocoder's 104.081, 30.657, just as the fix
        // in MainActivityTest is shifted.
        assertEquals("104.078473", added.getToLon());
        assertEquals("30.659406", added.getToLat());
        // The from-address is the same string MainActivityTest's fix stores as the last address.
        assertEquals("锦江区春熙路8号", added.getFromAddress());
        assertEquals("1", added.getBusinessState());
        assertEquals(String.valueOf(left), added.getPeople());
        // The total is aboard plus left, which is 4 whatever aboard is.
        assertEquals("4人", ((TextView) main.findViewById(R.id.textViewTotal)).getText().toString());

        // the line runs; the booked passenger is dropped off and paid (PAY_SUCCESS), then the one taken on the spot
        View screen = main.getWindow().getDecorView();
        // Row 0 is the booked passenger. Marking them aboard publishes on AU/A1, and starting the
        // trip publishes on AW/A1.
        click(RunFragmentTest.row(main, 0), R.id.textViewChangeState);
        publishes("AU/A1", () -> confirm("乘客已上车?"));
        click(screen, R.id.textViewFinish);
        publishes("AW/A1", () -> confirm("开始行程?"));
        click(RunFragmentTest.row(main, 0), R.id.textViewChangeState);
        RunFragmentTest.fare("20");
        RunFragmentTest.opened(SimpleBackPage.PAY);
        // The payment result is sent from the dispatch side for driver 1001, and the app answers
        // on AX/A1.
        publishes("AX/A1", () -> dispatch.send("1001", "PAY_SUCCESS", ""));
        // no order number: the fare is settled for the driver, paid in cash, the row finished here
        click(RunFragmentTest.row(main, 1), R.id.textViewChangeState);
        RunFragmentTest.fare("25");
        // opened returns what the PAY page was started with, and that is reused here to open the
        // page directly.
        SimpleBackActivity pay = open(SimpleBackPage.PAY, RunFragmentTest.opened(SimpleBackPage.PAY));
        click(pay.getWindow().getDecorView(), R.id.buttonCash);
        waitUntil("the cash settled", pay::isFinishing);
        JsonObject fare = null;
        // The last order row with an empty BusinessNo is kept, and the check below needs at least
        // one such row.
        for (JsonElement o : center.table("orders")) {
            if (new JsonPrimitive("").equals(o.getAsJsonObject().get("BusinessNo"))) {
                fare = o.getAsJsonObject();
            }
        }
        assertEquals("1001 25 1 1", fare.get("DriverId").getAsString() + " " + fare.get("BusinessPrice").getAsString() + " "
                + fare.get("PayMode").getAsString() + " " + fare.get("PayState").getAsString());
        assertEquals("订单结束", ((TextView) RunFragmentTest.row(main, 1).findViewById(R.id.textViewChangeState)).getText().toString());
        // Once every passenger is done, the app asks to end the trip, and the line dialog then
        // sends the chosen line on AW/A1.
        confirm("乘客已全部送达,是否结束行程?");
        View lines = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(lines, R.id.radioBtn2);
        assertEquals("1001|1|12", publishes("AW/A1", () -> click(lines, R.id.textViewConfirm)));
    }
}
