/*
 * A centred overlay that setErrorType switches between four states: hidden, a spinner with text,
 * or text alone for error and no-data. It is its own click listener and forwards a tap to the
 * listener from setOnLayoutClickListener only in the error and no-data states. Taps while loading
 * are ignored.
 */
package com.evrelia.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrelia.intercity.driver.R;

/** 列表的错误/加载中/无数据提示层；出错或无数据时点击可重试 */
public class ErrorLayout extends LinearLayout implements View.OnClickListener {
    /** 加载失败 */
    public static final int NETWORK_ERROR = 1;
    /** 加载中 */
    public static final int NETWORK_LOADING = 2;
    /** 无数据 */
    public static final int NODATA = 3;
    /** 隐藏 */
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * Read by onClick to decide whether a tap retries.
     */
    private int mErrorState = HIDE_LAYOUT;
    private OnClickListener mListener;

    public ErrorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_error_layout, this);
        progressBar = (ProgressBar) findViewById(R.id.view_error_progress);
        textView = (TextView) findViewById(R.id.view_error_text);
        setOnClickListener(this);
        // Starting hidden keeps the overlay invisible until a caller picks a state.
        setErrorType(HIDE_LAYOUT);
    }

    /** 切换状态，取值见本类常量 */
    public void setErrorType(int type) {
        mErrorState = type;
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        progressBar.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        // HIDE_LAYOUT and any unknown value leave the text unchanged; for them only visibility
        // changes.
        switch (type) {
            case NETWORK_ERROR:
                textView.setText("加载失败，点击重试");
                break;
            case NETWORK_LOADING:
                textView.setText("加载中...");
                break;
            case NODATA:
                textView.setText("暂无数据，点击刷新");
                break;
        }
    }

    /** 出错或无数据时点击本层的监听（重试） */
    public void setOnLayoutClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both conditions must hold, so a tap without a listener, or during loading, does nothing.
        if (mListener != null && (mErrorState == NETWORK_ERROR || mErrorState == NODATA)) {
            mListener.onClick(v);
        }
    }
}
