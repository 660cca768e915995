/*
 * Asks the driver to accept or refuse, with a reason, the line given to the constructor, in a
 * non-cancelable dialog showing that line's name and time. onCreate sizes the window, binds views,
 * fills the two labels and starts a 30-second timer. onCancel toggles between the line page and
 * the reason page, stopping or restarting that timer. onConfirm publishes one message and, for an
 * accept, saves the line in Hawk and posts TAG_RENT_SUCCESS before closing; a timeout may post the
 * line number, and then closes.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.AppContext;
import com.evrelia.intercity.driver.entity.LineInfo;
import com.evrelia.intercity.driver.service.PushService;
import com.evrelia.library.utils.ScreenUtils;
import com.evrelia.library.utils.UnitUtils;
import com.evrelia.library.view.AutoBgButton;

import org.simple.eventbus.EventBus;

/**
 * 约车/拒绝页面
 */
public class RentDialog extends Dialog implements DialogInterface.OnDismissListener {

    private int mType = PageType.TYPE_ORDER;
    private Context mContext;
    /**
     * Supplied by the constructor and read by initView, onConfirm and the timer, so it must not be
     * null.
     */
    private LineInfo lineInfo;

    private interface PageType {
        int TYPE_ORDER = 0;
        int TYPE_REFUSE = 1;
    }

    public RentDialog(Context context, LineInfo lineInfo) {
        super(context, R.style.dialog);
        mContext = context;
        this.lineInfo = lineInfo;
        // Back presses and outside touches are ignored, so within this class the dialog closes
        // only after a successful publish or on timeout.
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
    LinearLayout viewOrder;
    @BindView(R.id.textViewLine)
    TextView textViewLine;
    @BindView(R.id.textViewTime)
    TextView textViewTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext) - UnitUtils.dp2px(40);
        getWindow().setAttributes(lp);
        // Binding follows setContentView so the views exist, and initView must come after it
        // because it writes to the bound labels.
        ButterKnife.bind(this);
        initView();
        //延迟半分钟检查
        mHandler.postDelayed(mRunnable, 1000 * 30);
    }

    private void initView() {
        // The label resources are format strings filled with the line name and the line time.
        textViewLine.setText(String.format(getString(R.string.label_cj_line), lineInfo.getLineName()));
        textViewTime.setText(String.format(getString(R.string.label_cj_time), lineInfo.getLineTime()));
    }


    @OnClick(R.id.buttonConfirm)
    public void onConfirm(View v) {
        String reason = "";
        // Accepting sends reason "0"; refusing sends "1" or "2" for radioButtonWrong or
        // radioButtonOther, and an empty reason when neither is checked.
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
                }
                break;
        }
        // The message is userId|lineNo|type|reason with the user id defaulting to "0", so user U
        // accepting line L gives "U|L|0|0".
        String content = Hawk.get("KEY_USER_ID", "0") + "|" + lineInfo.getLineNo() + "|" + mType + "|" + reason;
        // A failed publish leaves the dialog open on the same page and saves nothing, so the
        // driver can press again.
        if (PushService.publishMessage("AP/A1", content)) {
            if (mType == PageType.TYPE_ORDER) {
                Hawk.put("KEY_LINE_INFO", lineInfo);
                EventBus.getDefault().post(true, "TAG_RENT_SUCCESS");
                AppContext.playTTS("排队成功,准备接单!");
                // Resetting the shared unanswered count to 0 means the timers will not post an
                // auto check until it climbs back to 3.
                PushService.sUnResponseTimes = 0;
            }
            dismiss();
        } else
            AppContext.playTTS("排队失败,请重试!");
    }

    @OnClick(R.id.buttonCancel)
    public void onCancel(View v) {
        // Leaving the line page stops the timer so the reason page never times out; returning
        // restarts a full 30 seconds.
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
            //连续未响应3次及以上时发送线路号
            if (3 <= PushService.sUnResponseTimes) {
                // Only the line number is posted, as the value for TAG_ORDER_AUTO_CHECK.
                EventBus.getDefault().post(lineInfo.getLineNo(), "TAG_ORDER_AUTO_CHECK");
            }
            dismiss();
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing the timer here stops it from firing, and calling dismiss again, after the
        // dialog has closed by any route.
        mHandler.removeCallbacks(mRunnable);
    }

    private String getString(int id) {
        return mContext.getString(id);
    }

}
