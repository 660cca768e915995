// Stand-in for AMap's AMapLocationClient (com.amap.api.location): hands on to Android's LocationManager (GPS
// provider, at the option's interval, or one fix when once-location is set) and reports each fix as an
// AMapLocation with error code 0, its address filled from Android's Geocoder; an error code when GPS is off at
// start, and fixes as soon as it is switched on.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final LocationListener gps = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (option.isOnceLocation()) stopLocation();
            AMapLocation fix = new AMapLocation(location);
            if (option.isNeedAddress()) fillAddress(fix);
            if (listener != null) listener.onLocationChanged(fix);
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** 替身专有：定位与 POI 替身共用的 Geocoder（测试经 ShadowGeocoder.setFromLocation 喂地址） */
    public static synchronized Geocoder geocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || geocoderContext != app) {
            geocoder = new Geocoder(app);
            geocoderContext = app;
        }
        return geocoder;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        try {
            // Only Android's GPS provider is used, with a minimum distance of 0, whereas AMap's
            // client also fixes from network sources.
            if (manager == null || !manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                reportError(12, "定位服务未开启（GPS provider disabled）");
            // GPS 关着也照样监听：打开后即按间隔定位
            if (manager != null)
                manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0, gps,
                        Looper.getMainLooper());
        } catch (SecurityException e) {
            reportError(12, "缺少定位权限: " + e.getMessage());
        }
    }

    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
        if (manager != null) manager.removeUpdates(gps);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void reportError(int code, String info) {
        final AMapLocation error = new AMapLocation(LocationManager.GPS_PROVIDER);
        error.errorCode = code;
        error.errorInfo = info;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(error);
            }
        });
    }

    /**
     * The address comes from Android's Geocoder rather than AMap's own reverse geocoding; with no
     * result or an exception the fields stay empty and the fix still carries error code 0.
     */
    private void fillAddress(AMapLocation fix) {
        try {
            List<Address> list = geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (list == null || list.isEmpty()) return;
            Address a = list.get(0);
            fix.city = orEmpty(a.getLocality());
            fix.district = orEmpty(a.getSubLocality());
            fix.street = orEmpty(a.getThoroughfare());
            fix.streetNum = orEmpty(a.getSubThoroughfare());
            // Address 没有城市编码，用邮编代替
            fix.cityCode = orEmpty(a.getPostalCode());
        } catch (Exception e) {
            // 无地址时只报坐标
        }
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
