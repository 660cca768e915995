/*
 * A driver requests a withdrawal here against the withdrawable balance cached under the
 * deposit-info key. initView shows that balance and attaches a watcher that parses each entry,
 * enables the button, and turns the balance line into a red warning when the amount exceeds the
 * balance. onClick checks the amount again and sends the request through doDriverTakenMoney. The
 * response callback then either restores the balance line, or stores the new balance, posts it on
 * the EventBus and closes the screen. Both cached objects are read when the fragment is
 * instantiated, before initView runs.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.DepositInfo;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

import java.math.BigDecimal;

public class DepositFragment extends BaseFragment {
    /**
     * Read from Hawk once, at construction; its driver id goes with each withdrawal request.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    /**
     * Same one-time snapshot; onResponse writes the updated balance back under this key.
     */
    private DepositInfo depositInfo = Hawk.get("KEY_DEPOSIT_INFO", null);

    @BindView(R.id.editTextMoney)
    EditText editTextMoney;
    @BindView(R.id.textViewMoney)
    TextView textViewMoney;
    @BindView(R.id.buttonDeposit)
    Button buttonDeposit;

    /**
     * Trimmed text of the amount field, sent as is in the request and used in the decimal
     * subtraction in onClick.
     */
    private String depositMoney;
    /**
     * The balance kept as text so the remainder can be computed exactly with BigDecimal.
     */
    private String canDepositMoney;
    /**
     * Double copies of the amount and the balance serve only for the over-balance comparisons.
     */
    private double depositMoneydb;
    private double canDepositMoneydb;
    /**
     * Remainder computed in onClick and stored by onResponse on success.
     */
    private String takeMoney;

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_deposit;
    }

    @Override
    protected void initView() {
        canDepositMoney = depositInfo.getLastmoney();
        textViewMoney.setText("当前可提现余额" + depositInfo.getLastmoney() + "元");
        // For example, a balance of "100.00" becomes 100.0. An entry of 120 then shows the
        // warning, while 100 does not.
        canDepositMoneydb = Double.parseDouble(canDepositMoney);
        // The button starts unclickable and only the watcher enables it, once the field holds
        // text.
        buttonDeposit.setClickable(false);
        editTextMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    depositMoney = editTextMoney.getText().toString().trim();

                    buttonDeposit.setBackgroundResource(R.drawable.selector_comm_btn);
                    buttonDeposit.setClickable(true);

                    // Parsed on every change. After the field is cleared, depositMoneydb keeps the
                    // last non-empty value, but the button is unclickable then, as it is while the
                    // text is no amount yet (a lone ".").
                    try {
                        depositMoneydb = Double.parseDouble(depositMoney);
                    } catch (NumberFormatException e) {
                        buttonDeposit.setClickable(false);
                        return;
                    }
                    // For example, with a balance of 50, typing 50.01 turns the line red, yet the
                    // button stays clickable; onClick then refuses the amount with a toast.
                    if (depositMoneydb > canDepositMoneydb) {
                        textViewMoney.setText("输入金额超过可提现的余额");
                        textViewMoney.setTextColor(getResources().getColor(R.color.red));
                    } else {
                        textViewMoney.setText("当前可提现余额" + depositInfo.getLastmoney() + "元");
                        textViewMoney.setTextColor(getResources().getColor(R.color.textColorSecondary));
                    }
                } else {
                    textViewMoney.setText("当前可提现余额" + depositInfo.getLastmoney() + "元");
                    // The divider colour replaces the button selector so the empty state also
                    // looks disabled.
                    buttonDeposit.setBackgroundResource(R.color.divider);
                    textViewMoney.setTextColor(getResources().getColor(R.color.textColorSecondary));
                    buttonDeposit.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick(R.id.buttonDeposit)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonDeposit:
                // Same test as in the watcher, so an amount equal to the whole balance is allowed.
                if (depositMoneydb > canDepositMoneydb) {
                    toast("超出本次可提现金额");
                    return;
                }

                doDriverTakenMoney();

                // The remainder is computed locally right after the request is issued, in decimal,
                // e.g. "100.00" - "8.04" gives "91.96". onResponse stores and broadcasts this
                // value, not one from the server.
                takeMoney = new BigDecimal(canDepositMoney).subtract(new BigDecimal(depositMoney)).toPlainString();
                textViewMoney.setText("当前可提现余额" + takeMoney + "元");
                break;
            default:
                break;
        }
    }

    private void doDriverTakenMoney() {
        // The fragment is passed as the request's first argument together with the trimmed amount
        // string. onBefore shows the waiting dialog and onAfter hides it.
        ApiHttpClient.getDriverTakenMoney(this, userInfo.getDriverId(), depositMoney, new JsonCallback<DepositInfo>(DepositInfo.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("由于网络问题请稍后重试");
                // Reverts the line to the cached balance, replacing the remainder that onClick
                // already displayed; depositInfo itself is unchanged on this path.
                textViewMoney.setText("当前可提现余额" + depositInfo.getLastmoney() + "元");
            }

            @Override
            public void onResponse(ResponseInfo<DepositInfo> response) {
                int code = response.getCode();
                String message = response.getMessage();
                // A code of 0 is treated as a refusal: it shows the message and the balance line
                // again. Any other code updates the cached balance, notifies listeners and closes
                // the screen.
                if (0 == code) {
                    showWarnDialog(message);
                    textViewMoney.setText("当前可提现余额" + depositInfo.getLastmoney() + "元");
                } else {
                    depositInfo.setLastmoney(takeMoney);
                    Hawk.put("KEY_DEPOSIT_INFO", depositInfo);
                    // Subscribers using the success tag receive the new remainder, wrapped as a
                    // taken-money EditInfo.
                    EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_TAKENMONEY, takeMoney), "TAG_DEPOSIT_SUCCESS");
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
