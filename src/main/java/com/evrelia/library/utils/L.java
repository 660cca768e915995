/*
 * Gates Logcat and standard-output logging behind the mutable static isDebug flag. d logs under
 * the fixed TAG, e under the caller's tag, and print writes to System.out.
 */
package com.evrelia.library.utils;

import android.util.Log;

/** 日志工具类，isDebug 为 false 时不输出 */
public class L {
    /** 是否输出日志 */
    public static boolean isDebug = true;
    private static final String TAG = "evrelia";

    private L() {
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    /** 打印到标准输出（如请求地址） */
    public static void print(String msg) {
        if (isDebug) {
            System.out.println(msg);
        }
    }
}
