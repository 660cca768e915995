/*
 * Started service that runs a self-rescheduling task on the main looper. Each tick reads the
 * latest fix from Hawk, publishes it if one exists, then schedules the next tick; onDestroy
 * removes the pending run. Reports go through PushService, so while that is disconnected
 * publishMessage returns false and that tick's report is dropped.
 */
package com.evrelia.intercity.driver.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.orhanobut.hawk.Hawk;

/**
 * 位置上报服务：出车期间每 10 秒把 MainActivity 存下的最后一次定位（KEY_LAST_*）通过 PushService
 * 发布到 "AL/A1"，内容为 "司机ID|经度|纬度|速度|时间"；还没有定位时不发。
 */
public class LocationService extends Service {

    private static final long INTERVAL = 10 * 1000;
    /** actionStop() 不带参数，所以记住启动时的 Context */
    private static Context sContext;

    /**
     * A main-looper handler, so each tick's Hawk reads and the publish call run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            String lon = Hawk.get("KEY_LAST_LON", null);
            if (lon != null) {
                PushService.publishMessage("AL/A1", Hawk.get("KEY_USER_ID", "0") + "|" + lon + "|"
                        + Hawk.get("KEY_LAST_LAT", "0.000000") + "|" + Hawk.get("KEY_LAST_SPEED", "0.0") + "|"
                        + Hawk.get("KEY_LAST_TIME", ""));
            }
            // Rescheduled whether or not a report was sent, so reporting starts by itself once a
            // first fix is stored. Without the removeCallbacks in onDestroy the loop would keep
            // running after the service stops.
            mHandler.postDelayed(this, INTERVAL);
        }
    };

    public static void actionStart(Context context) {
        sContext = context.getApplicationContext();
        // Calling this again while the service runs starts no second loop, because onCreate runs
        // only once per service instance.
        sContext.startService(new Intent(sContext, LocationService.class));
    }

    public static void actionStop() {
        if (sContext != null) sContext.stopService(new Intent(sContext, LocationService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first report is attempted at once; later ones follow every INTERVAL.
        mHandler.post(mRunnable);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }
}
