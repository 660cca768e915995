// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker added to the map; it can be moved.
package com.amap.api.maps.model;

public final class Marker {
    public Marker(MarkerOptions options) {
    }

    public void setPosition(LatLng position) {
    }
}
