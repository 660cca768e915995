/*
 * Builds one report as a Gson object that fills up in steps: appId at construction, exception
 * details in prepare, device and app info from the setters, and callback metadata on the first
 * toJson. save builds the file name from a prefix, the current time and a process-wide counter,
 * and needs setCrashCache first.
 */
package im.fir.sdk;

import android.util.Log;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一份错误报告：异常、堆栈、时间，加上设备、应用信息和 ErrorCallback 给的附加信息
 */
final class CrashReport {

    /**
     * Makes two saves in the same millisecond get distinct names, such as prefix+millis+"-1" and
     * prefix+millis+"-2".
     */
    private static final AtomicInteger COUNT = new AtomicInteger();

    private final JsonObject json = new JsonObject();

    private final Throwable error;

    private ErrorCallback errorCallback;

    private CrashCache cache;

    CrashReport(BugHDConfig config, Throwable error) {
        this.error = error;
        json.addProperty("appId", config.appId);
    }

    void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * 记下异常、堆栈和时间（只做一次）
     */
    void prepare() {
        // The stackTrace key doubles as the done flag, so a second prepare keeps the first time
        // stamp and exception.
        if (!json.has("stackTrace")) {
            json.addProperty("time", System.currentTimeMillis());
            json.addProperty("exception", error.getClass().getName());
            json.addProperty("message", error.getMessage());
            json.addProperty("stackTrace", Log.getStackTraceString(error));
        }
    }

    void setDeviceInfo(DeviceInfo deviceInfo) {
        json.add("device", deviceInfo.toJson());
    }

    void setCrashCache(CrashCache cache) {
        this.cache = cache;
    }

    void addAppInfo(AppInfo appInfo) {
        json.add("app", appInfo.toJson());
    }

    /**
     * 存入缓存（文件名 prefix + 时间），以后再发
     */
    void save(String prefix) {
        cache.save(prefix + System.currentTimeMillis() + "-" + COUNT.incrementAndGet(), toJson());
    }

    /**
     * @return 报告的 JSON；未 prepare 的此时 prepare，有 ErrorCallback 的先问它要附加信息
     */
    String toJson() {
        prepare();
        if (errorCallback != null) {
            Map<String, String> metaData = new HashMap<>();
            errorCallback.beforeSend(metaData);
            // Cleared so beforeSend runs at most once; later toJson calls still carry the metaData
            // already added to json.
            errorCallback = null;
            JsonObject meta = new JsonObject();
            for (Map.Entry<String, String> entry : metaData.entrySet()) {
                meta.addProperty(entry.getKey(), entry.getValue());
            }
            json.add("metaData", meta);
        }
        return json.toString();
    }
}
