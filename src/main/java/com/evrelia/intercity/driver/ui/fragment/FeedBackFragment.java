/*
 * Lets the driver send free-text feedback. The send button, wired by the view binder, reads and
 * trims the text; blank input only shows a toast. Otherwise the text is posted with the driver id
 * from the user info stored under KEY_USER_INFO, and a waiting dialog shows from onBefore until
 * onAfter. A response code of 0 shows the server's message in a warning dialog. Any other code
 * thanks the driver and closes the screen. A network error only shows a toast.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 意见反馈：内容为空时不提交，提交成功后关闭。
 */
public class FeedBackFragment extends BaseFragment {

    @BindView(R.id.editTextFeedBack) EditText editTextFeedBack;

    /**
     * Read from storage once, when the fragment object is created, so a later change to the stored
     * user is not seen here.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.buttonSend)
    public void onClick(View v) {
        String remark = editTextFeedBack.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            toast("请输入反馈内容");
            return;
        }
        ApiHttpClient.feedBack(this, userInfo.getDriverId(), remark, new JsonCallback<String>(String.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("提交失败");
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                if (response.getCode() == 0) {
                    showWarnDialog(response.getMessage());
                } else {
                    toast("感谢您的反馈");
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
