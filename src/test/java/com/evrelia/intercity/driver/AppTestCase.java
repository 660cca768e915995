package com.evrelia.intercity.driver;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import standin.CenterServer;
import standin.Dispatch;

/**
 * The app as its launcher starts it, against the stand-ins of stubs/server started in-process on 127.0.0.1.
 * Helpers wait on the paused main looper while HTTP and MQTT answers arrive on their own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static CenterServer center;
    protected static Dispatch dispatch;

    @BeforeClass
    public static void startStandIns() throws Exception {
        if (center == null) {
            dispatch = Dispatch.start(0);
            center = CenterServer.start(0, dispatch.port());
            dispatch.setOrderSink(center::addOrder);
        }
        System.setProperty("driver.server", "http://127.0.0.1:" + center.port());
        center.setPaid(false);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        return start(type, intent);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** The page fragment that SimpleBackActivity shows. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(Activity activity) {
        java.util.List<Fragment> fragments = ((AppCompatActivity) activity).getSupportFragmentManager().getFragments();
        assertNotNull(fragments);
        return (T) fragments.get(0);
    }

    /** Stores the demo driver's credentials, as a previous login does. */
    protected static void rememberLogin(String phone, String password) {
        Hawk.put("KEY_USER_NAME", phone);
        Hawk.put("KEY_USER_PASSWD", password);
    }
}
