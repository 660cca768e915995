/*
 * Hides the soft keyboard by asking InputMethodManager to close input for the window of the
 * activity's focused view.
 */
package com.evrelia.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** 软键盘工具类 */
public class KeyBoardUtils {

    private KeyBoardUtils() {
    }

    /** 隐藏软键盘（activity 为 null 或没有焦点视图时什么也不做） */
    public static void hideKeyboard(Activity activity) {
        View view = activity == null ? null : activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the method does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
