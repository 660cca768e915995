/*
 * Checks the My car page for a driver seeded with the plate 川A19240. A plate change goes to review
 * instead of replacing the plate: the server keeps Vname, stores the new plate with status 0, and
 * the page shows a review label and, when reopened, both plates read-only. Builds with IS_ANYI set
 * refuse plate edits with a toast instead. Car type and company change at once, both in the stored
 * row and on the page; edit opens a row's edit page and submits, and stored finds the driver row
 * by id 1924.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.BuildConfig;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MyCarFragmentTest extends AppTestCase {

    @Test
    public void plateGoesUnderReviewWhileCarTypeAndCompanyChangeMyCar() throws Exception {
        JsonObject d = center.table("drivers").get(0).getAsJsonObject();
        d.addProperty("DriverId", "1924");
        d.addProperty("Phone", "13700019240");
        d.addProperty("Vname", "川A19240");
        center.add("drivers", d);
        // The login is by phone number, so the copied row's new phone is what selects driver 1924.
        MainActivity main = loginToMain("13700019240");
        main.findViewById(R.id.viewCar).performClick();
        SimpleBackActivity car = next(main, SimpleBackActivity.class);
        assertTrue(page(car) instanceof MyCarFragment);
        assertEquals("我的车辆", text(car, R.id.base_title));
        assertEquals("川A19240", text(car, R.id.textViewCarVname));

        // BuildConfig.IS_ANYI is fixed at build time, so a given build runs only one of these
        // branches.
        if (BuildConfig.IS_ANYI) {
            car.findViewById(R.id.viewVname).performClick();
            assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app()).peekNextStartedActivity());
            // Lets work posted by the tap finish before the shared steps below.
            idle();
        } else {
            // 川A1924 is one character short and is refused with a toast, and the edit page stays
            // open for a second try.
            SimpleBackActivity plate = edit(car, R.id.viewVname, R.id.editTextVname, "川A1924");
            assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((EditText) plate.findViewById(R.id.editTextVname)).setText("川A19241");
            plate.findViewById(R.id.base_right_text).performClick();
            waitUntil("the plate change", plate::isFinishing);
            JsonObject s = stored();
            // The new plate waits in NEWVNAME with status 0 while Vname keeps the old plate; the
            // cached user info carries the same status.
            assertEquals("0 川A19241 川A19240", s.get("VNAMESTATUS").getAsString() + " " + s.get("NEWVNAME").getAsString()
                    + " " + s.get("Vname").getAsString());
            assertEquals("0", Hawk.<UserInfo>get("KEY_USER_INFO").getVnameStatus());
            assertEquals("正在审核", text(car, R.id.textViewCarVname));
            car.findViewById(R.id.viewVname).performClick();
            SimpleBackActivity review = next(car, SimpleBackActivity.class);
            // While the change is under review, the plate page hides its input and shows the old
            // and new plates instead.
            assertEquals(View.GONE, review.findViewById(R.id.editTextVname).getVisibility());
            assertEquals("川A19240 川A19241", text(review, R.id.textViewOldVname) + " " + text(review, R.id.textViewNewVname));
        }

        SimpleBackActivity type = edit(car, R.id.viewCarType, R.id.editTextCarType, "商务车");
        waitUntil("the car type change", type::isFinishing);
        SimpleBackActivity company = edit(car, R.id.viewCompany, R.id.editTextCompany, "成都天府出租汽车公司");
        waitUntil("the company change", company::isFinishing);
        // Each call to stored reads the table afresh, so both values reflect the server after both
        // edits.
        assertEquals("商务车 成都天府出租汽车公司", stored().get("cartype").getAsString() + " " + stored().get("Company").getAsString());
        assertEquals("商务车 成都天府出租汽车公司", text(car, R.id.textViewCarType) + " " + text(car, R.id.textViewCompany));
    }

    /** Opens an edit page from a My car row, types the value and taps 完成. */
    private static SimpleBackActivity edit(Activity car, int row, int field, String value) {
        car.findViewById(row).performClick();
        SimpleBackActivity page = next(car, SimpleBackActivity.class);
        ((EditText) page.findViewById(field)).setText(value);
        page.findViewById(R.id.base_right_text).performClick();
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches the drivers table by id and throws AssertionError instead of returning null, so a
     * missing row fails the test where it is looked up.
     */
    private static JsonObject stored() {
        for (JsonElement e : center.table("drivers")) {
            if (e.getAsJsonObject().get("DriverId").getAsString().equals("1924")) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("driver 1924 missing");
    }
}
