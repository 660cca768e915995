/*
 * Shows a full-width, centred prompt with cancel and confirm actions, which the user can also
 * close with back or by touching outside it. Cancel dismisses the dialog. Confirm uses the stored
 * context to open the bank card binding screen through UIHelper.
 */
package com.evrelia.intercity.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;

public class BankDialog extends Dialog implements DialogInterface.OnDismissListener {
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    private Context mContext;


    public BankDialog(Context context) {
        super(context, R.style.dialog);
        // The context is kept because the confirm action needs it to start the next screen.
        mContext = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bank);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //设置宽度
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Binding has to come after setContentView, because the views it looks up exist only once
        // the layout is inflated.
        ButterKnife.bind(this);
    }

    private void initView() {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_confirm:
                // This branch does not dismiss the dialog, so it is still showing when the binding
                // screen closes.
                UIHelper.showBindingCardNo(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        dialog.dismiss();
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }
}
