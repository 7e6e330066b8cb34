package com.priritor.platform.utils;

public class LocationManager {
    public interface LocationCallBackListener {
    }
}
