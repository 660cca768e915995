/*
 * Static helpers that read the version name, launch view and dial intents through one start
 * helper, and check phone and bank card numbers by pattern, adding a Luhn checksum for cards.
 */
package com.evrelia.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/** 应用相关工具类 */
public class AppUtils {

    private AppUtils() {
    }

    /** 当前应用的版本名，取不到时返回空串 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned instead of null, so the caller can display or
            // concatenate the result directly.
            return "";
        }
    }

    /** 用浏览器等应用打开网址 */
    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** 打开拨号界面并填入号码（不直接拨出） */
    public static void openDialWithNumber(Context context, String number) {
        // ACTION_DIAL only fills in the dialer and does not place the call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    private static void start(Context context, Intent intent) {
        // 非 Activity 的 Context 启动界面需要新任务栈
        if (!(context instanceof Activity)) {
            // Starting an activity from an application or service context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 是否为大陆手机号：1 开头、第二位 3-9 的 11 位数字 */
    public static boolean isMobile(String number) {
        // matches tests the whole string, so a number with spaces or any prefix fails.
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /** 是否为银行卡号：13-19 位数字且通过 Luhn 校验 */
    public static boolean isBankCardNumber(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        // 从最右一位（校验位）起，偶数位乘 2，超过 9 减 9
        for (int i = 0; i < cardNo.length(); i++) {
            int digit = cardNo.charAt(cardNo.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
