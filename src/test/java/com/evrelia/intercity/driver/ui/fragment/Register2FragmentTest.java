/*
 * Walks through registration step 2, reached through a real step 1 filled with an SMS code fetched
 * from the test server. Each submit must show the first failing check in turn: the name, then the
 * plate. The gender comes from a bottom sheet. City and company are chosen on separate picker
 * pages that close once a row is chosen. The company picker refuses to load before a city is
 * chosen, and the plate prefix follows the chosen city. A certificate number the server already
 * holds is refused, and a new one opens step 3 with every gathered field in its arguments.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.click;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.text;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.type;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class Register2FragmentTest extends AppTestCase {

    /**
     * Clicks one row of a picker page's list, runs the looper so the click is handled, and asserts
     * that choosing a row closes the picker.
     */
    private static void pick(SimpleBackActivity screen, int listId, int row) {
        ListView list = (ListView) screen.findViewById(listId);
        // performItemClick needs a row view, so one is built from the adapter for the same
        // position; the row index serves as both position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void stepTwoGathersTheDriverAndChecksTheCertificate() {
        SimpleBackActivity register = open(SimpleBackPage.REGISTER, null);
        RegisterFragmentTest.fill(register, RegisterFragmentTest.askCode(register, "13711113333"), "abc123", "abc123");
        SimpleBackActivity step2 = RegisterFragmentTest.toStep2(register);

        assertEquals("请输入姓名", warning(() -> click(step2, R.id.buttonRegister)));
        type(step2, R.id.editTextName, "李四");
        click(step2, R.id.viewSex);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView genders = (ListView) sheet.findViewById(R.id.view_pop_list);
        // The choice only applies once the confirm button is pressed, which also closes the sheet.
        genders.performItemClick(genders.getAdapter().getView(1, null, genders), 1, 1);
        sheet.findViewById(R.id.view_pop_confirm).performClick();
        assertFalse(sheet.isShowing());
        assertEquals("女", text(step2, R.id.textViewSex));
        type(step2, R.id.editTextDriverNo, "510101199001011234");
        // This lower-case entry is never retyped, yet step 3's arguments show the plate uppercased
        // with the city's prefix, so both are applied by the page.
        type(step2, R.id.editTextPlateNo, "a1234");
        assertEquals("请输入正确的车牌号", warning(() -> click(step2, R.id.buttonRegister)));

        click(step2, R.id.textViewCompany);
        // Opening the company picker before a city is chosen closes it at once and shows a toast.
        assertTrue(next(step2, SimpleBackActivity.class).isFinishing());
        assertEquals("数据加载失败,请检查是否已选择所属地区", ShadowToast.getTextOfLatestToast());
        click(step2, R.id.textViewCity);
        // Row 1 of the city list sets both the city text and the plate prefix shown beside the
        // plate field.
        pick(next(step2, SimpleBackActivity.class), R.id.listGetCity, 1);
        assertEquals("德阳 川F", text(step2, R.id.textViewCity) + " " + text(step2, R.id.textViewHead));
        click(step2, R.id.textViewCompany);
        pick(next(step2, SimpleBackActivity.class), R.id.listGetCompany, 0);
        assertEquals("德阳顺达出租汽车公司", text(step2, R.id.textViewCompany));
        click(step2, R.id.textViewCity); // the same city again keeps the company's id
        pick(next(step2, SimpleBackActivity.class), R.id.listGetCity, 1);

        type(step2, R.id.editTextJobNo, "510100201200001");
        // The server refuses a certificate number it already holds; the other fields stay filled
        // for the retry with a new number.
        assertEquals("该从业资格证号已被使用", warning(() -> click(step2, R.id.buttonRegister)));
        type(step2, R.id.editTextJobNo, "510600202400001");
        click(step2, R.id.buttonRegister);
        waitUntil("step 3", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent step3 = shadowOf(app()).getNextStartedActivity();
        assertEquals(SimpleBackPage.REGISTER3.getValue(), step3.getIntExtra("BUNDLE_KEY_PAGE", 0));
        Bundle args = step3.getBundleExtra("BUNDLE_KEY_ARGS");
        // companyId 201 belongs to company row 0, which is still set after the same city was
        // picked again.
        assertEquals("13711113333 abc123 李四 女 川FA1234 510101199001011234 510600202400001 201",
                String.join(" ", args.getString("userName"), args.getString("passWord"), args.getString("name"),
                        args.getString("userSex"), args.getString("userplateNo"), args.getString("userDriverNo"),
                        args.getString("userJobNo"), args.getString("companyId")));
    }
}
