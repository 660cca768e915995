/*
 * Opens the user center of a freshly added driver and edits name, age, driving years, gender and
 * phone one after another. All five must then appear together on the screen, in the drivers table
 * and in the UserInfo kept in Hawk under KEY_USER_INFO. The phone change first fails with a code
 * asked for another number, then passes with the number the code was sent to. A picked photo must
 * become a head URL that serves the same bytes, and exactly one TAG_LOGIN_SUCCESS event must reach
 * this test's subscriber, which is registered just before that step. The static helpers newDriver,
 * row, go and pickPhoto are shared with the other page tests, as SettingFragmentTest's import of
 * go shows.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.click;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.text;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The user center: shows and edits the driver's profile. Also holds the steps the other page tests share. */
public class UserCenterFragmentTest extends AppTestCase {

    /** Adds a copy of the single-order demo driver under a new id, so a test may change it; returns its phone. */
    static String newDriver(String id) {
        // The row at index 1 of drivers is the template; DriverId is replaced and Phone becomes
        // the fixed prefix plus the id, so id "1951" gives "13600001951".
        JsonObject d = center.table("drivers").get(1).getAsJsonObject();
        d.addProperty("DriverId", id);
        d.addProperty("Phone", "1360000" + id);
        center.add("drivers", d);
        return "1360000" + id;
    }

    /** The row of the stand-in's table whose key has the value. */
    static JsonObject row(String table, String key, String value) {
        // Rows are scanned in order and the first whose key matches is returned; rows lacking the
        // key are skipped, and values are compared through getAsString, so a number matches its
        // text form.
        for (JsonElement e : center.table(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        // A missing row fails the test here instead of handing null to the caller.
        throw new AssertionError("no " + table + " row " + key + "=" + value);
    }

    /** Taps a view and opens the page it started, checking which one. */
    static SimpleBackActivity go(Activity from, int viewId, Class<?> type) {
        click(from, viewId);
        SimpleBackActivity to = next(from, SimpleBackActivity.class);
        // isInstance lets a subclass of type pass too, and the simple class name becomes the
        // failure message.
        assertTrue(type.getSimpleName(), type.isInstance(page(to)));
        return to;
    }

    /** Taps a photo view and answers the pick-image request with a file holding the bytes. */
    static void pickPhoto(Activity screen, int viewId, byte[] bytes) throws Exception {
        // The temporary file in the app's files directory holds the given bytes; its file Uri is
        // what the answer to the pick request carries.
        File f = File.createTempFile("photo", ".png", app().getFilesDir());
        Files.write(f.toPath(), bytes);
        click(screen, viewId);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The same start is also taken off the application's queue, so it is not left there for a
        // later lookup of started pages.
        shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    /**
     * Opens the change page from the given row, types the new value into its box, taps the
     * right-hand title text to save, and waits until that page finishes; the wait message names
     * the page class.
     */
    private static void edit(SimpleBackActivity center, int row, Class<?> type, int box, String value) {
        SimpleBackActivity page = go(center, row, type);
        type(page, box, value);
        click(page, R.id.base_right_text);
        waitUntil(type.getSimpleName() + " saved", page::isFinishing);
    }

    /**
     * Reads the five profile fields in a fixed order (name, gender, age, driving years, phone)
     * joined by single spaces, the form the expected strings below use.
     */
    private static String shown(Activity uc) {
        return text(uc, R.id.textViewName) + " " + text(uc, R.id.textViewGender) + " " + text(uc, R.id.textViewAge)
                + " " + text(uc, R.id.textViewDrivingYears) + " " + text(uc, R.id.textViewPhone);
    }

    /**
     * Counts TAG_LOGIN_SUCCESS events delivered while this test instance is registered on the
     * default EventBus.
     */
    private int headsAnnounced;

    @Subscriber(tag = "TAG_LOGIN_SUCCESS")
    private void onHead(Boolean done) {
        headsAnnounced++;
    }

    /**
     * Unregistering after each test keeps this instance from counting events raised by later
     * tests.
     */
    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void editsKeepEachOtherAndTheNewHeadReachesMe() throws Exception {
        // The driver gets id 1951, the id by which the drivers row and the head URL are looked up
        // below.
        String phone = newDriver("1951");
        MainActivity main = loginToMain(phone);
        SimpleBackActivity uc = go(main, R.id.viewInfo, UserCenterFragment.class);
        // The starting values come from the template row; apart from the phone and id, nothing is
        // this driver's own.
        assertEquals("李师傅 男 45 20 " + phone, shown(uc));

        edit(uc, R.id.viewName, ChangeNameFragment.class, R.id.editTextName, "王五");
        edit(uc, R.id.viewAge, ChangeAgeFragment.class, R.id.editTextAge, "40");
        edit(uc, R.id.viewDrivingYears, ChangeDrivingYearsFragment.class, R.id.editTextDrivingYears, "15");
        // the gender goes with the fields edited above, not with those the page started with
        click(uc, R.id.viewGender);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView genders = (ListView) sheet.findViewById(R.id.view_pop_list);
        // Position 1 is the second entry of the sheet's list. Its view is built from the adapter
        // only to be passed along with the click, and the confirm button then applies the choice.
        genders.performItemClick(genders.getAdapter().getView(1, null, genders), 1, 1);
        sheet.findViewById(R.id.view_pop_confirm).performClick();
        waitUntil("the gender saved", () -> text(uc, R.id.textViewGender).equals("女"));
        SimpleBackActivity update = go(uc, R.id.viewPhone, UpdatePhoneFragment.class);
        // The code is requested through RegisterFragmentTest.askCode for 13600011951, the number
        // this driver ends up with, which differs from the one it logged in with.
        type(update, R.id.editTextVerify, RegisterFragmentTest.askCode(update, "13600011951"));
        type(update, R.id.editTextPhone, "13600011952");
        // With a different number typed after the code was sent, tapping the confirm button must
        // bring up the wrong-code warning.
        assertEquals("the code is for the number it was sent to", "验证码有误",
                LoginFragmentTest.warning(() -> click(update, R.id.buttonPaw)));
        // Going back to the number the code was sent to lets the same code through.
        type(update, R.id.editTextPhone, "13600011951");
        click(update, R.id.buttonPaw);
        waitUntil("the phone saved", update::isFinishing);

        // The same five values must appear on the page, in the drivers row and in the stored
        // UserInfo, so no edit may overwrite another with stale fields.
        assertEquals("王五 女 40 15 13600011951", shown(uc));
        JsonObject d = row("drivers", "DriverId", "1951");
        assertEquals("王五 女 40 15 13600011951", String.join(" ", d.get("Name").getAsString(), d.get("SEX").getAsString(),
                d.get("AGE").getAsString(), d.get("DAGE").getAsString(), d.get("Phone").getAsString()));
        UserInfo u = Hawk.get("KEY_USER_INFO");
        assertEquals("王五 女 40 15 13600011951", String.join(" ", u.getName(), u.getGender(), u.getAge(), u.getdAge(), u.getPhone()));

        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, (byte) 0xff};
        // Registering only here means headsAnnounced counts events from the head upload alone, not
        // from the login earlier in the test.
        EventBus.getDefault().register(this);
        pickPhoto(uc, R.id.viewHead, photo);
        // Once the upload is done, the stored head URL must contain /photo/ followed by the
        // driver's id.
        waitUntil("the head stored", () -> Hawk.<UserInfo>get("KEY_USER_INFO").getHeadUrl().contains("/photo/1951"));
        // Downloading the stored URL must give back exactly the bytes that were picked.
        try (InputStream in = new URL(Hawk.<UserInfo>get("KEY_USER_INFO").getHeadUrl()).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        assertEquals("Me told to reload the head", 1, headsAnnounced);
    }
}
