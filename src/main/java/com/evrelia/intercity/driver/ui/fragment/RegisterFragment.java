/*
 * Runs the first registration step for a driver: phone number, SMS verification code, password
 * with confirmation, and agreement to a protocol. Tapping the verify button checks the phone
 * format, requests a code and starts a 60-second countdown on the button through a shared static
 * Handler. The returned code and the phone it was sent to are remembered. Tapping register first
 * fetches the city list, then validates the form with checkRegister. Only when validation passes
 * does it open the next screen with the entered values and the cities in a Bundle.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrelia.intercity.driver.BuildConfig;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.CityInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class RegisterFragment extends BaseFragment {

    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.editTextVerify)
    EditText editTextVerify;
    @BindView(R.id.buttonVerify)
    Button buttonVerify;
    @BindView(R.id.editTextPasswd)
    EditText editTextPasswd;
    @BindView(R.id.editTextConfirmPasswd)
    EditText editTextConfirmPasswd;

    /**
     * userName, passWord and userVerify are filled by checkRegister and then read by getCity when
     * it builds the Bundle.
     */
    private String userName;
    private String passWord;
    private String userVerify;
    /**
     * Starts empty, so the code check in checkRegister fails until a verify request succeeds.
     */
    private String verifyCode = "";
    private String verifyPhone;//验证码所发往的手机号
    private List<CityInfo> infoList;

    private CityInfo mCityInfo;

    @BindView(R.id.imageViewSelect)
    ImageView imageViewSelect;
    @BindView(R.id.viewProtocol)
    View viewProtocol;
    @BindView(R.id.buttonRegister)
    Button buttonRegister;

    private static final int SECONDS = 60;
    private int nowSeconds = SECONDS;
    /**
     * 2 means agreed (select icon) and 1 means not agreed (unselect icon); the form starts agreed.
     */
    private int agreeState = 2;

    /**
     * Static, so it outlives each fragment instance; onDestroy removes the pending countdown tick
     * from it.
     */
    private static Handler sHandler = new Handler();
    /**
     * One countdown tick per second. nowSeconds is decremented while it is at least 2: the first
     * run shows 59, and after 59 runs it shows 1. The next run finds 1, resets it to 60, restores
     * the label and re-enables the button.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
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
    protected int getLayoutId() {
        return R.layout.fragment_regiester;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The protocol view is shown only in builds where BuildConfig.IS_ANYI is true.
        viewProtocol.setVisibility(BuildConfig.IS_ANYI ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.buttonVerify, R.id.buttonRegister, R.id.imageViewSelect, R.id.textViewContent})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonVerify:
                userName = editTextPhone.getText().toString();
                if (AppUtils.isMobile(userName)) {
                    doVerify();
                } else {
                    showWarnDialog("请输入正确的手机号");
                }
                break;
            case R.id.buttonRegister:
                getCity();
                break;
            case R.id.imageViewSelect:
                // Tapping toggles the state: from 2 (agreed) a tap shows unselect and sets 1;
                // tapping again returns to 2.
                if (agreeState == 1) {
                    imageViewSelect.setImageResource(R.drawable.select);
                    agreeState = 2;
                } else if (agreeState == 2) {
                    imageViewSelect.setImageResource(R.drawable.unselect);
                    agreeState = 1;
                }
                break;
            case R.id.textViewContent:
                UIHelper.showServer(getActivity());
            default:
                break;
        }
    }

    /**
     * Returns the first failed check's message in field order, or "" when every check passes. It
     * also stores the trimmed values into the fields read by getCity.
     */
    private String checkRegister() {
        userName = editTextPhone.getText().toString().trim();

        if (!AppUtils.isMobile(userName)) {
            return "请输入正确的手机号";
        }

        userVerify = editTextVerify.getText().toString().trim();
        if (TextUtils.isEmpty(userVerify)) {
            return "请输入验证码";
        }
        // The entered code must equal the received one, a code must have arrived, and the phone
        // must be the one the code was sent to. This way, changing the number after requesting a
        // code is rejected.
        if (!verifyCode.equals(userVerify)
                || TextUtils.isEmpty(verifyCode) || !userName.equals(verifyPhone)) {
            return "验证码有误";
        }

        passWord = editTextPasswd.getText().toString().trim();
        if (passWord.length() == 0) {
            return "请输入密码";
        }

        String confirmPassWord = editTextConfirmPasswd.getText().toString()
                .trim();
        if (confirmPassWord.length() == 0) {
            return "请输入验证密码";
        }

        if (!passWord.equals(confirmPassWord)) {
            return "两次输入密码不一致";
        }

        // agreeState 1 means the user unticked the protocol.
        if (agreeState == 1) {
            return "请同意示例出行服务协议";
        }

        return "";
    }

    //获取验证码
    private void doVerify() {
        // The button is disabled and the countdown starts at once, before the network reply. Both
        // error paths below undo this.
        buttonVerify.setEnabled(false);
        sHandler.post(runnable);
        // Captures the number at request time, so verifyPhone records where the code went even if
        // userName changes later.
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
                String message = response.getMessage();

                // A code of 0 is handled as failure: the server message is shown and the countdown
                // is cancelled so the user can retry.
                if (code == 0) {
                    showWarnDialog(message);
                    sHandler.removeCallbacks(runnable);
                    nowSeconds = SECONDS;
                    buttonVerify.setText("获取验证码");
                    buttonVerify.setEnabled(true);
                } else {
                    Map<String, Object> entity = response.getFirstEntity();
                    // The code comes from the VerCode key of the first entity and is kept as a
                    // String for the equality check in checkRegister.
                    verifyCode = String.valueOf(entity.get("VerCode"));
                    verifyPhone = phone;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the static handler would keep posting ticks that update this fragment's
        // button after it is destroyed.
        sHandler.removeCallbacks(runnable);
    }

    /**
     * 得到当前城市列表
     */
    private void getCity() {
        // Register flow: the city list is fetched first, and the form is validated only inside the
        // successful response. A waiting dialog is shown in onBefore and hidden in onAfter.
        ApiHttpClient.getCity(this, new JsonCallback<CityInfo>(CityInfo.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("获取信息失败");
            }

            @Override
            public void onResponse(ResponseInfo<CityInfo> response) {
                int code = response.getCode();
                String message = response.getMessage();

                if (code == 0) {
                    showWarnDialog(message);
                } else {
                    infoList = response.getData();
                    // Validation runs here, so an invalid form still costs one city request.
                    String warnMsg = checkRegister();
                    Bundle bundle = new Bundle();
                    bundle.putString("userName", userName);
                    bundle.putString("userVerify", userVerify);
                    bundle.putString("passWord", passWord);
                    // The cast requires the list returned by getData to be Serializable at
                    // runtime.
                    bundle.putSerializable("cityInfo", (Serializable) infoList);
                    if (TextUtils.isEmpty(warnMsg)) {
                        UIHelper.showRegister2(getActivity(), bundle);
                    }else{
                        showWarnDialog(warnMsg);
                    }


                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                hideWaitingDialog();
            }
        });
    }
}
