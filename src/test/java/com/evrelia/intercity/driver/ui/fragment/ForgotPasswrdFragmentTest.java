/*
 * Drives the password-reset page, reached from the login page's forgot-password link, against the
 * fake center server. The test seeds a driver in the server's drivers table and later reads the
 * change back from that table. It checks, in order, that an unregistered number is refused, that a
 * code only works for the number it was sent to, and that mismatched passwords are refused.
 * Finally, a correct submission toasts success, closes the page and stores the new password.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.click;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.type;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswrdFragmentTest extends AppTestCase {

    @Test
    public void smsCodeAndTwoEqualPasswordsChangeTheStoredOne() {
        JsonObject driver = new JsonObject();
        driver.addProperty("DriverId", "1901");
        driver.addProperty("Phone", "13711114444");
        driver.addProperty("Pwd", "111111");
        // The final assertion reads the last row of the drivers table and expects it to be this
        // driver after the change.
        center.add("drivers", driver);
        SimpleBackActivity login = open(SimpleBackPage.LOGIN, null);
        click(login, R.id.textViewpassword);
        SimpleBackActivity forgot = next(login, SimpleBackActivity.class);
        assertTrue(page(forgot) instanceof ForgotPasswrdFragment);

        type(forgot, R.id.editTextPhone, "13711115555");
        assertEquals("该手机号未注册", warning(() -> click(forgot, R.id.buttonVerify)));
        // askCode requests a code for the registered number and fill enters it with passwords
        // 222222 and 222223, so the form holds a valid code but mismatched passwords for the steps
        // below.
        RegisterFragmentTest.fill(forgot, RegisterFragmentTest.askCode(forgot, "13711114444"), "222222", "222223");
        type(forgot, R.id.editTextPhone, "13800138000");
        assertEquals("the code is for the number it was sent to", "验证码有误", warning(() -> click(forgot, R.id.buttonPaw)));
        type(forgot, R.id.editTextPhone, "13711114444");
        // The earlier attempt reported the code error even though the passwords also differed, so
        // the code is checked first; with the number restored, only the 222222 versus 222223
        // mismatch is left to report.
        assertEquals("两次输入密码不一致", warning(() -> click(forgot, R.id.buttonPaw)));
        type(forgot, R.id.editTextConfirmPasswd, "222222");
        click(forgot, R.id.buttonPaw);
        waitUntil("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(forgot.isFinishing());
        JsonArray drivers = center.table("drivers");
        JsonObject changed = drivers.get(drivers.size() - 1).getAsJsonObject();
        assertEquals("13711114444 222222", changed.get("Phone").getAsString() + " " + changed.get("Pwd").getAsString());
    }
}
