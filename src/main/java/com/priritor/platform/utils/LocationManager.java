/*
 * Singleton around one AMapLocationClient: startLocation builds the client on first use and asks
 * for a fix, the listener set through setLocationListener hears the outcome, and releaseLocation
 * destroys the client so the next startLocation builds a fresh one.
 */
package com.priritor.platform.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * One-shot AMap location for the city pickers. startLocation asks for a single fix and reports it
 * to the listener: onSuccess for error code 0, onfail otherwise. releaseLocation frees the client.
 */
public class LocationManager {

    public interface LocationCallBackListener {
        void onSuccess(AMapLocation location);

        void onfail(AMapLocation location);
    }

    private static LocationManager instance;
    private AMapLocationClient locationClient;
    private LocationCallBackListener listener;
    private final Context context;

    private LocationManager(Context context) {
        // Holding the application context keeps the singleton from retaining an Activity; the
        // caller's context is used only when no application context is returned.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Only the first call's context matters; later calls return the existing instance and ignore
     * their own.
     */
    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context);
        }
        return instance;
    }

    public void setLocationListener(LocationCallBackListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationOption(getDefaultOption());
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // The listener field is read when each result arrives, so a listener set or
                    // cleared after startLocation still decides who hears it.
                    if (listener == null) {
                        return;
                    }
                    if (location != null && location.getErrorCode() == 0) {
                        listener.onSuccess(location);
                    } else {
                        listener.onfail(location);
                    }
                }
            });
        }
        // Stopping before starting lets startLocation be called again on the same client to ask
        // for a new single fix.
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public void releaseLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        // The listener is cleared too, so callers must call setLocationListener again before the
        // next startLocation, or results are dropped.
        listener = null;
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(false);
        option.setHttpTimeOut(30000);
        option.setNeedAddress(true);
        option.setOnceLocation(true);
        return option;
    }
}
