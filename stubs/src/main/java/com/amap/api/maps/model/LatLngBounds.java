// Stand-in for AMap's LatLngBounds (com.amap.api.maps.model): a box holding the included points (not kept).
package com.amap.api.maps.model;

public final class LatLngBounds {
    LatLngBounds() {
    }

    public static final class Builder {
        public Builder include(LatLng p) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}
