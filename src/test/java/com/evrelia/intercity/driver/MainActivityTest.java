/*
 * Drives the driver app's main screen under Robolectric: start-up prompts, location fixes saved to
 * Hawk, going on and off duty, and logout. Other tests reuse its static helpers. gps and fix feed
 * the shadow LocationManager and geocoder. dialog, tap and confirm find SimpleDialog buttons by
 * exact message text and press them. publishes captures what the app sends on a dispatch topic,
 * and spoken reads the text-to-speech log. fix and tap idle the looper afterwards so that
 * assertions see the settled state.
 */
package com.evrelia.intercity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.ui.dialog.BankDialog;
import com.evrelia.library.view.SimpleDialog;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MainActivityTest extends AppTestCase {

    /**
     * Switches only the GPS provider on the shadow LocationManager and does not idle the looper
     * itself.
     */
    public static void gps(boolean on) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    /** A GPS fix in Chengdu (GCJ-02 104.066, 30.657) with its address, as Android hands it to the AMap stand-in. */
    public static void fix() {
        Address a = new Address(Locale.CHINA);
        a.setLocality("成都市");
        a.setSubLocality("锦江区");
        a.setThoroughfare("春熙路");
        a.setSubThoroughfare("8号");
        // The geocoder answer is registered before the location is delivered, so any reverse
        // lookup made while handling the fix gets this single address.
        shadowOf(AMapLocationClient.geocoder(app())).setFromLocation(Collections.singletonList(a));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(104.066);
        l.setLatitude(30.657);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        idle();
    }

    /** The showing library dialog with this message, or null. */
    public static SimpleDialog dialog(String message) {
        // Only dialogs the shadow recorded as shown are scanned. The first showing SimpleDialog
        // whose message text equals the argument exactly wins, so a dismissed dialog with the same
        // text is skipped. A null message throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SimpleDialog && d.isShowing()
                    && message.equals(((TextView) d.findViewById(R.id.view_dialog_message)).getText().toString())) {
                return (SimpleDialog) d;
            }
        }
        return null;
    }

    /** Taps a button of the dialog with this message. */
    public static void tap(String message, int button) {
        SimpleDialog d = dialog(message);
        assertNotNull("no dialog " + message, d);
        d.findViewById(button).performClick();
        idle();
    }

    public static void confirm(String message) {
        tap(message, R.id.view_dialog_confirm);
    }

    /** Runs the action and returns the next payload the app publishes on the topic. */
    public static String publishes(String topic, Runnable action) {
        // Counts the payloads already received on the topic so that earlier publishes are ignored.
        // For example, with 3 already received the result is get(3), the first one sent after the
        // action, even if the action sends several.
        int n = dispatch.received(topic).size();
        action.run();
        waitUntil(topic, () -> dispatch.received(topic).size() > n);
        return dispatch.received(topic).get(n);
    }

    public static List<String> spoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Fails if the app never created a TextToSpeech; only the log of the most recently created
        // instance is read.
        assertNotNull(tts);
        return shadowOf(tts).getSpokenTextList();
    }

    @Test
    public void runTabFirstCardAndGpsPromptsAndFixesStoredInWgs84() throws Exception {
        // GPS is off before login so that the main screen raises the GPS prompt first.
        gps(false);
        MainActivity main = loginToMain(SINGLE_DRIVER);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabLayout);
        assertEquals("我的", tabs.getTabAt(0).getText());
        assertEquals("出车", tabs.getTabAt(1).getText());
        // Index 1 is the 出车 tab, so the run card is shown first even though it is the second tab.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());

        confirm("未开启GPS,立即前往?");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        // The bank prompt's confirm button is labelled 跳过, yet confirming it opens BankDialog, as
        // the next assert checks.
        assertEquals("跳过", ((TextView) dialog("是否绑定银行卡").findViewById(R.id.view_dialog_confirm)).getText());
        confirm("是否绑定银行卡");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BankDialog && ShadowDialog.getLatestDialog().isShowing());

        // GPS switched on in the settings: the fixes that follow are stored
        gps(true);
        fix();
        // The stored coordinates are six-decimal strings shifted away from the simulated 104.066,
        // 30.657. The address joins sub-locality, thoroughfare and sub-thoroughfare ("锦江区" + "春熙路"
        // + "8号"), and the city is the locality.
        assertEquals("104.063497", Hawk.get("KEY_LAST_LON"));
        assertEquals("30.659424", Hawk.get("KEY_LAST_LAT"));
        assertEquals("锦江区春熙路8号", Hawk.get("KEY_LAST_ADDRESS"));
        assertEquals("成都市", Hawk.get("KEY_LAST_CITY"));

        MainActivity again = start(MainActivity.class, new Intent(app(), MainActivity.class));
        // With GPS now enabled, a fresh MainActivity skips the GPS prompt and only asks about the
        // bank card; cancelling opens the BINDINGCDCARDNO page.
        assertNull(dialog("未开启GPS,立即前往?"));
        tap("是否绑定银行卡", R.id.view_dialog_cancel);
        assertEquals(SimpleBackPage.BINDINGCDCARDNO.getValue(),
                shadowOf(app()).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", -1));
        assertFalse(again.isFinishing());
    }

    @Test
    public void leavingRefusedWithAnOrderOffDutyFirstLogoutForgetsThePassword() throws Exception {
        MainActivity main = loginToMain(SINGLE_DRIVER);
        // A stored order blocks leaving. Back and logout each speak the refusal once, hence the
        // count of 2, and the order is deleted afterwards so that the later steps run without a
        // current order.
        Hawk.put("KEY_ORDER_INFO", new OrderInfo());
        main.onBackPressed();
        main.findViewById(R.id.viewLogout).performClick();
        assertEquals(2, Collections.frequency(spoken(), "请完成当前订单后退出"));
        assertFalse(main.isFinishing());
        Hawk.delete("KEY_ORDER_INFO");

        // Checking the work box publishes this payload on AA/A1. key_state turns 1 only later,
        // hence the wait; going off duty later publishes the same payload with 1 in place of 2.
        assertEquals("1002|2|0|0|0", publishes("AA/A1", () -> main.findViewById(R.id.checkBoxWork).performClick()));
        waitUntil("on duty", () -> Hawk.get("key_state", 0) == 1);
        assertTrue(spoken().contains("听单中"));
        main.onBackPressed();
        // On duty, back and logout both raise the same off-duty prompt. Cancel leaves the driver
        // on duty, and confirm switches off.
        tap("收车后才可退出,立即收车?", R.id.view_dialog_cancel);
        main.findViewById(R.id.viewLogout).performClick();
        assertEquals("1002|1|0|0|0", publishes("AA/A1", () -> confirm("收车后才可退出,立即收车?")));
        waitUntil("off duty", () -> Hawk.get("key_state", 0) == 0);

        // Off duty, back asks 确认退出? while logout asks 确定退出?. Only the logout confirm clears the
        // saved password, starts the LOGIN page and finishes the activity.
        main.onBackPressed();
        tap("确认退出?", R.id.view_dialog_cancel);
        main.findViewById(R.id.viewLogout).performClick();
        confirm("确定退出?");
        assertNull(Hawk.get("KEY_USER_PASSWD"));
        assertEquals(SimpleBackPage.LOGIN.getValue(), shadowOf(app()).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", -1));
        assertTrue(main.isFinishing());
    }
}
