// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): a marker image (a resource or a hue), not loaded.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor(int resourceId, float hue) {
    }
}
