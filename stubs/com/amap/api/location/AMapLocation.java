// Stand-in for the AMap (Gaode) map and location SDK (com.amap.api), which cannot be had here.
package com.amap.api.location;

import android.location.Location;

/** A location fix; errorCode 0 means a good fix. */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** The location service could not be reached. */
    public static final int ERROR_CODE_UNAVAILABLE = 10;

    private int errorCode;
    private String errorInfo = "";
    private String address = "";
    private String street = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
