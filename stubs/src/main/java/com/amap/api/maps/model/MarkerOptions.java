// Stand-in for AMap's MarkerOptions (com.amap.api.maps.model): a marker's icon and position (not kept).
package com.amap.api.maps.model;

public final class MarkerOptions {
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        return this;
    }
}
