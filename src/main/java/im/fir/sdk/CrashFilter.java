/*
 * Remembers, per appId, whether install info was already sent, by keeping an empty marker file in
 * the cache. shouldReport and reported need setCrashCache first, and installInfo needs
 * setDeviceInfo first.
 */
package im.fir.sdk;

import android.net.Uri;

import com.google.gson.JsonObject;

/**
 * 安装信息每个 appId 只报告一次：报告过的在缓存里留一个标记
 */
final class CrashFilter {

    private final BugHDConfig config;

    private DeviceInfo deviceInfo;

    private CrashCache cache;

    CrashFilter(BugHDConfig config) {
        this.config = config;
    }

    void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    void setCrashCache(CrashCache cache) {
        this.cache = cache;
    }

    private String mark() {
        // Uri.encode escapes characters such as '/', so any appId yields one plain file name
        // inside the folder.
        return "installed-" + Uri.encode(config.appId);
    }

    boolean shouldReport() {
        return !cache.has(mark());
    }

    void reported() {
        cache.save(mark(), "");
    }

    /**
     * @return 安装信息：appId 与设备信息
     */
    String installInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("appId", config.appId);
        json.add("device", deviceInfo.toJson());
        return json.toString();
    }
}
