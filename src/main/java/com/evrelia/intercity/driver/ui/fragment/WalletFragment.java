/*
 * Shows the driver's wallet: total money, balance and a masked bank card number, with actions for
 * deposit, the bank row and a right-hand button opening UIHelper.showDepositInfo. initView starts
 * the money request and fills the card text from the UserInfo read from Hawk at creation.
 * doGetDriverMoney fills the totals from the first record returned and stores it in Hawk. Two
 * EventBus subscribers keep the screen current: TYPE_ACCOUNTID on TAG_UPDATE_USERINFO replaces the
 * card text, and TYPE_TAKENMONEY on TAG_DEPOSIT_SUCCESS replaces the balance. maskedCardNo is the
 * shared state that gates the deposit button.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.BuildConfig;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.DepositInfo;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class WalletFragment extends BaseFragment {
    @BindView(R.id.textViewCardNo)
    TextView textViewCardNo;
    @BindView(R.id.textViewTotalMoney)
    TextView textViewTotalMoney;
    @BindView(R.id.textViewBalance)
    TextView textViewBalance;

    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    /**
     * Becomes non-empty only once a card number has been shown, either in initView or through
     * onEdit.
     */
    private String maskedCardNo;
    private String bankCardNo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallet;
    }

    /**
     * Other EditInfo types posted on this tag, such as the TYPE_VNAME event from VnameFragment,
     * fall through the switch with no effect.
     */
    @Subscriber(tag = "TAG_UPDATE_USERINFO")
    private void onEdit(EditInfo editInfo) {
        int type = editInfo.getType();
        switch (type) {
            case EditInfo.TYPE_ACCOUNTID:
                String cardNo = editInfo.getValue();
                // Keeps the first four and last four characters around a fixed "****", so
                // 6222001234565678 becomes 6222****5678. The value needs at least four characters
                // for both substrings.
                maskedCardNo = cardNo.substring(0, 4) + "****" + cardNo.substring(cardNo.length() - 4, cardNo.length());
                textViewCardNo.setText(maskedCardNo);
                break;
        }
    }

    @Override
    protected void initData() {
        // The action is set in initData, so it is present whether or not a card is bound.
        setRightActionText("提现记录");
        setRightActionListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                UIHelper.showDepositInfo(getActivity());
            }
        });
    }

    @Override
    protected void initView() {
        // The request only starts here, and its results arrive later in the callback, independent
        // of the card text set below.
        doGetDriverMoney();
        bankCardNo = userInfo.getAccountid();
        // An empty account id shows a prompt and leaves maskedCardNo unset, which blocks the deposit
        // button.
        if (bankCardNo.isEmpty()) {
            textViewCardNo.setText("请绑定");
        } else {
            maskedCardNo = bankCardNo.substring(0, 4) + "****" + bankCardNo.substring(bankCardNo.length() - 4, bankCardNo.length());
            textViewCardNo.setText(maskedCardNo);
        }
    }

    @Subscriber(tag = "TAG_DEPOSIT_SUCCESS")
    private void onDepositSuccess(EditInfo editInfo) {
        int type = editInfo.getType();
        switch (type) {
            case EditInfo.TYPE_TAKENMONEY:
                String balance = editInfo.getValue();
                textViewBalance.setText(balance);
                break;
        }
    }

    @OnClick({R.id.buttonDeposit, R.id.viewBank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonDeposit:
                // maskedCardNo is set only when a card is shown, so a deposit requires a bound card.
                if (TextUtils.isEmpty(maskedCardNo)) {
                    toast("请绑定银行卡");
                } else {
                    UIHelper.showDeposit(getActivity());
                }
                break;
            case R.id.viewBank:
                // Build flags pick the card screen, with IS_ANYI checked first; when neither flag
                // is set, a tap does nothing.
                if (BuildConfig.IS_ANYI) {
                    UIHelper.showChengDuCardNo(getActivity());
                } else if (BuildConfig.IS_HHX) {
                    UIHelper.showCardNo(getActivity());
                }
                break;
        }
    }

    private void doGetDriverMoney() {
        ApiHttpClient.getDriverMoney(this, userInfo.getDriverId(), new JsonCallback<DepositInfo>(DepositInfo.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("获取信息失败，请稍候再试");
            }

            @Override
            public void onResponse(ResponseInfo<DepositInfo> response) {
                int code = response.getCode();
                String message = response.getMessage();
                // As in the Vname update, code 0 carries an error message to show, and any other
                // code counts as success.
                if (code == 0) {
                    showWarnDialog(message);
                } else {
                    List<DepositInfo> body = response.getData();
                    if (body == null || body.size() == 0) {
                        toast("获取信息失败，请稍候再试");
                    } else {
                        // Only the first record is used, and any further entries are ignored.
                        DepositInfo depositInfo = body.get(0);
                        textViewTotalMoney.setText(depositInfo.getTotalmoney());
                        textViewBalance.setText(depositInfo.getLastmoney());
                        // Stores the fetched record in Hawk under KEY_DEPOSIT_INFO.
                        Hawk.put("KEY_DEPOSIT_INFO", depositInfo);
                    }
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
