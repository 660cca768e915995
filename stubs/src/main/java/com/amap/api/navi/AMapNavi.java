// Stand-in for AMap's AMapNavi (com.amap.api.navi): the "route" is the straight (haversine) line from the first
// start point to the first end point; guidance posts a start text, an arrival text and the arrival on the main
// looper a few hundred ms apart. stopNavi and destroy cancel what is pending.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    /** 起点或终点为空时的算路失败码 */
    private static final int ERROR_NO_POINT = 2;
    private static final long STEP_MS = 300;
    private static AMapNavi instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private double routeMeters = -1;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            routeMeters = -1;
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener l : listeners) l.onCalculateRouteFailure(ERROR_NO_POINT);
                }
            });
            return false;
        }
        // The route length is the great-circle distance between the first start and end points
        // only; way points and strategy are ignored, unlike AMap, which plans a road route.
        routeMeters = haversine(from.get(0), to.get(0));
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) l.onCalculateRouteSuccess();
            }
        });
        return true;
    }

    /**
     * naviType is ignored, and guidance here is three timed callbacks: the start text at 300 ms,
     * the arrival text at 600 ms and onArriveDestination at 900 ms, with no position updates
     * between them.
     */
    public boolean startNavi(int naviType) {
        if (routeMeters < 0) return false;
        final String start = String.format(Locale.CHINA, "开始导航，全程约%.1f公里", routeMeters / 1000);
        main.postDelayed(text(start), STEP_MS);
        main.postDelayed(text("前方到达目的地附近"), 2 * STEP_MS);
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) l.onArriveDestination();
            }
        }, 3 * STEP_MS);
        return true;
    }

    public void stopNavi() {
        main.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stopNavi();
        listeners.clear();
        routeMeters = -1;
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
    }

    private Runnable text(final String text) {
        return new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) l.onGetNavigationText(text);
            }
        };
    }

    private static double haversine(NaviLatLng a, NaviLatLng b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
