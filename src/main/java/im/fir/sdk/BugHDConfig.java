package im.fir.sdk;

import android.net.Uri;

import com.evrelia.intercity.driver.app.AppConfig;

/**
 * BugHD 配置：通用密匙、由它得出的 appId/appSecret、服务器地址和崩溃回调
 */
final class BugHDConfig {

    /** BugHD 服务器，经 AppConfig.server 可换成别的地址 */
    private final String base = AppConfig.server("http://bughd.example") + "/bughd/";

    final String generalKey;

    String appId;

    String appSecret;

    CrashCallback callback;

    /**
     * @param generalKey 通用密匙，形如 "appId" 或 "appId:appSecret"
     */
    BugHDConfig(String generalKey) {
        this.generalKey = generalKey;
        int colon = generalKey.indexOf(':');
        this.appId = colon < 0 ? generalKey : generalKey.substring(0, colon);
        this.appSecret = colon < 0 ? null : generalKey.substring(colon + 1);
    }

    /**
     * 接口地址，带上密匙参数 key
     * @param path 接口名，如 "crashes"
     */
    String url(String path) {
        return base + path + "?key=" + Uri.encode(generalKey);
    }
}
