// Stand-in for AMap's Marker (com.amap.api.maps.model): a marker kept by AMap; it can be moved.
package com.amap.api.maps.model;

public final class Marker {
    private final BitmapDescriptor icon;
    private LatLng position;

    public Marker(MarkerOptions options) {
        icon = options.getIcon();
        position = options.getPosition();
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
