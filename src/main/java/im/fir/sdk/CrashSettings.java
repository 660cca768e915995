/*
 * Stores, per appId and appSecret pair, the time of the last update check in private preferences.
 * shouldUpdate compares that time with now, and checked records now.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 是否自动检测更新：每个 appId/appSecret 一天最多一次，记在 SharedPreferences 里
 */
final class CrashSettings {

    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final SharedPreferences preferences;

    String appId;

    private String appSecret;

    CrashSettings(Context context) {
        preferences = context.getSharedPreferences("bughd_settings", Context.MODE_PRIVATE);
    }

    void setAppId(String appId) {
        this.appId = appId;
    }

    void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    private String checkedKey() {
        return "checked:" + appId + ":" + appSecret;
    }

    /**
     * @return 有 appId 且距上次检测（换了密匙算没检测过）超过一天
     */
    boolean shouldUpdate() {
        // A key never written reads as 0, so the first check passes. If checked at time T, this is
        // false at T+23h and true at T+25h.
        return !TextUtils.isEmpty(appId)
                && System.currentTimeMillis() - preferences.getLong(checkedKey(), 0) > DAY;
    }

    void checked() {
        preferences.edit().putLong(checkedKey(), System.currentTimeMillis()).apply();
    }
}
