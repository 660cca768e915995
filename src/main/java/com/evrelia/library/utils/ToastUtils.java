package com.evrelia.library.utils;

import android.content.Context;

//吐司工具类
public class ToastUtils {
    /**
     * Process-wide switch. While it is false, every show method does nothing.
     */
    public static boolean isShow = true;//是否显示吐司
    /**
     * One MyToast instance is shared by all calls.
     */
    private static MyToast myToast = new MyToast();
    /**
     * Static helpers only. Even a reflective construction attempt throws.
     */
    private ToastUtils(){
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * 显示短时间的吐司
     * @param context 上下文对象
     * @param message 吐司的信息
     */
    public static void showShort(Context context, CharSequence message) {
        if (isShow) {
            myToast.showShort(context, message).show();
        }
    }

    /**
     * 显示短时间的吐司
     * @param context 上下文
     * @param message 吐司的信息
     */
    public static void showShort(Context context, int message) {
        if (isShow) {
            myToast.showShort(context, message).show();
        }
    }

    /**
     * 显示长时间的吐司
     * @param context 上下文
     * @param message 吐司的信息
     */
    public static void showLong(Context context, CharSequence message) {
        if (isShow) {
            myToast.showLong(context, message).show();
        }
    }

    /**
     * 显示长时间的吐司
     * @param context 上下文
     * @param message 吐司的信息
     */
    public static void showLong(Context context, int message) {
        if (isShow) {
            myToast.showLong(context, message).show();
        }
    }

}
