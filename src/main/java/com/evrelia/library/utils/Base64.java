/*
 * Encodes a string's UTF-8 bytes with android.util.Base64 and NO_WRAP, giving one line with =
 * padding kept. The two methods differ only in alphabet.
 */
package com.evrelia.library.utils;

import java.nio.charset.Charset;

/** Base64 编码（UTF-8，不换行，保留 = 补位） */
public class Base64 {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private Base64() {
    }

    /** 标准字母表（+/）编码 */
    public static String encode(String text) {
        return android.util.Base64.encodeToString(text.getBytes(UTF_8), android.util.Base64.NO_WRAP);
    }

    /** URL 安全字母表（-_）编码，接口参数值都这样编码 */
    public static String encodeBase64Url(String text) {
        return android.util.Base64.encodeToString(text.getBytes(UTF_8),
                android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }
}
