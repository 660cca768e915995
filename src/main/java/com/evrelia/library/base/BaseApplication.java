/*
 * Installs LeakCanary when the process starts and exposes the resulting RefWatcher through a
 * static lookup that resolves any Context to its application.
 */
package com.evrelia.library.base;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/** Application 基类：安装 LeakCanary，供 Fragment 检测内存泄漏 */
public class BaseApplication extends Application {
    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        refWatcher = LeakCanary.install(this);
    }

    /** 取得内存泄漏观察者，从不返回 null（未安装时返回不做事的 RefWatcher.DISABLED） */
    public static RefWatcher getRefWatcher(Context context) {
        // Going through getApplicationContext lets an Activity or Service context find the same
        // watcher, and a null context falls through to DISABLED.
        Context app = context == null ? null : context.getApplicationContext();
        if (app instanceof BaseApplication && ((BaseApplication) app).refWatcher != null) {
            return ((BaseApplication) app).refWatcher;
        }
        return RefWatcher.DISABLED;
    }
}
