/*
 * Shows pushed rental orders in a non-cancelable dialog where the driver accepts them all or
 * refuses them with a reason. onCreate sizes the window, binds views, fills the list and starts a
 * 30-second timer; onCancel flips mType between the order page and the reason page, stopping or
 * restarting that timer. onConfirm publishes one message covering every order and, for an accept,
 * records the orders in Hawk and posts EventBus events before closing. A timeout may post the
 * order numbers, and then closes.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.entity.OrderInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.library.adapter.list.BaseAdapterHelper;
import com.evrelia.library.adapter.list.BaseQuickAdapter;
import com.evrelia.library.adapter.list.EnhancedQuickAdapter;
import com.evrelia.library.utils.DateUtils;
import com.evrelia.library.utils.ScreenUtils;
import com.evrelia.library.utils.UnitUtils;
import com.evrelia.library.view.AutoBgButton;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 推送约车页面
 */
public class NewRentOrderDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Current page: TYPE_ORDER shows the order list, TYPE_REFUSE the reason radio group; the value
     * is also sent as the type field of the published message.
     */
    private int mType = PageType.TYPE_ORDER;
    private Context mContext;
    private BaseQuickAdapter adapter;
    /**
     * The constructor copies the caller's orders into this list, so later adds or removes on the
     * caller's list do not change what is shown, published or stored.
     */
    private List<OrderInfo> infos = new ArrayList<>();

    private interface PageType {
        int TYPE_ORDER = 0;
        int TYPE_REFUSE = 1;
    }


    public NewRentOrderDialog(Context context, List<OrderInfo> pInfos) {
        super(context, R.style.dialog);
        mContext = context;
        infos.addAll(pInfos);
        // With back presses and outside touches ignored, the dialog closes from within this class
        // only after a successful publish in onConfirm or when the timer fires.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this);
    }

    @BindView(R.id.buttonCancel)
    AutoBgButton buttonCancel;
    @BindView(R.id.buttonConfirm)
    AutoBgButton buttonConfirm;
    @BindView(R.id.radioButtonOther)
    RadioButton radioButtonOther;
    @BindView(R.id.radioButtonWrong)
    RadioButton radioButtonWrong;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.textViewTitle)
    TextView textViewTitle;
    @BindView(R.id.viewOrder)
    ListView viewOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_rent_order);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext) - UnitUtils.dp2px(40);
        getWindow().setAttributes(lp);
        // Binding must follow setContentView so the views exist, and initView must follow binding
        // because it sets the adapter on viewOrder.
        ButterKnife.bind(this);
        initView();
        //延迟半分钟检查
        mHandler.postDelayed(mRunnable, 1000 * 30);
    }

    private void initView() {
        adapter = new EnhancedQuickAdapter<OrderInfo>(mContext, R.layout.item_new_order_info, infos) {

            @Override
            protected void convert(BaseAdapterHelper helper, OrderInfo item, boolean itemChanged) {
                helper.setImageResource(R.id.imageViewCharter, item.getIsCharter() ? R.drawable.icon_bao : R.drawable.icon_pin);
                // The call time is parsed with the full date-time pattern and shown as month-day
                // and hour-minute only.
                helper.setText(R.id.textViewTime, DateUtils.date2Str(DateUtils.str2Date(item.getCallTime(), "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm"));
                helper.setText(R.id.textViewLine, String.format(NewRentOrderDialog.this.getString(R.string.label_line), item.getFromAddress(), item.getToAddress()));
                helper.setText(R.id.textViewCount, item.getPeople() + "人");
            }
        };
        viewOrder.setAdapter(adapter);
    }

    @OnClick(R.id.buttonConfirm)
    public void onConfirm(View v) {
        String reason = "";
        // Accepting always sends reason "0"; refusing sends "1" for radioButtonWrong, "2" for
        // radioButtonOther, and an empty reason when no radio button is checked.
        switch (mType) {
            case PageType.TYPE_ORDER:
                reason = "0";
                break;
            case PageType.TYPE_REFUSE:
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.radioButtonWrong:
                        reason = "1";
                        break;
                    case R.id.radioButtonOther:
                        reason = "2";
                        break;
                    default:
                        break;
                }
                break;
        }
        // The message is userId|count|no$type$reason|no$type$reason, with no trailing "|", where
        // type is the PageType value. Two orders A and B accepted by user U give "U|2|A$0$0|B$0$0".
        // The user id falls back to "0" when none is stored.
        StringBuilder sb = new StringBuilder(Hawk.get("KEY_USER_ID", "0") + "|");
        sb.append(String.valueOf(infos.size())).append("|");
        for (int i = 0; i < infos.size(); i++) {
            sb.append(infos.get(i).getBusinessNo()).append("$")
              .append(mType).append("$").append(reason);
            if (i != infos.size() - 1)
                sb.append("|");
        }
        String content = sb.toString();
        // On a failed publish the dialog stays open on the same page and nothing is stored, so the
        // driver can press again.
        if (PushService.publishMessage("AR/A1", content)) {
            if (mType == PageType.TYPE_ORDER) {
                // Accepted orders are appended to the list already saved under KEY_ORDER_INFOS,
                // starting from an empty list when none is saved.
                List<OrderInfo> savedInfos = Hawk.get("KEY_ORDER_INFOS", new ArrayList());
                savedInfos.addAll(infos);
                Hawk.put("KEY_ORDER_INFOS", savedInfos);
                EventBus.getDefault().post(true, "TAG_SHOW_RENT_ORDER");
                AppContext.playTTS("接单成功");
                // Resetting the shared unanswered count to 0 means the timers' check for 3 or more
                // will not pass until the count is raised to 3 again.
                PushService.sUnResponseTimes = 0;
                // The key is the current month-day, an underscore and the user id, giving one
                // count per user per day; it rises by one per confirm, not per order.
                String keyOrderCount = DateUtils.getNow("MM-dd") + "_" + Hawk.get("KEY_USER_ID", "0");
                int count = Hawk.get(keyOrderCount, 0);
                Hawk.put(keyOrderCount, count + 1);
                OrderInfo newInfo = new OrderInfo();
                // A bare OrderInfo whose business id is "-1" is posted on TAG_SHOW_ORDER, not one
                // of the accepted orders.
                newInfo.setBusinessId("-1");
                EventBus.getDefault().post(newInfo, "TAG_SHOW_ORDER");
            }
            dismiss();
        } else {
            AppContext.playTTS("接单失败,请重试!");
        }
    }

    @OnClick(R.id.buttonCancel)
    public void onCancel(View v) {
        // Leaving the order page stops the timer, so the reason page never closes by itself; going
        // back restarts a full 30 seconds.
        switch (mType) {
            case PageType.TYPE_ORDER:
                mHandler.removeCallbacks(mRunnable);
                mType = PageType.TYPE_REFUSE;
                textViewTitle.setText("选择理由");
                //==切换button的文字==//
                buttonCancel.setText(getString(R.string.cancel));
                buttonConfirm.setText(getString(R.string.confirm));
                //==================//
                viewOrder.setVisibility(View.GONE);
                radioGroup.setVisibility(View.VISIBLE);
                break;
            case PageType.TYPE_REFUSE:
                mHandler.postDelayed(mRunnable, 1000 * 30);
                mType = PageType.TYPE_ORDER;
                textViewTitle.setText("温馨提示");
                //==恢复button的文字==//
                buttonCancel.setText(getString(R.string.action_refuse));
                buttonConfirm.setText(getString(R.string.action_accept));
                //==================//
                viewOrder.setVisibility(View.VISIBLE);
                radioGroup.setVisibility(View.GONE);
                break;
        }
    }

    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            //连续未响应3次及以上时发送订单号
            if (3 <= PushService.sUnResponseTimes) {
                StringBuilder sb = new StringBuilder();
                for (OrderInfo info : infos) {
                    sb.append(info.getBusinessNo()).append("$");
                }
                // Each order number is followed by "$" and the last "$" is then removed, so orders
                // A and B give "A$B".
                EventBus.getDefault().post(sb.deleteCharAt(sb.lastIndexOf("$")).toString(), "TAG_AUTO_CHECK");
            }
            // The dialog closes on timeout whether or not the count reached 3.
            dismiss();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Dialog has no getString, so strings are resolved through the context passed to the
     * constructor.
     */
    private String getString(int id) {
        return mContext.getString(id);
    }
}
