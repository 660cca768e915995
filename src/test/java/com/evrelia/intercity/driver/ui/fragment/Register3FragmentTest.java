/*
 * Covers the agreement page reached from step 1, and registration step 3, opened directly with the
 * arguments step 2 would pass. Step 3 will not submit until both the licence photo and the
 * certificate photo are picked, and each missing photo has its own warning. Once both are set, it
 * registers the driver and clears the task back to the login page, with the phone filled in and no
 * stored password. The new driver row on the test server is then checked field by field, with both
 * photos Base64-decoded back to the bytes that were picked.
 */
package com.evrelia.intercity.driver.ui.fragment;

import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.click;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.text;
import static com.evrelia.intercity.driver.ui.fragment.LoginFragmentTest.warning;
import static com.evrelia.intercity.driver.ui.fragment.UserCenterFragmentTest.go;
import static com.evrelia.intercity.driver.ui.fragment.UserCenterFragmentTest.pickPhoto;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.evrelia.intercity.driver.AppTestCase;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.SimpleBackActivity;
import com.evrelia.intercity.driver.app.SimpleBackPage;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import java.util.Base64;

/** The agreement shown from step 1, and step 3 of the registration. */
public class Register3FragmentTest extends AppTestCase {

    @Test
    public void bothPhotosAreNeededThenTheDriverIsRegisteredAndLoginHasThePhone() throws Exception {
        SimpleBackActivity step1 = open(SimpleBackPage.REGISTER, null);
        SimpleBackActivity agreement = go(step1, R.id.textViewContent, ServerFragment.class);
        String shown = agreement.getString(R.string.server_agreement);
        // The agreement text must start with the expected title and also appear among the texts
        // visible on the page.
        assertTrue(shown.startsWith("《司机服务协议》") && texts(agreement.getWindow().getDecorView()).contains(shown));
        // A real code from the server is used because step 3's arguments carry it as userVerify.
        String code = RegisterFragmentTest.askCode(step1, "13711115555");
        Bundle args = new Bundle();
        // Keys and values alternate; the loop below puts them into the Bundle two at a time, so
        // the array length must stay even.
        String[] step2 = {"userName", "13711115555", "userVerify", code, "passWord", "abc123", "name", "赵六", "userSex", "女",
                "userplateNo", "川A55555", "userDriverNo", "510101199001015555", "userJobNo", "510100202400555", "companyId", "102"};
        for (int i = 0; i < step2.length; i += 2) {
            args.putString(step2[i], step2[i + 1]);
        }
        SimpleBackActivity step3 = open(SimpleBackPage.REGISTER3, args);
        go(step3, R.id.textViewExample, ExamplePictureFragment.class);

        // The licence photo is checked before the certificate photo, so the warnings come in this
        // order.
        assertEquals("请选择驾驶证照片", warning(() -> click(step3, R.id.buttonRegister)));
        pickPhoto(step3, R.id.imageViewDrive, "licence".getBytes(UTF_8));
        assertEquals("请选择从业资格证照片", warning(() -> click(step3, R.id.buttonRegister)));
        pickPhoto(step3, R.id.imageViewCert, "certificate".getBytes(UTF_8));
        click(step3, R.id.buttonRegister);
        waitUntil("back to login", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent back = shadowOf(app()).peekNextStartedActivity();
        // Masking with FLAG_ACTIVITY_CLEAR_TASK checks that this flag is set, whatever other flags
        // the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SimpleBackActivity login = next(step3, SimpleBackActivity.class);
        assertTrue(page(login) instanceof LoginFragment);
        assertEquals("13711115555", text(login, R.id.editTextPhone));
        // No password is kept after registering, so the driver must type it on the login page.
        assertFalse(Hawk.contains("KEY_USER_PASSWD"));

        JsonObject d = UserCenterFragmentTest.row("drivers", "Phone", "13711115555");
        // companyId 102 is stored on the row as the company name, and the photos are stored
        // Base64-encoded.
        assertEquals("abc123 赵六 女 川A55555 510101199001015555 510100202400555 成都天府出租汽车公司 1.0.0 licence certificate",
                String.join(" ", d.get("Pwd").getAsString(), d.get("Name").getAsString(), d.get("SEX").getAsString(),
                        d.get("Vname").getAsString(), d.get("DRIVENO").getAsString(), d.get("certificate").getAsString(),
                        d.get("Company").getAsString(), d.get("Ver").getAsString(),
                        new String(Base64.getDecoder().decode(d.get("DRIVEPHOTO").getAsString()), UTF_8),
                        new String(Base64.getDecoder().decode(d.get("CERTPHOTO").getAsString()), UTF_8)));
    }
}
