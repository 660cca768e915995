/*
 * Edits the driver's car type. The field starts with the cached value, and the right action
 * rejects empty input with a toast and otherwise sends an update of the user record. The request
 * repeats the other profile values from the cached user so that only the car type changes. On
 * success the cache is updated, saved back with Hawk, announced on the event bus, and the screen
 * closes.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.CityInfo;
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

public class CarTypeFragment extends BaseFragment{
    @BindView(R.id.editTextCarType) EditText editTextCarType;

    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);
    private CityInfo mCityInfo = Hawk.get("KEY_GETCITY_SUCCESS", null);
    private String cartype;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cartype;
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(userInfo.getCarType())) {
            editTextCarType.setText(userInfo.getCarType());
            // Puts the cursor after the prefilled text so typing continues at its end.
            editTextCarType.setSelection(userInfo.getCarType().length());
        }
        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Kept in a field because the response callback later writes this same value into
                // the cache and the event.
                cartype = editTextCarType.getText().toString().trim();
                if (TextUtils.isEmpty(cartype)) {
                    Toast.makeText(getContext(), "你输入的内容为空", Toast.LENGTH_SHORT).show();
                }else {
                    doUpdateUser();
                }
            }
        });
    }

    private void doUpdateUser(){
        // Every argument except cartype comes from the cached user, so the server receives the
        // current values for the rest of the profile.
        ApiHttpClient.updateUser(this, userInfo.getDriverId(), userInfo.getvName(), cartype, userInfo.getName(),userInfo.getCompany(),userInfo.getAge(),userInfo.getGender(),userInfo.getdAge(), new JsonCallback<UserInfo>(UserInfo.class) {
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
                String message = response.getMessage();
                // Code 0 shows the server's message and keeps the screen open; any other code is
                // treated as success.
                if ( code == 0) {
                    showWarnDialog(message);
                } else {
                    userInfo.setCarType(cartype);
                    Hawk.put("KEY_USER_INFO", userInfo);
                    // Posted under the shared update tag so screens showing the profile can
                    // refresh the car type without rereading the cache.
                    EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_CARTYPE, cartype), "TAG_UPDATE_USERINFO");
                    finish();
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
