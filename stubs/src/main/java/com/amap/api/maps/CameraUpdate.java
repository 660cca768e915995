// Stand-in for AMap's CameraUpdate (com.amap.api.maps): a camera move (to a bounds with padding).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    CameraUpdate(LatLngBounds bounds, int padding) {
    }
}
