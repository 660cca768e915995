/*
 * Lets the driver enter identity number, name, phone, card number and bank type, checks them, and
 * sends them to the server as a card update. The right action button runs checkBankInfo, which
 * also copies the trimmed inputs into fields that doUpdateCard then sends, so the check must run
 * before the request. The bank type is filled only by an event-bus message from the bank picker
 * opened by onClick. On a successful reply the cached user record is updated, stored again with
 * Hawk, announced with an event, and the screen closes.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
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
import org.simple.eventbus.Subscriber;

public class BindingCardNoFragment extends BaseFragment{
    @BindView(R.id.editTextCardNo) EditText editTextCardNo;
    @BindView(R.id.editTextId) EditText editTextId;
    @BindView(R.id.editTextName) EditText editTextName;
    @BindView(R.id.editTextPhone) EditText editTextPhone;
    @BindView(R.id.textViewBankType) TextView textViewBankType;

    /**
     * Read from Hawk when the fragment is constructed; doUpdateCard reads its driver id and, on
     * success, updates this same object.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    /**
     * Filled by checkBankInfo and read later by doUpdateCard and its response callback.
     */
    private String idCard,rName,bPhone,cardNo,bank;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_binding_cardno;
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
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
     * Returns the message of the first failing check, in the order identity number, name, phone,
     * card number, bank type, or an empty string when all pass; fields checked before the failure
     * are already overwritten, later ones keep earlier values.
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

        // Not trimmed, unlike the typed fields; it holds whatever text the picker event set.
        bank = textViewBankType.getText().toString();
        if (TextUtils.isEmpty(bank)){
            return "请选择银行卡类型";
        }

        return "";
    }

    @OnClick({R.id.viewBankType})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewBankType:
                UIHelper.showBankType(getActivity());
                break;
        }
    }

    /**
     * Receives messages posted under this tag and copies a chosen bank name into the label; other
     * types fall through the switch, including the account-id event this fragment posts itself
     * after saving.
     */
    @Subscriber(tag = "TAG_UPDATE_USERINFO")
    private void onEdit(EditInfo editInfo) {
        int type = editInfo.getType();
        switch (type) {
            // 8: bank type chosen in the picker
            case EditInfo.TYPE_BANKNAME:
                String bankType = editInfo.getValue();
                textViewBankType.setText(bankType);
                break;
        }
    }

    private void doUpdateCard(){
        ApiHttpClient.updateCard(this, userInfo.getDriverId(), cardNo, rName,idCard, bPhone,bank, new JsonCallback<UserInfo>(UserInfo.class) {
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
                // A code of 0 is handled as a rejection and shows the server's message; any other
                // code is taken as success.
                if ( code == 0) {
                    showWarnDialog(message);
                } else {
                    userInfo.setAccountid(cardNo);
                    userInfo.setRname(rName);
                    userInfo.setIdCard(idCard);
                    userInfo.setbPhone(bPhone);
                    userInfo.setBank(bank);
                    Hawk.put("KEY_USER_INFO", userInfo);
                    // The event carries only the card number under the account-id type, so
                    // listeners learn the new card but not the other changed values.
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
