/*
 * Lets the driver edit the company name in the cached user record and push it to the server.
 * initView prefills the input from the cached UserInfo and installs a right action listener that
 * trims the entry, rejects an empty one with a toast, and stores the rest in company. doUpdateUser
 * then sends the full profile with only the company replaced. A response code other than 0 commits
 * the change to the cache, notifies subscribers and finishes the screen.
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

public class ChangeCompanyFragment extends BaseFragment {
    @BindView(R.id.editTextCompany)
    EditText editTextCompany;

    /**
     * Loaded from Hawk at construction. Both initView and doUpdateUser call methods on it
     * directly, so a cached user record must be present when this fragment opens.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private OrderInfo orderInfo = Hawk.get("KEY_ORDER_INFO", null);

    private String company;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_company;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (!TextUtils.isEmpty(userInfo.getCompany())) {
            editTextCompany.setText(userInfo.getCompany());
            // Places the cursor at the end of the prefilled name so typing appends to it.
            editTextCompany.setSelection(userInfo.getCompany().length());
        }

        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Trimming means input made only of spaces counts as empty and is refused below.
                company = editTextCompany.getText().toString().trim();
                if (TextUtils.isEmpty(company)) {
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
        // The company argument replaces the cached value, while every other field is read back
        // from userInfo so the server keeps its current values.
        ApiHttpClient.updateUser(this, userInfo.getDriverId(), userInfo.getvName(), userInfo.getCarType(),
                userInfo.getName(), company, userInfo.getAge(), userInfo.getGender(), userInfo.getdAge(),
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
                        // A code of 0 shows the server message in a warning dialog and changes
                        // nothing locally; every other code is treated as a successful update.
                        if (code == 0) {
                            showWarnDialog(msg);
                        } else {
                            userInfo.setCompany(company);
                            Hawk.put("KEY_USER_INFO", userInfo);
                            // Subscribers registered for the TAG_UPDATE_USERINFO tag receive the
                            // field type and the new company value.
                            EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_COMPANY, company), "TAG_UPDATE_USERINFO");
                            finish();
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
}
