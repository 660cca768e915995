/*
 * Walks one new driver through the gas features from the settings page. The flow covers the
 * station list, queueing at the first station and the gas order list with cancelling. It then
 * covers a list reload triggered by the gas refresh event and opening an order's detail and its
 * web pay page. State passes through the fake center's gasOrders table, which the test reads with
 * row to confirm what the app wrote. The item helper lays a RecyclerView out before reading a
 * child, and cancel drives the cancel-reason dialog.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.click;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.text;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.warning;
import static com.evrelia.intercity.driver.ui.fragment.UserCenterFragmentTest.go;
import static com.evrelia.intercity.driver.ui.fragment.UserCenterFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.entity.GasOrderInfo;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

/** Gas stations, the queue, the gas orders, and paying one in the web page. */
public class GasPagesTest extends AppTestCase {

    /** The list's row at the index, laid out as on screen. */
    private static View item(RecyclerView list, int index) {
        // A RecyclerView only creates its child views during layout, so the list is measured and
        // laid out at a fixed 1000×3000 before getChildAt; otherwise there may be no child at the
        // index.
        list.measure(1000, 3000);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(index);
    }

    /**
     * Taps the button and types the reason into the first child of the dialog's custom view, then
     * confirms. idle runs pending main-looper work so the dialog exists before it is read and the
     * confirm's work runs before the caller continues.
     */
    private static void cancel(View button, String reason) {
        button.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0)).setText(reason);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theNearestStationQueuesTheDriverWhoseOrdersCancelReloadAndPayOnTheWeb() throws Exception {
        MainActivity main = loginToMain(UserCenterFragmentTest.newDriver("1954"));
        Hawk.put("KEY_LAST_LON", "104.38");
        Hawk.put("KEY_LAST_LAT", "31.13");
        AppContext.getInstance().setAddGas(true);
        SimpleBackActivity set = go(main, R.id.viewSet, SettingFragment.class);
        SimpleBackActivity stations = go(set, R.id.viewGasStation, GasStationFragment.class);
        ListView near = (ListView) stations.findViewById(R.id.listView);
        waitUntil("the stations", () -> near.getAdapter().getCount() > 0);
        // A ListView adapter builds a row directly through getView, so no layout step is needed
        // here, unlike the RecyclerView rows later.
        View first = near.getAdapter().getView(0, null, near);
        assertEquals("德阳旌阳加气站", ((TextView) first.findViewById(R.id.textViewGasName)).getText().toString());
        first.findViewById(R.id.buttonQueue).performClick();
        waitUntil("queued", () -> "已在德阳旌阳加气站排队".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject queued = row("gasOrders", "DriverId", "1954");
        // The queue row written by the server must carry station GID 303, status 1, and the
        // driver's plate, name and phone.
        assertEquals("303 1 川F54321 李师傅 13600001954", String.join(" ", queued.get("GID").getAsString(),
                queued.get("GasStatus").getAsString(), queued.get("Vname").getAsString(),
                queued.get("DriverName").getAsString(), queued.get("Phone").getAsString()));
        // A second tap on the same station is refused with an already-queued warning dialog
        // instead of adding another row.
        assertEquals("您已在排队中", warning(() -> first.findViewById(R.id.buttonQueue).performClick()));

        SimpleBackActivity list = go(set, R.id.viewGasList, GasListFragment.class);
        RecyclerView orders = (RecyclerView) list.findViewById(R.id.base_recycler_view);
        // The queue entry appears as this driver's only gas order, with its cancel button visible.
        waitUntil("the gas orders", () -> orders.getAdapter().getItemCount() == 1);
        View button = item(orders, 0).findViewById(R.id.buttonCancel);
        assertEquals(View.VISIBLE, button.getVisibility());
        // A reason of a single space is rejected with a toast and the order is left as it was; the
        // next call gives a real reason.
        cancel(button, " ");
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        cancel(button, "不加了");
        // After the cancel succeeds, the list reloads and the row's cancel button is hidden; the
        // stored row now has status 5 and the typed reason as its remark.
        waitUntil("cancelled and reloaded", () -> item(orders, 0).findViewById(R.id.buttonCancel).getVisibility() == View.GONE);
        assertEquals("5 不加了", row("gasOrders", "DriverId", "1954").get("GasStatus").getAsString() + " "
                + row("gasOrders", "DriverId", "1954").get("Remark").getAsString());

        // a gas order filled and not yet paid appears when a detail page reports a payment
        JsonObject filled = center.table("gasOrders").get(0).getAsJsonObject();
        filled.addProperty("ListID", "7954");
        filled.addProperty("DriverId", "1954");
        filled.addProperty("PayStatus", "0");
        center.add("gasOrders", filled);
        // Posting the tag a detail page sends after payment makes the open list reload and pick up
        // the new unpaid row.
        EventBus.getDefault().post(true, "TAG_GAS_REFRESH_SUCCESS");
        waitUntil("the list reloaded", () -> orders.getAdapter().getItemCount() == 2);
        // The new order is the second row; tapping it opens the detail page with that order as its
        // "info" argument.
        item(orders, 1).performClick();
        SimpleBackActivity info = next(list, SimpleBackActivity.class);
        assertEquals("7954", ((GasOrderInfo) page(info).getArguments().getSerializable("info")).getListID());
        click(info, R.id.btnPay);
        SimpleBackActivity web = next(info, SimpleBackActivity.class);
        assertTrue(page(web) instanceof WebViewFragment);
        String url = page(web).getArguments().getString("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + center.port() + "/UnionPay/Pages/PayByGas.aspx?P="));
        // The web page shows the gas-payment title and loads exactly the URL passed in its
        // arguments.
        assertEquals("加气支付 " + url, text(web, R.id.base_title) + " "
                + shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
