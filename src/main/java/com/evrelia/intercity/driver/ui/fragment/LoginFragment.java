/*
 * Signs a driver in by phone number and password and saves the session. initView puts the saved
 * credentials, which initData reads from Hawk, into the inputs, and presses the login button
 * itself when both are present. The click validates input through checkLogin, and doLogin then
 * sends it. On success doLogin stores the user, the billing lines and the MQTT address before
 * opening MainActivity. The userName and passWord fields carry the values between these steps.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.MainActivity;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.intercity.driver.ui.dialog.BankDialog;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.utils.AppUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 登录界面
 */
public class LoginFragment extends BaseFragment {

    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.editTextPasswd)
    EditText editTextPasswd;
    @BindView(R.id.buttonLogin)
    Button buttonLogin;
    private BankDialog bankDialog;

    /**
     * Filled from storage in initData, then overwritten with trimmed input by checkLogin. doLogin
     * sends these values and saves them back on success.
     */
    private String userName, passWord;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initData() {
        // With nothing stored, the empty defaults leave both inputs blank and skip auto login.
        userName = Hawk.get("KEY_USER_NAME", "");
        passWord = Hawk.get("KEY_USER_PASSWD", "");
    }

    @Override
    protected void initView() {
        setLeftActionText("退出");
        editTextPhone.setText(userName);
        editTextPasswd.setText(passWord);
        // 自动登录
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(passWord)) {
            // performClick goes through the bound click listener, so auto login takes the same
            // validation path as a tap.
            buttonLogin.performClick();
        }

    }

    @OnClick({R.id.textViewregister, R.id.textViewpassword, R.id.buttonLogin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textViewregister:
                if (AppContext.getInstance().isCanRegister()) {
                    UIHelper.showRegister(getActivity());
                } else {
                    toast("暂未开放");
                }
                break;
            case R.id.textViewpassword:
                UIHelper.showForgotPaw(getActivity());
                break;
            case R.id.buttonLogin:
                // An empty string from checkLogin means the input is valid; anything else is the
                // message to show.
                String errorMsg = checkLogin();
                if (TextUtils.isEmpty(errorMsg)) {
                    doLogin();
                } else {
                    showWarnDialog(errorMsg);
                }
                break;
        }
    }

    /**
     * 效验登录信息
     */
    private String checkLogin() {
        // The phone number is checked first. A bad number returns before passWord is read from the
        // input.
        userName = editTextPhone.getText().toString().trim();
        if (!AppUtils.isMobile(userName)) {
            return "请输入正确的手机号";
        }
        passWord = editTextPasswd.getText().toString().trim();
        if (passWord.length() == 0) {
            return "请输入密码";
        }
        return "";
    }

    private void doLogin() {
        ApiHttpClient.login(this, userName, passWord,
                "0", "0",
                AppUtils.getVersionName(getActivity()), new JsonCallback<UserInfo>(UserInfo.class) {

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Paired with hideWaitingDialog in onAfter, which also runs after an
                        // error.
                        showWaitingDialog();

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("登录失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<UserInfo> pResponseInfo) {
                        int code = pResponseInfo.getCode();
                        String message = pResponseInfo.getMessage();
                        // Code 0 is a refusal whose server message is shown as it is. Any other
                        // code is treated as success and needs at least one user in the data list.
                        if (code == 0) {
                            showWarnDialog(message);
                        } else {
                            List<UserInfo> infolist = pResponseInfo.getData();
                            if (infolist == null || infolist.size() == 0) {
                                toast("登录失败");
                            } else {
                                Hawk.put("KEY_USER_NAME", userName);
                                Hawk.put("KEY_USER_PASSWD", passWord);
                                // Only the first user in the list is used.
                                UserInfo _userInfo = infolist.get(0);
                                Hawk.put("KEY_USER_INFO", _userInfo);
                                Hawk.put("KEY_USER_ID", _userInfo.getDriverId());
                                AppContext.getInstance().setLogin(true);

                                // 计费线路：两段"线路号|城市"，以逗号分开
                                if (1 == _userInfo.getIsCity() && _userInfo.getLine() != null
                                        && _userInfo.getLine().matches("[^,|]*\\|[^,]*[^,|][^,]*,[^,|]*\\|[^,]*[^,|][^,]*(,.*)?")) {
                                    // The regex guarantees at least two comma parts, each with a
                                    // "|" followed by text that is not only pipes. Indexes 0 and 1
                                    // therefore exist after both splits.
                                    String[] _lines = _userInfo.getLine().split(",");
                                    String[] _line1 = _lines[0].split("\\|");
                                    String[] _line2 = _lines[1].split("\\|");

                                    AppContext.getInstance().clearLine();
                                    AppContext.getInstance().putLine(_line1[0], _line1[1].concat("  ->  ").concat(_line2[1]), _line1[1], _line2[1]);
                                    AppContext.getInstance().putLine(_line2[0], _line2[1].concat("  ->  ").concat(_line1[1]), _line2[1], _line1[1]);

                                    AppContext.getInstance().setCity(true);
                                } else {
                                    // Any other isCity value, or a missing or malformed line
                                    // string, turns city mode off.
                                    AppContext.getInstance().setCity(false);
                                }

                                // MQTT地址
                                String _mqtt = _userInfo.getMqtt();
                                String _mqttHost = "";
                                int _mqttPort = 1883;
                                // Expects "host:port". A null value, a missing ":" or a
                                // non-numeric port throws and falls back to the fixed default host
                                // with port 1883. For a bad port, the host already read is
                                // replaced by the default too. finally stores whichever pair was
                                // chosen.
                                try {
                                    _mqttHost = _mqtt.split(":")[0];
                                    _mqttPort = Integer.parseInt(_mqtt.split(":")[1]);
                                } catch (Exception e) {
                                    _mqttHost = "203.0.113.10";
                                    _mqttPort = 1883;

                                } finally {
                                    Hawk.put("KEY_MQTT_HOST", _mqttHost);
                                    Hawk.put("KEY_MQTT_PORT", _mqttPort);
                                }


                                UIHelper.show(getActivity(), MainActivity.class, true);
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
