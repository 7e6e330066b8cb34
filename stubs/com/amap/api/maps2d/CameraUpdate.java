// Stand-in for the AMap (Gaode) map and location SDK (com.amap.api), which cannot be had here.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

/** A camera move: a new centre, and a new zoom when zoom >= 0. */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    static CameraUpdate of(LatLngBounds bounds) {
        return new CameraUpdate(bounds.getCenter(), -1);
    }
}
