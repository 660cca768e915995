/*
 * A request task. execute builds a version request from the config, its callback, the settings'
 * appId and the installed version code, then parses the reply with ResponseParser and marks the
 * settings as checked. It logs when the reply's versionCode is higher than the installed one.
 */
package im.fir.sdk;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonParser;

/**
 * 启动时的自动检测更新：取最新版本，比本应用新时记日志
 */
final class AppUpdateChecker extends RequestTask {

    private final Context context;

    private final BugHDConfig config;

    private CrashSettings settings;

    AppUpdateChecker(Context context, BugHDConfig config) {
        this.context = context;
        this.config = config;
    }

    void setSettings(CrashSettings settings) {
        this.settings = settings;
    }

    @Override
    String execute() throws Exception {
        int versionCode = new AppInfo(context).versionCode;
        // setSettings must run before execute, since settings is used here and below without a
        // null check.
        String versionInfo = ResponseParser.parse(
                new VersionRequest(config, config.callback, settings.appId, versionCode).send());
        settings.checked();
        // A non-null reply without an integer versionCode makes getAsInt throw out of execute,
        // after checked() has already run.
        if (versionInfo != null
                && JsonParser.parseString(versionInfo).getAsJsonObject().get("versionCode").getAsInt() > versionCode) {
            Log.i("FIR", "BugHD: a new version is available " + versionInfo);
        }
        return versionInfo;
    }
}
