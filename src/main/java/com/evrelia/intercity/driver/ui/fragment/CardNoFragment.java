/*
 * Edits the driver's bank card details (identity number, name, phone and card number), prefilled
 * from the cached user record. The right action checks the inputs through checkBankInfo, which
 * also stores the trimmed values in fields, and then doUpdateCard sends them with no bank type. A
 * successful reply writes the values into the cached user, saves it back with Hawk, posts an
 * account-id event, and closes the screen.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.evrelia.library.utils.AppUtils;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class CardNoFragment extends BaseFragment{
    @BindView(R.id.editTextCardNo) EditText editTextCardNo;
    @BindView(R.id.editTextId) EditText editTextId;
    @BindView(R.id.editTextName) EditText editTextName;
    @BindView(R.id.editTextPhone) EditText editTextPhone;
    private String idCard,rName,bPhone,cardNo;
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cardno;
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Each field is filled only when its cached value is non-empty; the getters are used
        // directly, so none of these cached strings may be null.
        if (!userInfo.getAccountid().isEmpty()){
            editTextCardNo.setText(userInfo.getAccountid());
        }
        if (!userInfo.getRname().isEmpty()){
            editTextName.setText(userInfo.getRname());
        }
        if (!userInfo.getIdCard().isEmpty()){
            editTextId.setText(userInfo.getIdCard());
        }
        if (!userInfo.getbPhone().isEmpty()){
            editTextPhone.setText(userInfo.getbPhone());
        }
        // Moves each cursor to the end of its cached value; for an empty value the position is 0,
        // which matches the field left empty above.
        editTextCardNo.setSelection(userInfo.getAccountid().length());
        editTextName.setSelection(userInfo.getRname().length());
        editTextId.setSelection(userInfo.getIdCard().length());
        editTextPhone.setSelection(userInfo.getbPhone().length());

        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String msg = checkBankInfo();
                if (TextUtils.isEmpty(msg)) {
                    doUpdateCard();
                } else {
                    showWarnDialog(msg);
                }
            }
        });
    }

    /**
     * Checks in the order identity number, name, phone, card number and returns the first
     * failure's message or an empty string; unlike the bank-card binding screen, there is no
     * bank-type check.
     */
    private String checkBankInfo() {
        idCard = editTextId.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            return "你输入的身份证号为空";
        }

        rName = editTextName.getText().toString().trim();
        if (TextUtils.isEmpty(rName)) {
            return "你输入的姓名为空";
        }

        bPhone = editTextPhone.getText().toString().trim();
        if (!AppUtils.isMobile(bPhone)) {
            return "请输入正确手机号";
        }

        cardNo = editTextCardNo.getText().toString().trim();
        if (!AppUtils.isBankCardNumber(cardNo)) {
            return "请输入正确的银行卡号";
        }

        return "";
    }

    private void doUpdateCard(){
        // The bank argument is passed as null because this screen has no bank-type field.
        ApiHttpClient.updateCard(this, userInfo.getDriverId(), cardNo, rName,idCard, bPhone,null, new JsonCallback<UserInfo>(UserInfo.class) {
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
                // Code 0 shows the server's message and keeps the form open for correction; any
                // other code counts as success.
                if ( code == 0) {
                    showWarnDialog(message);
                } else {
                    userInfo.setAccountid(cardNo);
                    userInfo.setRname(rName);
                    userInfo.setIdCard(idCard);
                    userInfo.setbPhone(bPhone);
                    // The cached bank name is left untouched, since only these four values were
                    // edited here.
                    Hawk.put("KEY_USER_INFO", userInfo);
                    EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_ACCOUNTID, cardNo), "TAG_UPDATE_USERINFO");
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
