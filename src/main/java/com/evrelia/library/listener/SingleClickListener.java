/*
 * Wraps a click handler so that clicks arriving within MIN_CLICK_DELAY_TIME of the last accepted
 * one are dropped.
 */
package com.evrelia.library.listener;

import android.os.SystemClock;
import android.view.View;

/** 防止重复点击的监听器：距上次生效的点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被丢弃 */
public abstract class SingleClickListener implements View.OnClickListener {
    /** 两次点击的最小间隔（毫秒） */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    /** 上次生效点击的时间，初值保证第一次点击总是生效 */
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is monotonic, so changing the wall clock cannot block clicks. The first
        // click always passes, since now minus -1000 is at least 1000.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    /** 生效的点击 */
    public abstract void onSingleClick(View v);
}
