/*
 * Changes the driver's phone number in two steps. "Get code" sends the typed number to the server,
 * shows a 60-second countdown on the button and stores the returned code together with the number
 * it was sent to. Submit passes only if the trimmed number is valid, the entered code equals the
 * stored code and the number equals the one the code was sent to. A successful server update
 * writes the new phone into the cached user info, posts an update event and closes the screen.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class UpdatePhoneFragment extends BaseFragment {


    @BindView(R.id.editTextPhone)
    EditText    editTextPhone;
    @BindView(R.id.buttonPaw)
    Button      buttonPaw;
    @BindView(R.id.editTextVerify)
    EditText    editTextVerify;
    @BindView(R.id.buttonVerify)
    Button      buttonVerify;

    private static final int SECONDS = 60;
    /**
     * Static, so one handler is shared by every instance; onDestroy removes this instance's
     * countdown from it.
     */
    private static Handler sHandler  = new Handler();

    /**
     * Read once when the fragment is constructed; updatePhone calls getDriverId on it, so it must
     * be present by then.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private String   userName;   // 手机号
    private String   userVerify; // 输入的验证码
    /**
     * Starts empty, and checkPhone rejects an empty stored code, so submitting fails until a code
     * has arrived.
     */
    private String   verifyCode = "";       // 验证码
    /**
     * Ties the code to one number: changing the number after requesting a code makes checkPhone
     * report a wrong code.
     */
    private String   verifyPhone;           // 验证码所发往的手机号
    private int      nowSeconds = SECONDS;  // 倒计时剩余秒数

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_update_phone;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @OnClick({R.id.buttonPaw,R.id.buttonVerify})
    public void onClick(View view) {
        switch (view.getId()) {
            // The submit button validates first and shows the first error found as a dialog.
            case R.id.buttonPaw: {
                String errMsg = checkPhone();
                if (TextUtils.isEmpty(errMsg)) {
                    updatePhone();
                } else {
                    showWarnDialog(errMsg);
                }
                break;
            }
            case R.id.buttonVerify:
                userName = editTextPhone.getText().toString();
                if (AppUtils.isMobile(userName)) {
                    doVerify();
                } else {
                    showWarnDialog("请输入正确的手机号");
                }
                break;
        }
    }

    //判定输入的手机号
    private String checkPhone() {
        String errMsg;
        userName = editTextPhone.getText().toString().trim();
        if (!AppUtils.isMobile(userName)) {
            errMsg = "请输入正确的手机号";
        } else {
            userVerify = editTextVerify.getText().toString().trim();
            if (TextUtils.isEmpty(userVerify)) {
                errMsg = "请输入验证码";
            } else if (!verifyCode.equals(userVerify) || TextUtils.isEmpty(verifyCode) || !userName.equals(verifyPhone)) {
                errMsg = "验证码有误";
            } else {
                errMsg = "";
            }
        }
        return errMsg;
    }

    // 获取验证码
    private void doVerify() {
        // The button is disabled and the countdown starts before the reply. Both the error and the
        // rejected-reply paths stop the countdown and restore the button.
        buttonVerify.setEnabled(false);
        sHandler.post(runnable);
        // The number is captured now, so a later change to userName cannot change which number the
        // received code is tied to.
        final String phone = userName;
        ApiHttpClient.verify(this, userName, new JsonCallback<String>(String.class, true) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("验证码获取失败");
                sHandler.removeCallbacks(runnable);
                nowSeconds = SECONDS;
                buttonVerify.setText("获取验证码");
                buttonVerify.setEnabled(true);
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                int code = response.getCode();
                String info = response.getMessage();
                // A non-zero code is treated as success here: the "VerCode" entry of the first
                // entity becomes the stored code.
                if (code != 0) {
                    Map<String, Object> map = response.getFirstEntity();
                    verifyCode = String.valueOf(map.get("VerCode"));
                    verifyPhone = phone;
                } else {
                    showWarnDialog(info);
                    sHandler.removeCallbacks(runnable);
                    nowSeconds = SECONDS;
                    buttonVerify.setText("获取验证码");
                    buttonVerify.setEnabled(true);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    // 验证码Call-back
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first run, posted at once, turns 60 into 59 and shows "59s". Runs follow
            // each second down to "1s"; the next run finds 1, resets to 60 and re-enables the
            // button about 59 s after the tap.
            if (nowSeconds >= 2) {
                buttonVerify.setText((--nowSeconds) + "s后重发");
                sHandler.postDelayed(this, 1000);
            } else {
                nowSeconds = SECONDS;
                buttonVerify.setText("获取验证码");
                buttonVerify.setEnabled(true);
            }
        }
    };

    // 验证成功后修改手机号
    private void updatePhone() {
        // userName here is the trimmed number that checkPhone just validated.
        ApiHttpClient.changeUpdatePhone(this, userInfo.getDriverId(), userName,
                new JsonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("修改失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<UserInfo> response) {
                        int code = response.getCode();
                        String info = response.getMessage();
                        // As in doVerify, a non-zero code is the success path: the cache and
                        // listeners are updated before the screen closes.
                        if (code != 0) {
                            userInfo.setPhone(userName);
                            Hawk.put("KEY_USER_INFO", userInfo);
                            EventBus.getDefault().post(
                                    new EditInfo(EditInfo.TYPE_PHONE,userName),
                                    "TAG_UPDATE_USERINFO");
                            finish();
                        }else{
                            showWarnDialog(info);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Hides the waiting dialog shown in onBefore.
                        hideWaitingDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it does not keep updating the button after the fragment is
        // destroyed.
        sHandler.removeCallbacks(runnable);
    }
}
