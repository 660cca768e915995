/*
 * Lets the driver edit the driving years value, which is kept in UserInfo as dAge, and save it to
 * the server. initView prefills the input from the cached record and hooks the right action
 * button. That button trims the entry, refuses an empty one, and otherwise stores it in
 * drivingYears before calling doUpdateUser. doUpdateUser resubmits the whole profile with only the
 * last argument changed. On a response code other than 0, the new value goes into the cached
 * record, Hawk, and an EventBus post, and the screen closes.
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

public class ChangeDrivingYearsFragment extends BaseFragment {
    @BindView(R.id.editTextDrivingYears)
    EditText editTextDrivingYears;

    /**
     * Taken from Hawk when the fragment is constructed. It is dereferenced without a check in
     * initView and doUpdateUser, so a cached user record is required here.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);

    private String drivingYears;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_driving_years;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(userInfo.getdAge())) {
            editTextDrivingYears.setText(userInfo.getdAge());
            // Sets the cursor after the last character of the prefilled value, for example at
            // position 2 for a value of 10.
            editTextDrivingYears.setSelection(userInfo.getdAge().length());
        }

        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Stored in a field because the response callback writes exactly this string into
                // the cached record.
                drivingYears = editTextDrivingYears.getText().toString().trim();
                if (TextUtils.isEmpty(drivingYears)) {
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
        // drivingYears takes the place of getdAge as the final profile argument; the other fields
        // are copied from the cache unchanged.
        ApiHttpClient.updateUser(this, userInfo.getDriverId(), userInfo.getvName(), userInfo.getCarType(),
                userInfo.getName(), userInfo.getCompany(), userInfo.getAge(), userInfo.getGender(), drivingYears,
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
                        // A code of 0 shows the server message and leaves the cache as it was;
                        // only a non-zero code applies the change locally.
                        if (code == 0) {
                            showWarnDialog(msg);
                        } else {
                            userInfo.setdAge(drivingYears);
                            Hawk.put("KEY_USER_INFO", userInfo);
                            // Subscribers on TAG_UPDATE_USERINFO are told which field changed and
                            // its new value, so they can refresh without reloading.
                            EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_DRIVING_YEARS, drivingYears), "TAG_UPDATE_USERINFO");
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Dismisses the waiting dialog that onBefore opened.
                        hideWaitingDialog();
                    }
                });
    }
}
