/*
 * Converts coordinates between WGS-84 and GCJ-02. delta computes the offset for a WGS-84 point
 * from two polynomial-plus-sine series scaled by the ellipsoid radii. The forward conversion adds
 * that offset, and the reverse conversion searches for the WGS-84 point whose forward image
 * matches the input. Both directions return points outside a fixed longitude/latitude rectangle
 * unchanged, as boxed arrays ordered longitude then latitude.
 */
package com.evrelia.library.utils;

/**
 * WGS-84（GPS）与 GCJ-02（国测局/高德）坐标互转，按克拉索夫斯基椭球的通用偏移公式。
 * 参数经度在前，返回 {经度, 纬度}；中国境外的点原样返回。
 */
public class GpsUtils {
    /** 克拉索夫斯基椭球长半轴 */
    private static final double A = 6378245.0;
    /** 克拉索夫斯基椭球第一偏心率的平方 */
    private static final double EE = 0.00669342162296594323;

    private GpsUtils() {
    }

    /** WGS-84 转 GCJ-02 */
    public static Double[] WGS84ToGCJ02(double lon, double lat) {
        if (outOfChina(lon, lat)) {
            return new Double[]{lon, lat};
        }
        double[] d = delta(lon, lat);
        return new Double[]{lon + d[0], lat + d[1]};
    }

    /** GCJ-02 转 WGS-84：迭代求逆，误差远小于一米 */
    public static Double[] GCJ02ToWGS84(double lon, double lat) {
        if (outOfChina(lon, lat)) {
            return new Double[]{lon, lat};
        }
        // Each round subtracts the residual between the estimate's forward image and the target.
        // The loop stops when both residuals are under 1e-9 degrees or after 10 rounds, and
        // returns the latest estimate either way.
        double wLon = lon, wLat = lat;
        for (int i = 0; i < 10; i++) {
            double[] d = delta(wLon, wLat);
            double dLon = wLon + d[0] - lon, dLat = wLat + d[1] - lat;
            wLon -= dLon;
            wLat -= dLat;
            if (Math.abs(dLon) < 1e-9 && Math.abs(dLat) < 1e-9) {
                break;
            }
        }
        return new Double[]{wLon, wLat};
    }

    /** 该 WGS-84 点的偏移量 {经度差, 纬度差} */
    private static double[] delta(double lon, double lat) {
        // Both series take coordinates relative to longitude 105 and latitude 35 and yield offsets
        // in metres, which the lines below turn into degrees.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // A(1-EE)/magic^1.5 is the meridian radius of curvature and A/sqrt(magic)·cos(lat) is the
        // parallel radius. Dividing metres by radius·π/180 converts each offset to degrees.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{dLon, dLat};
    }

    private static boolean outOfChina(double lon, double lat) {
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
