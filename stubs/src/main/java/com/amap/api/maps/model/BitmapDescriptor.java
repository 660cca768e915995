// Stand-in for AMap's BitmapDescriptor (com.amap.api.maps.model): names a marker image (a resource or a hue).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;
    private final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }

    /** 图片资源 id，默认标记为 0 */
    public int getResourceId() {
        return resourceId;
    }
}
