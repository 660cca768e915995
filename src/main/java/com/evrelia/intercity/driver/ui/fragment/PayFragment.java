/*
 * Collects payment for one trip from the arguments read in initData and shown in initView. The QR
 * code path calls ApiHttpClient.getAlipay and expects the code address back as plain text. It then
 * opens the QR code page with that address, type 2, the driver's merchant id, the order id and the
 * price, and closes itself. The cash path settles the order through updateBuss, posts
 * TAG_PAY_SUCCESS on success and closes. Each request shows a waiting dialog from onBefore until
 * onAfter.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * 收款：参数 orderId（业务单号）、price（车费）、address（上车地点）。
 * 扫码支付向支付平台取二维码地址后进入收款码页；现金收款直接结算订单并发出 TAG_PAY_SUCCESS。
 */
public class PayFragment extends BaseFragment {
    /** 支付方式：1 现金（2 支付宝，与收款码页的 type 一致） */
    private static final String PAY_MODE_CASH = "1";
    private static final int TYPE_ALI = 2;

    @BindView(R.id.textViewPrice) TextView textViewPrice;
    @BindView(R.id.textViewAddress) TextView textViewAddress;

    /**
     * Loaded from Hawk once when the fragment is built. Both requests read the driver id from it,
     * and the QR code path also reads the name and merchant id.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private String orderId, price, address;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // Missing arguments fall back to an empty order id and address and a price of "0", so the
        // screen shows "0  元" rather than null.
        orderId = args.getString("orderId", "");
        price = args.getString("price", "0");
        address = args.getString("address", "");
    }

    @Override
    protected void initView() {
        // Price stays a raw string: it is shown here with a unit suffix and sent unchanged to both
        // requests.
        textViewPrice.setText(price + "  元");
        textViewAddress.setText(address);
    }

    @OnClick({R.id.buttonQRCode, R.id.buttonCash})
    public void onClick(View v) {
        // Both buttons route here; any other id does nothing.
        switch (v.getId()) {
            case R.id.buttonQRCode:
                doAlipay();
                break;
            case R.id.buttonCash:
                doCash();
                break;
        }
    }

    /** 取支付宝收款二维码地址（支付平台以纯文本返回） */
    private void doAlipay() {
        // Sends a fixed subject, the pickup address, the current city code, the order id, the
        // price and the driver's id and name.
        ApiHttpClient.getAlipay(this, "车费", address, AppContext.getInstance().getCityCode(), orderId, price,
                userInfo.getDriverId(), userInfo.getName(), new StringCallback() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("获取收款码失败");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The body is trimmed, and a null or blank body is reported with the same
                        // toast as a network error.
                        String url = response == null ? "" : response.trim();
                        if (TextUtils.isEmpty(url)) {
                            toast("获取收款码失败");
                            return;
                        }
                        Bundle args = new Bundle();
                        args.putString("url", url);
                        args.putInt("type", TYPE_ALI);
                        args.putString("merId", userInfo.getMerId());
                        args.putString("orderId", orderId);
                        args.putString("price", price);
                        UIHelper.showPayQRCode(getActivity(), args);
                        // Finishing once the QR code page is started keeps this payment choice off
                        // the back stack.
                        finish();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideWaitingDialog();
                    }
                });
    }

    /** 现金收款：订单记为已付 */
    private void doCash() {
        ApiHttpClient.updateBuss(this, orderId, price, PAY_MODE_CASH, "1", new JsonCallback<String>(String.class) {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                showWaitingDialog();
            }

            @Override
            public void onError(Call call, Exception e) {
                toast("结算失败");
            }

            @Override
            public void onResponse(ResponseInfo<String> response) {
                // Code 0 means the server refused the settlement. Its message is shown and the
                // page stays open, so the driver can retry or switch to the QR code.
                if (response.getCode() == 0) {
                    showWarnDialog(response.getMessage());
                } else {
                    // Only a non-zero code reaches here. Subscribers to TAG_PAY_SUCCESS receive
                    // true, and then the page closes.
                    EventBus.getDefault().post(true, "TAG_PAY_SUCCESS");
                    finish();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after either outcome, so the waiting dialog opened in onBefore is dismissed
                // on both success and error.
                hideWaitingDialog();
            }
        });
    }
}
