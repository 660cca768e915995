/*
 * Tests the login page and provides the click, type, text and warning helpers that other page
 * tests import. click idles the main looper before and after the tap, so earlier work settles and
 * the tap's posted work runs. warning records the latest dialog, runs the action and waits for a
 * different dialog that has a message view, then returns that message. The tests cover a stored
 * login that loads city lines and connection settings, and form checks followed by the server's
 * rejection and acceptance. They also cover a restart that loads the API client class afresh to
 * see it read a saved center address.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppConfig;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LoginFragmentTest extends AppTestCase {

    static void click(Activity screen, int id) {
        idle();
        screen.findViewById(id).performClick();
        idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the warning dialog that the action brings up. */
    static String warning(Runnable action) {
        // Kept so a dialog shown before the action is not mistaken for the new warning.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // Requiring the message view means only a dialog with the warning layout counts; another
        // dialog opening first does not end the wait.
        waitUntil("a warning", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_message)).getText().toString();
    }

    /**
     * Types both fields and returns the resulting warning, so it only suits inputs that end in a
     * warning dialog; a successful login raises none.
     */
    private static String submit(Activity login, String phone, String password) {
        type(login, R.id.editTextPhone, phone);
        type(login, R.id.editTextPasswd, password);
        return warning(() -> click(login, R.id.buttonLogin));
    }

    @Test
    public void storedCredentialsLogInAndStoreTheCityLines() throws Exception {
        MainActivity main = loginToMain(CITY_DRIVER);
        printScreen(main);
        // The city driver's two lines are stored in order, each with its number and name.
        assertTrue(AppContext.getInstance().isCity());
        List<LineInfo> lines = AppContext.getInstance().getLineInfos();
        assertEquals(2, lines.size());
        assertEquals("11 成都  ->  德阳 12 德阳  ->  成都", lines.get(0).getLineNo() + " " + lines.get(0).getLineName()
                + " " + lines.get(1).getLineNo() + " " + lines.get(1).getLineName());
        assertEquals("1001", Hawk.get("KEY_USER_ID"));
        assertEquals("张师傅", Hawk.<UserInfo>get("KEY_USER_INFO").getName());
        assertEquals("127.0.0.1", Hawk.get("KEY_MQTT_HOST"));
        // The stored MQTT port is the fake dispatch server's port.
        assertEquals((Integer) dispatch.port(), Hawk.get("KEY_MQTT_PORT"));
    }

    @Test
    public void theFormIsCheckedThenTheServerDecides() {
        SimpleBackActivity login = open(SimpleBackPage.LOGIN, null);
        // A brightness of -1 means the window follows the system setting; the page leaves it unset
        // when the current brightness can't be read.
        assertEquals("brightness left alone when it can't be read", -1f,
                login.getWindow().getAttributes().screenBrightness, 0f);
        // A ten-digit number fails the phone check and an empty password fails next; only a
        // well-formed pair reaches the server, which then rejects the wrong password.
        assertEquals("请输入正确的手机号", submit(login, "1380013800", PASSWORD));
        assertEquals("请输入密码", submit(login, SINGLE_DRIVER, ""));
        assertEquals("手机号或密码错误", submit(login, SINGLE_DRIVER, "654321"));
        // None of the rejected attempts stored a user id or started another screen.
        assertNull(Hawk.get("KEY_USER_ID"));
        assertNull(shadowOf(app()).peekNextStartedActivity());

        type(login, R.id.editTextPasswd, PASSWORD);
        click(login, R.id.buttonLogin);
        waitUntil("Main", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // Success starts MainActivity and finishes the login page; this driver is not a city
        // driver, and the phone, password and id 1002 are stored.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(AppContext.getInstance().isCity());
        assertEquals(SINGLE_DRIVER + "/" + PASSWORD + "/1002",
                Hawk.get("KEY_USER_NAME") + "/" + Hawk.get("KEY_USER_PASSWD") + "/" + Hawk.get("KEY_USER_ID"));

        JsonObject d = center.table("drivers").get(0).getAsJsonObject().deepCopy();
        d.addProperty("DriverId", "1003");
        d.addProperty("Phone", "13711116666");
        d.addProperty("Line", "11|成都,12");
        center.add("drivers", d);
        SimpleBackActivity again = open(SimpleBackPage.LOGIN, null);
        type(again, R.id.editTextPhone, "13711116666");
        type(again, R.id.editTextPasswd, PASSWORD);
        click(again, R.id.buttonLogin);
        waitUntil("Main with a line missing its city", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // A line without a city still lets the driver log in, but the driver is not treated as a
        // city driver.
        assertFalse(AppContext.getInstance().isCity());
    }

    /** After a restart (the client's class loaded afresh) the address an earlier setCenterUrl saved is asked. */
    @Test
    public void aRestartAsksTheCenterAddressSavedBefore() throws Exception {
        Hawk.put("KEY_CENTER_URL", "http://203.0.113.5/SAVED.API");
        String name = ApiHttpClient.class.getName();
        ClassLoader parent = ApiHttpClient.class.getClassLoader();
        // Only ApiHttpClient is defined anew from its class-file bytes and every other class is
        // delegated to the parent, so the copy shares Hawk and AppConfig with the test while
        // running its static initialisation again, as after a restart.
        ClassLoader restarted = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
                if (!n.equals(name)) return super.loadClass(n, resolve);
                try (InputStream in = parent.getResourceAsStream(n.replace('.', '/') + ".class")) {
                    byte[] b = in.readAllBytes();
                    return defineClass(n, b, 0, b.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(n, e);
                }
            }
        };
        // getCenterUrl is static, so it is invoked with a null receiver; the expected value is
        // what AppConfig.server builds from the saved address.
        assertEquals(AppConfig.server("http://203.0.113.5/SAVED.API"), restarted.loadClass(name).getMethod("getCenterUrl").invoke(null));
    }
}
