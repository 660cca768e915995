/*
 * An update prompt built on SimpleDialog's layout, with the title shown, the remark as the message
 * and fixed button texts. Listeners are set once in the constructor. setCancelable(false) blocks
 * the back key and outside taps, so a button is the only way out. A null listener dismisses the
 * dialog; a non-null listener must dismiss it itself.
 */
package com.evrelia.library.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evrelia.intercity.driver.R;
import com.evrelia.library.utils.ScreenUtils;

/** 版本更新对话框：更新说明，"立即更新"和"以后再说"；不能用返回键取消，两个按钮必有一个被点 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private final TextView buttonCancel;
    private final TextView buttonConfirm;
    private final OnSimpleClickListener confirmListener;
    private final OnSimpleClickListener cancelListener;

    public interface OnSimpleClickListener {
        void onClick(UpdateDialog updateDialog);
    }

    /**
     * @param confirmListener 点"立即更新"
     * @param cancelListener  点"以后再说"
     */
    public UpdateDialog(Context context, String remark, OnSimpleClickListener confirmListener,
                        OnSimpleClickListener cancelListener) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_simple_dialog);
        // Same four-fifths screen width as SimpleDialog, for example 864 px on a 1080 px screen.
        getWindow().setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Without this, back or an outside tap would close the dialog without either listener
        // running.
        setCancelable(false);
        TextView title = (TextView) findViewById(R.id.view_dialog_title);
        title.setText("发现新版本");
        title.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.view_dialog_message)).setText(remark);
        buttonCancel = (TextView) findViewById(R.id.view_dialog_cancel);
        buttonConfirm = (TextView) findViewById(R.id.view_dialog_confirm);
        buttonCancel.setText("以后再说");
        buttonConfirm.setText("立即更新");
        buttonCancel.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Identity check against buttonConfirm; the only other view wired to this listener is
        // buttonCancel.
        OnSimpleClickListener listener = v == buttonConfirm ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
