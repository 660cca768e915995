/*
 * Runs the splash screen with every permission granted except READ_PHONE_STATE and checks that the
 * login page waits for it. A denial leaves the splash open, starts no login page, and shows a
 * dialog whose confirm button opens the app's details settings. Once the permission is granted and
 * the splash resumes, the login page starts and the splash finishes.
 */
package com.evrelia.library.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.ui.activity.SplashActivity;
import com.evrelia.intercity.driver.ui.activity.SplashActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class BaseActivityTest extends AppTestCase {

    /**
     * Peeks, so the intent stays queued for later checks; true only when the next started page is
     * a SimpleBackActivity.
     */
    private static boolean loginOpened() {
        Intent last = shadowOf(app()).peekNextStartedActivity();
        return last != null && last.getComponent() != null
                && last.getComponent().getClassName().equals(SimpleBackActivity.class.getName());
    }

    @Test
    public void loginWaitsUntilEveryPermissionIsGranted() {
        // READ_PHONE_STATE is left out, so it is the one permission the splash is expected to ask
        // for.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        try {
            SplashActivity splash = SplashActivityTest.fadeIn(controller.get());
            ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked.requestedPermissions);
            // Answers DENIED for the single requested permission.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            idle();
            assertTrue(!loginOpened() && !splash.isFinishing());

            ShadowDialog.getLatestDialog().findViewById(R.id.view_dialog_confirm).performClick();
            // getNextStartedActivity takes the settings intent off the queue, so loginOpened later
            // sees only what the resume started.
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    shadowOf(app()).getNextStartedActivity().getAction());
            shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // Pausing and resuming stands for coming back from the settings page, when the grant
            // is checked again.
            controller.pause().resume();
            idle();
            assertTrue(loginOpened() && splash.isFinishing());
        } finally {
            // Tearing down in finally closes the splash even when an assertion above fails.
            controller.pause().stop().destroy();
        }
    }
}
