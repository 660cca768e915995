/*
 * Snapshots manufacturer, model, OS release, API level and current locale into a JSON object once,
 * at construction. toJson returns that same object, which reports then add into their own JSON.
 */
package im.fir.sdk;

import android.content.Context;
import android.os.Build;

import com.google.gson.JsonObject;

/**
 * 设备信息
 */
final class DeviceInfo {

    private final JsonObject json = new JsonObject();

    DeviceInfo(Context context) {
        json.addProperty("manufacturer", Build.MANUFACTURER);
        json.addProperty("model", Build.MODEL);
        json.addProperty("osVersion", Build.VERSION.RELEASE);
        json.addProperty("sdkInt", Build.VERSION.SDK_INT);
        json.addProperty("locale", context.getResources().getConfiguration().locale.toString());
    }

    JsonObject toJson() {
        return json;
    }
}
