/*
 * Builds toasts through one replace step that cancels the toast this instance made last, so rapid
 * messages supersede each other instead of queueing. None of these methods calls show, so the
 * caller must show the returned toast.
 */
package com.evrelia.library.utils;

import android.content.Context;
import android.widget.Toast;

/** 生成吐司；新吐司生成时取消上一个，避免排队 */
public class MyToast {
    private Toast mToast;

    public Toast showShort(Context context, CharSequence message) {
        return replace(Toast.makeText(context, message, Toast.LENGTH_SHORT));
    }

    public Toast showShort(Context context, int message) {
        return replace(Toast.makeText(context, message, Toast.LENGTH_SHORT));
    }

    public Toast showLong(Context context, CharSequence message) {
        return replace(Toast.makeText(context, message, Toast.LENGTH_LONG));
    }

    public Toast showLong(Context context, int message) {
        return replace(Toast.makeText(context, message, Toast.LENGTH_LONG));
    }

    private Toast replace(Toast toast) {
        // Only toasts made by this same instance are cancelled; other MyToast objects keep their
        // own.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = toast;
        return toast;
    }
}
