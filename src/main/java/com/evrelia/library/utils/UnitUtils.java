/*
 * Converts dp to pixels with the system density, adding 0.5 before truncating: 10dp at density 1.5
 * gives 15.
 */
package com.evrelia.library.utils;

import android.content.res.Resources;

/** 单位换算工具类 */
public class UnitUtils {

    private UnitUtils() {
    }

    /** dp 转像素（四舍五入），按系统屏幕密度 */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
