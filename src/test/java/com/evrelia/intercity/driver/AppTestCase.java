package com.evrelia.intercity.driver;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.evrelia.intercity.driver.app.AppConfig;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;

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
    /** Demo drivers of stubs/server/data.json: city mode with a card, and single-order mode without one. */
    protected static final String CITY_DRIVER = "13800138000", SINGLE_DRIVER = "13900139000", PASSWORD = "123456";
    private static final List<ActivityController<?>> activities = new ArrayList<>();
    private static final List<ServiceController<?>> services = new ArrayList<>();
    private static HttpServer payer;

    /** -Dstandins=http://127.0.0.1:18080 runs against the stand-ins of the README's command and prints each screen. */
    protected static final String STANDINS = System.getProperty("standins");

    @BeforeClass
    public static void startStandIns() throws Exception {
        if (STANDINS != null) {
            System.setProperty("driver.server", STANDINS);
            return;
        }
        if (center == null) {
            dispatch = Dispatch.start(0);
            center = CenterServer.start(0, dispatch.port());
            dispatch.setOrderSink(center::addOrder);
        }
        System.setProperty("driver.server", "http://127.0.0.1:" + center.port());
    }

    /**
     * The passenger pays: until the test ends, the app asks a payment server that answers each trade query as paid
     * ("1|" and the cents the billing stand-in gives) and hands every other request to the center stand-in.
     */
    protected static void passengerPays() throws IOException {
        payer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        payer.createContext("/", ex -> {
            if (!ex.getRequestURI().getPath().contains("QueryTrade")) {
                center.handle(ex);
                return;
            }
            URL unpaid = new URL("http://127.0.0.1:" + center.port() + ex.getRequestURI());
            byte[] paid = new String(unpaid.openStream().readAllBytes(), UTF_8).replaceFirst("^0\\|", "1|").getBytes(UTF_8);
            ex.sendResponseHeaders(200, paid.length);
            ex.getResponseBody().write(paid);
            ex.close();
        });
        payer.start();
        String url = "http://127.0.0.1:" + payer.getAddress().getPort();
        System.setProperty("driver.server", url);
        AppConfig.payUrl = url + "/";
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
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        activities.add(controller);
        controller.setup();
        idle();
        if (STANDINS != null) {
            printScreen(controller.get());
        }
        return controller.get();
    }

    /** Opens a page as UIHelper does. */
    protected static SimpleBackActivity open(SimpleBackPage page, Bundle args) {
        Intent intent = new Intent(app(), SimpleBackActivity.class).putExtra("BUNDLE_KEY_PAGE", page.getValue());
        if (args != null) {
            intent.putExtra("BUNDLE_KEY_ARGS", args);
        }
        return start(SimpleBackActivity.class, intent);
    }

    /** Creates the services the app asked to start, as the system would. */
    @SuppressWarnings("unchecked")
    protected static void startServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent);
            services.add(controller);
            controller.create().startCommand(0, 1);
        }
    }

    /** Logs in through the login form (auto-login with stored credentials) and returns Main, on line with dispatch. */
    protected static MainActivity loginToMain(String phone) throws Exception {
        rememberLogin(phone, PASSWORD);
        SimpleBackActivity login = open(SimpleBackPage.LOGIN, null);
        waitUntil("Main after login", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity main = next(login, MainActivity.class);
        startServices();
        String driverId = Hawk.get("KEY_USER_ID");
        waitUntil("the driver's MQTT link", () -> {
            try {
                return dispatch.awaitDriver(driverId, 1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return main;
    }

    /** Each screen and service a test started is closed, so no registration outlives it. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : activities) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        for (ServiceController<?> controller : services) {
            controller.destroy();
        }
        activities.clear();
        services.clear();
        idle();
        if (payer != null) {
            payer.stop(0);
            payer = null;
            System.setProperty("driver.server", "http://127.0.0.1:" + center.port());
        }
    }

    /** The texts a person sees on a screen: visible TextViews, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Prints the screen as a person sees it: activity, title and visible texts. */
    protected static List<String> printScreen(Activity activity) {
        List<String> shown = texts(activity.getWindow().getDecorView());
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\" " + shown);
        return shown;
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
