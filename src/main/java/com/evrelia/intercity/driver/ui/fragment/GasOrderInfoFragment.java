/*
 * Shows one gas-filling order passed in through the fragment arguments and lets the driver pay it.
 * initView fills the order, filling and payment sections according to the order's status codes.
 * Tapping pay builds an encoded parameter, opens the payment page in a web view, and starts a poll
 * on the static handler that asks the server for the payment result every 5 seconds. The poll runs
 * through mRunnable, which reposts itself until the server reports success, failure or an unknown
 * state; onDestroyView removes any pending run.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppConfig;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.GasOrderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.tts.BaiduTTS;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.listener.SingleClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.simple.eventbus.EventBus;

/**
 * 加气信息
 */
public class GasOrderInfoFragment extends BaseFragment {

    /**
     * Static, so one handler is shared by every instance. Every post and removal in this class
     * uses mRunnable.
     */
    private static Handler sHandler = new Handler();

    @BindView(R.id.txtGasName)
    TextView txtGasName;
    @BindView(R.id.txtAddTime)
    TextView txtAddTime;
    @BindView(R.id.txtGasStatus)
    TextView txtGasStatus;
    @BindView(R.id.view_info)
    LinearLayout viewInfo;
    @BindView(R.id.txtGasNumber)
    TextView txtGasNumber;
    @BindView(R.id.txtGasMoney)
    TextView txtGasMoney;
    @BindView(R.id.txtNeedPayMoney)
    TextView txtNeedPayMoney;
    @BindView(R.id.viewNeedPay)
    LinearLayout viewNeedPay;
    @BindView(R.id.view_gas)
    LinearLayout viewGas;
    @BindView(R.id.txtPayMoney)
    TextView txtPayMoney;
    @BindView(R.id.txtPayTime)
    TextView txtPayTime;
    @BindView(R.id.txtPayMode)
    TextView txtPayMode;
    @BindView(R.id.view_pay)
    LinearLayout viewPay;
    @BindView(R.id.btnPay)
    Button btnPay;

    /**
     * Order shown by this page, read once in onCreate from the "info" argument. Null means the
     * page is already closing.
     */
    private GasOrderInfo mInfo;

    /**
     * Read from Hawk when the fragment is constructed, so it holds the user saved by the login
     * step. The pay click reads the driver id and name from it and needs it to be non-null.
     */
    UserInfo mUserInfo = Hawk.get("KEY_USER_INFO", null);

    /**
     * The encoded order parameter built in onClick is appended after "P=".
     */
    private String payUrl = AppConfig.payUrl + "UnionPay/Pages/PayByGas.aspx?P=";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gas_order_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here: the fragment has to be created with a bundle
        // holding a serializable GasOrderInfo under "info".
        mInfo = (GasOrderInfo) getArguments().getSerializable("info");
        if (mInfo == null) {
            toast("详情加载失败");
            finish();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending poll so mRunnable does not run again after the views are gone.
        sHandler.removeCallbacks(mRunnable);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (mInfo == null) return; // onCreate has already closed the page
        txtGasName.setText(mInfo.getGasName());
        txtAddTime.setText(mInfo.getGasTime());
        txtGasStatus.setText(mInfo.getGasStatusName());
        // 已设置加气量，显示加气记录
        if ("4".equals(mInfo.getGasStatus())) {
            txtGasNumber.setText(mInfo.getGasNumber() + " 方");
            txtGasMoney.setText(mInfo.getGasMoney() + " 元");

            // 优惠
            if (mInfo.getGasMoney().equals(mInfo.getPayMoney())) {
                txtNeedPayMoney.setText(mInfo.getPayMoney() + " 元");
            } else {
                SpannableString sp = new SpannableString(mInfo.getGasMoney() + " " + mInfo.getPayMoney());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                StrikethroughSpan centerLine = new StrikethroughSpan();
                sp.setSpan(centerLine, 0, mInfo.getGasMoney().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Example: gas money "30.00" and pay money "27.00" give "30.00 27.00". The strike
                // covers 0 to 5, and the red span covers 5 to 11, which is the space plus the pay
                // amount, the whole rest of the string.
                sp.setSpan(span, mInfo.getGasMoney().length(), mInfo.getPayMoney().length() + mInfo.getGasMoney().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtNeedPayMoney.setText(sp);
            }
            viewGas.setVisibility(View.VISIBLE);
        }
        // 已支付，显示支付记录
        if ("1".equals(mInfo.getPayStatus())) {
            txtPayTime.setText(mInfo.getPayTime());
            txtPayMode.setText(mInfo.getPayModeName());

            // Once the order is paid, the amount-due row is hidden even if the filling section
            // above was shown.
            viewNeedPay.setVisibility(View.GONE);
            // 优惠
            if (mInfo.getGasMoney().equals(mInfo.getPayMoney())) {
                txtPayMoney.setText(mInfo.getPayMoney() + " 元");
            } else {
                SpannableString sp = new SpannableString(mInfo.getGasMoney() + " " + mInfo.getPayMoney() + " 元");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
                StrikethroughSpan centerLine = new StrikethroughSpan();
                sp.setSpan(centerLine, 0, mInfo.getGasMoney().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Same layout with a trailing " 元", so the red end adds 3 for the leading space
                // and the two characters of " 元". With "30.00" and "27.00" the text is 13
                // characters long and red covers 5 to 13.
                sp.setSpan(span, mInfo.getGasMoney().length(), mInfo.getPayMoney().length() + mInfo.getGasMoney().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                txtPayMoney.setText(sp);
            }

            viewPay.setVisibility(View.VISIBLE);
        }

        // 待支付
        if ("4".equals(mInfo.getGasStatus()) && "0".equals(mInfo.getPayStatus())) {
            btnPay.setVisibility(View.VISIBLE);
        }

        // 加气完成-投诉
        if ("4".equals(mInfo.getGasStatus())) {
            // The complaint action only shows a toast.
            setRightActionText("投诉");
            setRightActionListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    toast("投诉");
                }
            });
        }
    }

    @OnClick(R.id.btnPay)
    public void onClick(View view) {
        // Only btnPay is bound to this method, so the switch has a single branch.
        switch (view.getId()) {
            case R.id.btnPay:
                StringBuilder buffer = new StringBuilder();
                // The order id gets the suffix "_3". Each field ends with "&" except the last one,
                // city=2, which closes the string.
                buffer.append("orderId=" + mInfo.getListID()).append("_3&");
                // 金额换算为分，四舍五入避免浮点误差
                buffer.append("txnAmt=" + (int) Math.round(Double.parseDouble(mInfo.getPayMoney()) * 100)).append("&");
                buffer.append("userId=" + mUserInfo.getDriverId()).append("&");
                buffer.append("userName=" + mUserInfo.getName()).append("&");
                buffer.append("remark=").append(mInfo.getGasTime()).append(",").append(mInfo.getGasName()).append("加气")
                        .append(mInfo.getPayMoney()).append("元").append("&city=2");

                // The whole query string is passed through ApiHttpClient.getBASE64, and the result
                // is appended to payUrl.
                String param = ApiHttpClient.getBASE64(buffer.toString());

                Bundle bundle = new Bundle();
                bundle.putString("title", "加气支付");
                bundle.putString("url", payUrl + param);

                UIHelper.showWebView(getActivity(), bundle);

                // The first status check runs 5 seconds after the web view opens. Each tap posts
                // another run of the same runnable.
                sHandler.postDelayed(mRunnable, 5000);
                break;
        }
    }

    /**
     * 循环请求查询支付结果
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // 先将前一次请求取消
            ApiHttpClient.cancel(GasOrderInfoFragment.this);
            // Passes this fragment, the same object handed to cancel above.
            ApiHttpClient.checkGasPay(GasOrderInfoFragment.this, mInfo.getListID(), new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // 错误 继续延迟请求
                    sHandler.postDelayed(mRunnable, 5000);
                }

                @Override
                public void onResponse(String response) {
                    int status = 0;
                    // Only the first "|"-separated field is read. A reply with no "|" still splits
                    // into one element, so data[0] always exists.
                    String[] data = response.split("\\|");
                    String _state = data[0];
                    switch (_state) {
                        case "-1":
                            status = 0;    // 查询失败，继续查询
                            break;
                        case "0":
                            status = 1; // 待支付，继续查询
                            break;
                        case "1":
                            status = 2; // 支付成功
                            break;
                        case "2":
                            status = 3; // 支付失败
                            break;
                        default:
                            status = -1;    // 未知状态，停止查询
                            break;
                    }
                    // Codes 0 and 1 repost the poll. Codes 2 and 3 do their work without
                    // reposting, and the unknown code -1 has no case at all, so polling stops in
                    // those three cases.
                    switch (status) {
                        case 0:
                        case 1:
                            // 未支付，继续延迟请求
                            sHandler.postDelayed(mRunnable, 5000);
                            break;
                        case 2:
                            BaiduTTS.speak("支付成功");
                            toast("支付" + mInfo.getPayMoney() + "元成功");
                            // Posts true under the tag "TAG_GAS_REFRESH_SUCCESS" on the default
                            // bus so subscribers to that tag can react, then closes this page.
                            EventBus.getDefault().post(true, "TAG_GAS_REFRESH_SUCCESS");
                            finish();
                            break;
                        case 3:
                            BaiduTTS.speak("支付失败");
                            // No further poll is scheduled after a failure; another tap on pay
                            // starts a new one.
                            toast("支付" + mInfo.getPayMoney() + "元失败");
                            break;
                    }

                }
            });

        }
    };

}
