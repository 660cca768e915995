/*
 * Shows one incoming order (call time, origin, destination) and lets the driver accept it by
 * publishing a message through PushService. It cannot be dismissed with back or by touching
 * outside; it closes itself after 30 seconds, or on a successful accept. onDismiss cancels the
 * pending timer, so it is registered on itself in the constructor.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.utils.ScreenUtils;
import com.evrelia.library.utils.ToastUtils;
import com.evrelia.library.utils.UnitUtils;

import org.simple.eventbus.EventBus;

/**
 * Description: 新订单
 */
public class NewOrderDialog extends Dialog implements DialogInterface.OnDismissListener {
    @BindView(R.id.textViewCallTime)
    TextView textViewCallTime;
    @BindView(R.id.textViewFrom)
    TextView textViewFrom;
    @BindView(R.id.textViewTo)
    TextView textViewTo;
    private OrderInfo orderInfo;
    private Context mContext;
    /**
     * The handler is tied to the Looper of the thread that constructs the dialog, so the timeout
     * runs there, and construction needs a thread with a Looper, such as the main thread.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            NewOrderDialog.this.dismiss();
        }
    };

    public NewOrderDialog(Context context, OrderInfo orderInfo) {
        super(context, R.style.dialog);
        mContext = context;
        this.orderInfo = orderInfo;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_order);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is the screen width minus 40 dp: on a 1080 px screen where 40 dp is 120 px,
        // the dialog is 960 px wide.
        lp.width = ScreenUtils.getScreenWidth(mContext) - UnitUtils.dp2px(40);
        getWindow().setAttributes(lp);
        ButterKnife.bind(this);
        initView();
        // Starts the 30-second auto-dismiss; onDismiss removes it, so the timer cannot fire once
        // the dialog has closed for another reason.
        mHandler.postDelayed(mRunnable, 30 * 1000);
    }

    private void initView() {
        // The raw call time is parsed and reformatted to month-day hour:minute before it is put
        // into the label template.
        textViewCallTime.setText(String.format(getString(R.string.label_call_time), DateUtils.date2Str(DateUtils.str2Date(orderInfo.getCallTime(), null), "MM-dd HH:mm")));
        textViewFrom.setText(String.format(getString(R.string.label_from_address), orderInfo.getFromAddress()));
        textViewTo.setText(String.format(getString(R.string.label_to_address), orderInfo.getToAddress()));
    }


    @OnClick(R.id.buttonGet)
    public void onClick() {
        // The message is the stored user id (or "0" if none is stored), a pipe, and the order's
        // business id; for example, user 57 and order 1234 give "57|1234".
        String content = Hawk.get("KEY_USER_ID", "0") + "|" + orderInfo.getBusinessId();
        boolean ok = PushService.publishMessage("AE/A1", content);
        if (ok) {
            // On success, true is posted under "TAG_WAIT_ORDER" before the dialog closes.
            EventBus.getDefault().post(true, "TAG_WAIT_ORDER");
            dismiss();
        } else {
            // On failure the dialog stays open and the auto-dismiss timer keeps running.
            ToastUtils.showShort(mContext, "接单失败,请重试!");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal, whether from the timer or from a successful accept.
        mHandler.removeCallbacks(mRunnable);
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }
}
