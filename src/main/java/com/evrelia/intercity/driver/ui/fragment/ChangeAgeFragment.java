/*
 * Lets the driver edit the age in the cached user record and send it to the server. initView fills
 * the input from the cached UserInfo and wires the right action button. A non-empty trimmed entry
 * is kept in age and passed to doUpdateUser, which resends every other profile field unchanged. On
 * a response code other than 0, the cached record is updated, saved back to Hawk, posted over
 * EventBus and the screen finishes.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class ChangeAgeFragment extends BaseFragment {
    @BindView(R.id.editTextAge)
    EditText editTextAge;

    /**
     * Read from Hawk when the instance is created. initView and doUpdateUser dereference it
     * directly, so a cached user record must exist before this screen is shown.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);

    private String age;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_age;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(userInfo.getAge())) {
            editTextAge.setText(userInfo.getAge());
            // Puts the cursor after the prefilled text, so an age of 25 leaves it after the second
            // character.
            editTextAge.setSelection(userInfo.getAge().length());
        }

        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Kept in a field so the response callback can write this same value into the
                // cache.
                age = editTextAge.getText().toString().trim();
                if (TextUtils.isEmpty(age)) {
                    toast("你输入的内容为空");
                    return;
                }

                doUpdateUser();
            }
        });
    }

    /**
     * 编辑用户信息
     */
    private void doUpdateUser() {
        ApiHttpClient.updateUser(this, userInfo.getDriverId(), userInfo.getvName(), userInfo.getCarType(),
                userInfo.getName(), userInfo.getCompany(), age, userInfo.getGender(), userInfo.getdAge(),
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
                        String msg = response.getMessage();
                        // A code of 0 shows the server message in a warning dialog and leaves the
                        // cache as it was; any other code is handled as success.
                        if (code == 0) {
                            showWarnDialog(msg);
                        } else {
                            userInfo.setAge(age);
                            // Saved back under the same key so later screens that read
                            // KEY_USER_INFO see the new age.
                            Hawk.put("KEY_USER_INFO", userInfo);
                            EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_AGE, age), "TAG_UPDATE_USERINFO");
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Closes the waiting dialog opened in onBefore.
                        hideWaitingDialog();
                    }
                });
    }
}
