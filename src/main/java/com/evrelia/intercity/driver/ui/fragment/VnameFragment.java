/*
 * Shows a screen that either reports a pending Vname change or lets the user submit a new Vname.
 * The UserInfo read from Hawk when the fragment is built decides the mode in initView. Status "0"
 * shows the old and new values read-only. Any other status adds a right-hand action that validates
 * the input and calls doUpdateVname. On a success code, the fragment marks the change pending,
 * saves the user back to Hawk, posts an EditInfo on TAG_UPDATE_USERINFO and closes.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class VnameFragment extends BaseFragment {
    @BindView(R.id.editTextVname)
    EditText editTextVname;
    @BindView(R.id.viewVname)
    View viewVname;
    @BindView(R.id.textViewOldVname)
    TextView textViewOldVname;
    @BindView(R.id.textViewNewVname)
    TextView textViewNewVname;

    /**
     * A UserInfo must be stored under this key before the fragment is built, since initView and
     * doUpdateVname call its getters directly.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    /**
     * Holds the trimmed input from the last accepted tap, and doUpdateVname both sends it and
     * stores it as the new Vname.
     */
    private String vname;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vname;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // "0" is the same status this fragment writes after a successful submit, so a user with a
        // change already sent sees the read-only view instead of the form.
        if (userInfo.getVnameStatus().equals("0")) {
            hideRightAction();
            editTextVname.setVisibility(View.GONE);
            viewVname.setVisibility(View.VISIBLE);
            textViewOldVname.setText(userInfo.getvName());
            textViewNewVname.setText(userInfo.getNewVname());
        } else {
            setRightActionText("完成");
            setRightActionListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The input is trimmed before the checks, so spaces alone count as empty.
                    // Fewer than 7 characters (an ordinary plate such as 川A12345) is rejected before
                    // any request is sent.
                    vname = editTextVname.getText().toString().trim();
                    if (TextUtils.isEmpty(vname)) {
                        toast("您输入的内容为空");
                    } else if (vname.length() < 7) {
                        toast("请输入正确的车牌号");
                    } else {
                        doUpdateVname();
                    }
                }
            });
        }

    }

    private void doUpdateVname() {
        // The request carries the driver id, the new value and the current Vname from userInfo.
        ApiHttpClient.changeUpdateVname(this, userInfo.getDriverId(), vname, userInfo.getvName(),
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
                        String message = response.getMessage();
                        // Code 0 is treated as failure and its server message is shown in a
                        // dialog, while any other code counts as success.
                        if (code == 0) {
                            showWarnDialog(message);
                        } else {
                            // Writing status "0" and saving it means the next visit to this
                            // fragment takes the read-only branch of initView.
                            userInfo.setVnameStatus("0");
                            userInfo.setNewVname(vname);
                            Hawk.put("KEY_USER_INFO", userInfo);
                            // Subscribers on TAG_UPDATE_USERINFO receive TYPE_VNAME with value
                            // "0", and WalletFragment's onEdit handles only TYPE_ACCOUNTID, so it
                            // ignores this event.
                            EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_VNAME, "0"), "TAG_UPDATE_USERINFO");
                            finish();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Hides the dialog that onBefore showed.
                        hideWaitingDialog();
                    }
                });
    }
}
