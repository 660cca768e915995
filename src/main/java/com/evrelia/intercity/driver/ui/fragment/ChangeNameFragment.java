/*
 * Lets the driver change the name in the cached user record and send it to the server. initView
 * fills the input from the cached UserInfo and attaches a right action listener. That listener
 * trims the text, rejects an empty result, keeps the value in name and calls doUpdateUser.
 * doUpdateUser resends the full profile with just the name swapped in. A response code other than
 * 0 updates the cached record, saves it with Hawk, posts an EditInfo event and finishes the
 * screen.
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

public class ChangeNameFragment extends BaseFragment {
    @BindView(R.id.editTextName)
    EditText editTextName;

    /**
     * Read from Hawk at instance creation. initView and doUpdateUser use it directly, so a cached
     * user record has to exist before this fragment is displayed.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);

    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_name;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(userInfo.getName())) {
            editTextName.setText(userInfo.getName());
            // Leaves the cursor at the end of the prefilled name rather than at the start.
            editTextName.setSelection(userInfo.getName().length());
        }

        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Trimmed so that a name of only spaces is refused as empty, and so the saved
                // value has no surrounding whitespace.
                name = editTextName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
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
        // The name argument is the only changed value; the remaining fields are read from the
        // cache so the server record is otherwise unchanged.
        ApiHttpClient.updateUser(this, userInfo.getDriverId(), userInfo.getvName(), userInfo.getCarType(),
                name, userInfo.getCompany(), userInfo.getAge(), userInfo.getGender(), userInfo.getdAge(),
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
                        // A code of 0 shows the server message in a warning dialog without
                        // touching the cache; any other code is treated as success.
                        if (code == 0) {
                            showWarnDialog(msg);
                        } else {
                            userInfo.setName(name);
                            Hawk.put("KEY_USER_INFO", userInfo);
                            // Posts the field type and new name under TAG_UPDATE_USERINFO so
                            // screens listening on that tag can update their display.
                            EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_NAME, name), "TAG_UPDATE_USERINFO");
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Removes the waiting dialog shown in onBefore.
                        hideWaitingDialog();
                    }
                });
    }
}
