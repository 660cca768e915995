/*
 * Tests registration step 1 and supplies helpers that the step 2 and step 3 tests reuse. askCode
 * requests an SMS code and returns the page's verifyCode field once the server's answer has filled
 * it. fill types the code and both passwords, and toStep2 submits and returns the step 2 page it
 * opens. The test checks that registration stays closed until AppContext allows it and that a
 * registered phone is refused. It also covers the 60-second resend countdown, each check made on
 * submit, and the arguments step 2 receives.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.click;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.text;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.type;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.warning;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.BuildConfig;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class RegisterFragmentTest extends AppTestCase {

    /** Asks for an SMS code and returns the one the server sent (as the driver reads it on the phone). */
    static String askCode(SimpleBackActivity screen, String phone) {
        type(screen, R.id.editTextPhone, phone);
        click(screen, R.id.buttonVerify);
        // The server's reply arrives asynchronously, so the page's verifyCode field is polled
        // until it holds a non-empty value and then read again to return it.
        waitUntil("the SMS code", () -> !"".equals(ReflectionHelpers.getField(page(screen), "verifyCode")));
        return ReflectionHelpers.getField(page(screen), "verifyCode");
    }

    static void fill(SimpleBackActivity screen, String code, String password, String again) {
        // Only the code and the two password fields are typed; the phone stays as askCode or the
        // caller left it.
        type(screen, R.id.editTextVerify, code);
        type(screen, R.id.editTextPasswd, password);
        type(screen, R.id.editTextConfirmPasswd, again);
    }

    /** Presses next on a filled step 1 and opens step 2. */
    static SimpleBackActivity toStep2(SimpleBackActivity register) {
        click(register, R.id.buttonRegister);
        // Step 2 opens as a new activity, so the test waits for a started intent before next()
        // builds it.
        waitUntil("step 2", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return next(register, SimpleBackActivity.class);
    }

    @Test
    public void smsCodeAndChecksLeadToStep2() {
        SimpleBackActivity login = open(SimpleBackPage.LOGIN, null);
        click(login, R.id.textViewregister);
        // With registration off, the link only shows a toast and starts nothing.
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        AppContext.getInstance().setCanRegister(true);
        click(login, R.id.textViewregister);
        SimpleBackActivity register = next(login, SimpleBackActivity.class);
        assertTrue(page(register) instanceof RegisterFragment);

        type(register, R.id.editTextPhone, CITY_DRIVER);
        assertEquals("该手机号已注册", warning(() -> click(register, R.id.buttonVerify)));
        // The button stays enabled after the refusal, so no resend countdown was started.
        assertTrue(register.findViewById(R.id.buttonVerify).isEnabled());
        String code = askCode(register, "13711112222");
        // Right after sending, the button reads 59s. It is still disabled after 58 more seconds,
        // and 2 seconds later its label is restored and it is enabled again.
        assertEquals("59s后重发", text(register, R.id.buttonVerify));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(register.findViewById(R.id.buttonVerify).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("获取验证码", text(register, R.id.buttonVerify));
        assertTrue(register.findViewById(R.id.buttonVerify).isEnabled());

        // Appending a digit gives a wrong code.
        fill(register, code + "0", "abc123", "abc123");
        assertEquals("验证码有误", warning(() -> click(register, R.id.buttonRegister)));
        type(register, R.id.editTextPhone, "13711112223");
        fill(register, code, "abc123", "abc123");
        assertEquals("the code is for the number it was sent to", "验证码有误",
                warning(() -> click(register, R.id.buttonRegister)));
        type(register, R.id.editTextPhone, "13711112222");
        // With the right phone and code, mismatched passwords are the next check on submit.
        fill(register, code, "abc123", "abc124");
        assertEquals("两次输入密码不一致", warning(() -> click(register, R.id.buttonRegister)));
        type(register, R.id.editTextConfirmPasswd, "abc123");
        // The agreement row exists only in the IS_ANYI build. The box starts ticked, so the first
        // click unticks it to show the refusal and the second ticks it again.
        assertEquals(BuildConfig.IS_ANYI ? View.VISIBLE : View.GONE, register.findViewById(R.id.viewProtocol).getVisibility());
        if (BuildConfig.IS_ANYI) {
            click(register, R.id.imageViewSelect);
            assertEquals("请同意示例出行服务协议", warning(() -> click(register, R.id.buttonRegister)));
            click(register, R.id.imageViewSelect);
        }

        SimpleBackActivity step2 = toStep2(register);
        assertTrue(page(step2) instanceof Register2Fragment);
        Bundle args = page(step2).getArguments();
        // Step 2 receives the phone, password and code from step 1 as userName, passWord and
        // userVerify.
        assertEquals("13711112222/abc123/" + code, args.getString("userName") + "/" + args.getString("passWord")
                + "/" + args.getString("userVerify"));
        // cityInfo must hold one entry for each row in the server's cities table.
        assertEquals(center.table("cities").size(), ((List<?>) args.getSerializable("cityInfo")).size());
    }
}
