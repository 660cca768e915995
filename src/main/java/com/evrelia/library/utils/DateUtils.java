/*
 * Formats and parses dates with a new SimpleDateFormat built on every call in the default locale,
 * so no formatter instance is shared between threads. A null pattern selects DEFAULT_PATTERN.
 */
package com.evrelia.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 日期工具类，pattern 为 null 时使用 DEFAULT_PATTERN */
public class DateUtils {
    /** 默认格式 */
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault());
    }

    /** 当前时间 */
    public static String getNow(String pattern) {
        return format(pattern).format(new Date());
    }

    /** 昨天的此刻 */
    public static String getYestoday(String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over month and year boundaries, so on the first of a month this gives
        // the last day of the previous month at the same time.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return format(pattern).format(calendar.getTime());
    }

    /** 毫秒时间戳转字符串 */
    public static String getDateStr(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /** 日期转字符串，date 为 null 时返回空串 */
    public static String date2Str(Date date, String pattern) {
        return date == null ? "" : format(pattern).format(date);
    }

    /** 字符串转日期，无法解析时返回 null */
    public static Date str2Date(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // parse reads from the start of text and ignores any trailing characters, so null
            // comes only when the beginning does not fit the pattern.
            return format(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
