/*
 * Edits a driver's bank card details. The stored user record fills the form, and the right-hand
 * action validates it. A valid form goes to the server, and on success the stored record is
 * updated and listeners are notified. checkBankInfo copies the trimmed inputs into the cardNo,
 * idCard, rName, bPhone and bank fields, which doUpdateCard then sends, so the request depends on
 * validation running first. The bank name is not typed: tapping the bank row opens a chooser, and
 * the choice arrives as an EditInfo event on TAG_UPDATE_USERINFO.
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

public class ChengDuCardNoFragment extends BaseFragment {

    @BindView(R.id.editTextCardNo)
    EditText editTextCardNo;
    @BindView(R.id.editTextId)
    EditText editTextId;
    @BindView(R.id.editTextName)
    EditText editTextName;
    @BindView(R.id.editTextPhone)
    EditText editTextPhone;
    @BindView(R.id.textViewBankType)
    TextView textViewBankType;

    private UserInfo userInfo;
    private String cardNo;
    private String idCard;
    private String rName;
    private String bPhone;
    private String bank;

    public ChengDuCardNoFragment() {
        // The user record is read once, at construction, from Hawk under KEY_USER_INFO, and the
        // same object fills the form and is later saved back.
        userInfo = Hawk.get("KEY_USER_INFO", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chengdu_cardno;
    }

    @Override
    protected void initView() {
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
        if (!userInfo.getBank().isEmpty()){
            textViewBankType.setText(userInfo.getBank());
        }

        // Places each cursor after the stored text; an empty stored value leaves it at position 0.
        editTextCardNo.setSelection(userInfo.getAccountid().length());
        editTextName.setSelection(userInfo.getRname().length());
        editTextId.setSelection(userInfo.getIdCard().length());
        editTextPhone.setSelection(userInfo.getbPhone().length());

        setRightActionText("完成");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String warnStr = checkBankInfo();
                // An empty warning means every check passed; otherwise the first failing check's
                // message is shown and nothing is sent.
                if (TextUtils.isEmpty(warnStr)) {
                    doUpdateCard();
                } else {
                    showWarnDialog(warnStr);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Checks run in a fixed order (ID number, name, phone, card number, bank) and return at the
     * first failure, so after a failure only the fields checked so far hold fresh values. For
     * example, a blank name returns at the second check and leaves cardNo, bPhone and bank as they
     * were.
     */
    private String checkBankInfo() {
        String warnStr = "";
        idCard = editTextId.getText().toString().trim();
        if (TextUtils.isEmpty(idCard)) {
            warnStr = "你输入的身份证号为空";
            return warnStr;
        }
        rName = editTextName.getText().toString().trim();
        if (TextUtils.isEmpty(rName)) {
            warnStr = "你输入的姓名为空";
            return warnStr;
        }
        bPhone = editTextPhone.getText().toString().trim();
        if (!AppUtils.isMobile(bPhone)) {
            warnStr = "请输入正确手机号";
            return warnStr;
        }
        cardNo = editTextCardNo.getText().toString().trim();
        if (!AppUtils.isBankCardNumber(cardNo)) {
            warnStr = "请输入正确的银行卡号";
            return warnStr;
        }
        // The bank label is read untrimmed, and only an empty label fails this check.
        bank = textViewBankType.getText().toString();
        if (TextUtils.isEmpty(bank)) {
            warnStr = "请选择银行卡类型";
            return warnStr;
        }
        return warnStr;
    }

    @OnClick(R.id.viewBankType)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.viewBankType:
                UIHelper.showBankType(getActivity());
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "TAG_UPDATE_USERINFO")
    private void onEdit(EditInfo messageEvent) {
        int type = messageEvent.getType();
        switch (type) {
            // Only bank-name events change this form; other types on the same tag, including the
            // TYPE_ACCOUNTID event this fragment posts after saving, fall to default and are
            // ignored.
            case EditInfo.TYPE_BANKNAME:
                String bankName = messageEvent.getValue();
                textViewBankType.setText(bankName);
                break;
            default:
                break;
        }
    }

    private void doUpdateCard() {
        ApiHttpClient.updateCard(this, userInfo.getDriverId(), cardNo, rName, idCard, bPhone, bank, new JsonCallback<UserInfo>(UserInfo.class) {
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
                // A response code of 0 is handled as a refusal and its message is shown in a
                // dialog; any other code counts as success.
                if (code == 0) {
                    showWarnDialog(message);
                } else {
                    // The record is changed only after the server accepts. It is then written back
                    // to Hawk so later reads see the new card, and the event tells
                    // TAG_UPDATE_USERINFO subscribers that the account id changed.
                    userInfo.setAccountid(cardNo);
                    userInfo.setRname(rName);
                    userInfo.setIdCard(idCard);
                    userInfo.setbPhone(bPhone);
                    userInfo.setBank(bank);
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
