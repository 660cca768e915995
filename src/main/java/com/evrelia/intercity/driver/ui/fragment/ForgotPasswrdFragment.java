/*
 * Drives a forgot-password screen. Tapping the verify button requests an SMS code for the entered
 * phone and starts a 60-second countdown on that button; tapping the submit button validates every
 * input before sending the new password. The code returned by the server and the phone it was sent
 * to are kept in fields, and checkPhone compares them with the user's input, so a code request
 * must succeed before a submission can pass. The countdown runnable reposts itself through a
 * static Handler shared by all instances, and it is removed on error, on success and on destroy.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 修改密码（忘记密码）
 * <p/>
 * 修改密码的页面
 */
public class ForgotPasswrdFragment extends BaseFragment {
    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.buttonPaw)
    Button buttonPaw;
    @BindView(R.id.editTextVerify)
    EditText editTextVerify;
    @BindView(R.id.buttonVerify)
    Button buttonVerify;
    @BindView(R.id.editTextPasswd)
    EditText editTextPasswd;
    @BindView(R.id.editTextConfirmPasswd)
    EditText editTextConfirmPasswd;

    /**
     * Countdown length in seconds; nowSeconds restarts from this value after every stop.
     */
    private static final int SECONDS = 60;
    private static Handler sHandler = new Handler();

    private String userName;
    private String passWord;
    private String userVerify;
    /**
     * Stays empty until a code request succeeds, so no entered code can match before then.
     */
    private String verifyCode = "";
    private String verifyPhone;//验证码所发往的手机号
    private int nowSeconds = SECONDS;//验证码倒计时60s

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forgot_password;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.buttonPaw, R.id.buttonVerify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonPaw:
                String result = checkPhone();
                if (TextUtils.isEmpty(result)) {
                    doPassWord();
                } else {
                    showWarnDialog(result);
                }
                break;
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

    /**
     * Runs the checks in order and returns the message of the first one that fails, or an empty
     * string when all of them pass; onClick treats the empty string as valid input.
     */
    private String checkPhone() {
        String result;
        userName = editTextPhone.getText().toString().trim();
        //判断是不是手机号
        boolean isMobile = AppUtils.isMobile(userName);
        if (!isMobile) { // 手机号输入错误
            result = "请输入正确的手机号";
        } else { // 输入了正确的手机号
            userVerify = editTextVerify.getText().toString().trim();// 验证码
            if (TextUtils.isEmpty(userVerify)) { // 验证码为空
                result = "请输入验证码";
            } else { // 验证验证码
                // Besides matching the entered code, the phone must still equal the one the code
                // was sent to, so editing the number after requesting a code makes this check
                // fail.
                if (!verifyCode.equals(userVerify) || TextUtils.isEmpty(verifyCode) || !userName.equals(verifyPhone)) {
                    result = "验证码有误";
                } else {
                    passWord = editTextPasswd.getText().toString().trim();
                    if (passWord.length() == 0) {
                        result = "请输入密码";
                    } else {
                        String passWord2 = editTextConfirmPasswd.getText().toString().trim();
                        if (passWord2.length() == 0) {
                            result = "请输入验证密码";
                        } else {
                            if (!passWord.equals(passWord2)) {
                                result = "两次输入密码不一致";
                            } else {
                                result = "";
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private void doVerify() {
        buttonVerify.setEnabled(false);
        // Posting right away makes the first tick show "59s后重发" at once. The button stays disabled
        // until the countdown ends or the request fails.
        sHandler.post(runnable);
        // Captures the number at request time, because later clicks can overwrite userName before
        // the response arrives.
        final String phone = userName;
        ApiHttpClient.verifyPaw(this, userName, new JsonCallback<String>(String.class, true) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onResponse(ResponseInfo<String> info) {
                int code = info.getCode();
                String msg = info.getMessage();
                // A nonzero code is taken as success here, and the code is read from the VerCode
                // key of the first entity.
                if (code != 0) {
                    Map<String, Object> map = info.getFirstEntity();
                    verifyCode = String.valueOf(map.get("VerCode"));
                    verifyPhone = phone;
                } else {
                    showWarnDialog(msg);
                    sHandler.removeCallbacks(runnable);
                    nowSeconds = SECONDS;
                    buttonVerify.setText("获取验证码");
                    buttonVerify.setEnabled(true);
                }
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
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    private void doPassWord() {
        // Uses the passWord and userName stored by the checkPhone call that ran just before this.
        ApiHttpClient.changePwd(this, "0", passWord, userName, new JsonCallback<UserInfo>(UserInfo.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onResponse(ResponseInfo<UserInfo> info) {
                int code = info.getCode();
                String msg = info.getMessage();
                if (code != 0) {
                    toast("修改成功");
                    // Stops the countdown before leaving the screen.
                    sHandler.removeCallbacks(runnable);
                    finish();
                } else {
                    showWarnDialog(msg);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("修改失败");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitingDialog();
            }
        });
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Each tick decrements and reposts after 1000 ms while nowSeconds is at least 2.
            // Starting from 60, the button shows 59 down to 1, and the tick that finds 1 resets
            // the value to 60 and re-enables the button.
            if (nowSeconds >= 2) {
                nowSeconds--;
                buttonVerify.setText(nowSeconds + "s后重发");
                sHandler.postDelayed(this, 1000);
            } else {
                nowSeconds = SECONDS;
                buttonVerify.setText("获取验证码");
                buttonVerify.setEnabled(true);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending tick, so the shared Handler no longer runs code that touches this
        // fragment's button.
        sHandler.removeCallbacks(runnable);
    }
}
