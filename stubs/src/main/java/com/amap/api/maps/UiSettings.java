// Stand-in for AMap's UiSettings (com.amap.api.maps): takes the two switches the app sets; nothing reads them.
package com.amap.api.maps;

public class UiSettings {
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
