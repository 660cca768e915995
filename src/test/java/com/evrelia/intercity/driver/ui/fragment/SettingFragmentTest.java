/*
 * Drives the settings page of a logged-in city driver through its rows, then reopens it with the
 * gas flag set. On the first page both gas rows must be hidden, the about page must show the
 * version text, and the change-password row must open ForgotPasswrdFragment. Its feedback page
 * refuses text of only spaces with a toast. Real text ends the page and adds one row to the
 * feedback table holding the driver's id and that text. Only after AppContext.setAddGas(true) does
 * a newly opened settings page show both gas rows.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.click;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.text;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.type;
import static com.evrelia.intercity.driver.ui.fragment.UserCenterFragmentTest.go;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Settings and feedback. */
public class SettingFragmentTest extends AppTestCase {

    @Test
    public void settingsOpenAboutPasswordAndFeedbackAndGasOnlyWithTheFlag() throws Exception {
        MainActivity main = loginToMain(CITY_DRIVER);
        SimpleBackActivity set = go(main, R.id.viewSet, SettingFragment.class);
        // Joining the two visibilities into one string lets a failure show both values at once;
        // GONE for both is expected before the flag is set.
        assertEquals(View.GONE + " " + View.GONE, set.findViewById(R.id.viewGasStation).getVisibility() + " "
                + set.findViewById(R.id.viewGasList).getVisibility());
        assertEquals("版本号:V 1.0.0", text(go(set, R.id.viewAbout, AboutHelpFragment.class), R.id.textViewVer));
        go(set, R.id.viewChangePassword, ForgotPasswrdFragment.class);

        SimpleBackActivity feedBack = go(set, R.id.viewFeedBack, FeedBackFragment.class);
        // The row count is taken before sending, so the new row is looked for at index sent
        // however many rows the table already holds.
        int sent = center.table("feedback").size();
        // Two spaces count as empty: the toast below must appear, and the later size check proves
        // this attempt added no row.
        type(feedBack, R.id.editTextFeedBack, "  ");
        click(feedBack, R.id.buttonSend);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedBack, R.id.editTextFeedBack, "导航很好用");
        click(feedBack, R.id.buttonSend);
        waitUntil("the feedback sent", feedBack::isFinishing);
        JsonArray all = center.table("feedback");
        assertEquals(sent + 1, all.size());
        JsonObject last = all.get(sent).getAsJsonObject();
        // UserId 1001 is expected for the CITY_DRIVER login, and Remark must carry the typed text
        // unchanged.
        assertEquals("1001 导航很好用", last.get("UserId").getAsString() + " " + last.get("Remark").getAsString());

        AppContext.getInstance().setAddGas(true);
        // A fresh settings page is opened from main after the flag is set; the visibilities below
        // are read from it, not from the page opened first.
        set = go(main, R.id.viewSet, SettingFragment.class);
        assertEquals(View.VISIBLE + " " + View.VISIBLE, set.findViewById(R.id.viewGasStation).getVisibility() + " "
                + set.findViewById(R.id.viewGasList).getVisibility());
    }
}
