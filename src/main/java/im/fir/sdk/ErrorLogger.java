/*
 * Writes SDK failures, with their stack trace, to the Android error log under the FIR tag.
 */
package im.fir.sdk;

import android.util.Log;

/**
 * SDK 自身的错误日志
 */
final class ErrorLogger {

    static void log(String message, Throwable e) {
        Log.e("FIR", message, e);
    }
}
