// Stand-in for the AMap (Gaode) map and location SDK (com.amap.api), which cannot be had here.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
