/*
 * A message dialog whose setters return this, so it can be configured in one chain before show.
 * Both buttons go to one onClick, which picks the confirm or cancel listener by view identity.
 * When that listener is null the dialog dismisses itself. When one is set, the dialog stays open
 * unless the listener dismisses it.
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

/** 简单对话框：一段文字，确定按钮和可隐藏的取消按钮；按钮没有监听器时点击即关闭 */
public class SimpleDialog extends Dialog implements View.OnClickListener {
    private final TextView textViewMessage;
    private final TextView buttonCancel;
    private final TextView buttonConfirm;
    private OnSimpleClickListener confirmListener;
    private OnSimpleClickListener cancelListener;

    public interface OnSimpleClickListener {
        void onClick(SimpleDialog simpleDialog);
    }

    public SimpleDialog(Context context) {
        super(context, R.style.Theme_AppCompat_Light_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_simple_dialog);
        // The window is four fifths of the screen width, for example 864 px on a 1080 px screen,
        // and as tall as its content.
        getWindow().setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewMessage = (TextView) findViewById(R.id.view_dialog_message);
        buttonCancel = (TextView) findViewById(R.id.view_dialog_cancel);
        buttonConfirm = (TextView) findViewById(R.id.view_dialog_confirm);
        buttonCancel.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
    }

    public SimpleDialog setMessage(String message) {
        textViewMessage.setText(message);
        return this;
    }

    public SimpleDialog setConfirmText(String text) {
        buttonConfirm.setText(text);
        return this;
    }

    public SimpleDialog setCancelText(String text) {
        buttonCancel.setText(text);
        return this;
    }

    public SimpleDialog setOnConfirmClickListener(OnSimpleClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SimpleDialog setOnCancelClickListener(OnSimpleClickListener listener) {
        cancelListener = listener;
        return this;
    }

    /** 只留确定按钮 */
    public SimpleDialog hideCancel() {
        // With the button gone, cancelListener can no longer be reached through a click.
        buttonCancel.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button counts as cancel. Only these two buttons have
        // this listener.
        OnSimpleClickListener listener = v == buttonConfirm ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
