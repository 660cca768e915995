/*
 * Turns an uncaught throwable into a crash- file and later reads such files back for sending. save
 * runs at crash time and stores exception, stack, time and app info but no device info. load
 * parses a file, marks it uncaught and adds device info. So setCrashCache must come before save or
 * saved, and setDeviceInfo before load.
 */
package im.fir.sdk;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 未捕获异常的报告：崩溃时存盘，下次启动时取出并补上设备信息
 */
final class CrashSaver {

    private static final String PREFIX = "crash-";

    private final Context context;

    private final BugHDConfig config;

    private DeviceInfo deviceInfo;

    private CrashCache cache;

    CrashSaver(Context context, BugHDConfig config) {
        this.context = context;
        this.config = config;
    }

    void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    void setCrashCache(CrashCache cache) {
        this.cache = cache;
    }

    void save(Throwable error) {
        CrashReport report = new CrashReport(config, error);
        report.prepare();
        report.addAppInfo(new AppInfo(context));
        report.setCrashCache(cache);
        report.save(PREFIX);
    }

    List<File> saved() {
        return cache.files(PREFIX);
    }

    String load(File file) throws IOException {
        JsonObject json = JsonParser.parseString(CrashCache.read(file)).getAsJsonObject();
        json.addProperty("uncaught", true);
        json.add("device", deviceInfo.toJson());
        return json.toString();
    }
}
