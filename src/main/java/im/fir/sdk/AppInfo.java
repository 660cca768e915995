/*
 * Captures the package name, version name and version code once, when the object is built, and
 * turns them into a Gson JsonObject. A failed package lookup is handed to ErrorLogger.log, leaving
 * versionName null and versionCode 0.
 */
package im.fir.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;

/**
 * 应用信息：包名和版本
 */
final class AppInfo {

    final String packageName;

    String versionName;

    int versionCode;

    AppInfo(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            ErrorLogger.log("Could not read the package info", e);
        }
    }

    JsonObject toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("packageName", packageName);
        json.addProperty("versionName", versionName);
        json.addProperty("versionCode", versionCode);
        return json;
    }
}
