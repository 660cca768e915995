/*
 * Runs the splash screen against the test server. It waits for the version check and lets the fade
 * finish, then either goes to the login form or, when the installed version differs, offers a
 * download. getNextStartedActivity consumes the recorded intent, so each launch's intent is read
 * once, in launch order.
 */
package com.evrelia.intercity.driver.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.ui.fragment.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class SplashActivityTest extends AppTestCase {

    /**
     * Granted before each test, so every launch starts with the location, storage and phone-state
     * permissions already held.
     */
    @Before
    public void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Waits for the update answer, then lets the 3 s fade end. */
    public static SplashActivity fadeIn(SplashActivity splash) {
        // updateOK is read by reflection, and the wait ends once it is true, that is, once the
        // version answer has been handled.
        waitUntil("the update answer", () -> ReflectionHelpers.<Boolean>getField(splash, "updateOK"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    private static SplashActivity fadeIn() {
        return fadeIn(start(SplashActivity.class, new Intent(app(), SplashActivity.class)));
    }

    private static void assertLoginOpened(SplashActivity splash) {
        assertTrue(splash.isFinishing());
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(SimpleBackActivity.class.getName(), intent.getComponent().getClassName());
        // Starting the recorded intent shows it targets the login page, because the hosted
        // fragment is LoginFragment.
        assertTrue(page(start(SimpleBackActivity.class, intent)) instanceof LoginFragment);
    }

    @Test
    public void sameVersionGoesOnToTheLoginFormWithTheServerSwitches() {
        assertLoginOpened(fadeIn());
        assertTrue(AppContext.getInstance().isCanRegister());
        assertTrue(AppContext.getInstance().isAddGas());
    }

    @Test
    public void anotherVersionOffersTheDownloadOrSkipsToLogin() {
        // Lowering the installed versionName to 0.9.0 makes it differ from the server's version,
        // which brings up the update dialog.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9.0";
        SplashActivity splash = fadeIn();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.view_dialog_message)).getText().toString().contains("修复已知问题"));
        dialog.findViewById(R.id.view_dialog_confirm).performClick();
        assertTrue(splash.isFinishing());
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download link is built on the test server's port, so the URL is checked against
        // center.port().
        assertEquals("http://127.0.0.1:" + center.port() + "/download/driver.apk", download.getDataString());

        // A second launch repeats the version check; this time cancelling the dialog continues to
        // login.
        splash = fadeIn();
        ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_cancel).performClick();
        assertLoginOpened(splash);
    }
}
