package com.veldania.priritor.platform;

/**
 * The layout an app build uses for a screen. Every build uses the app's own layouts.
 */
public class LayoutApi {

    public static int getLayoutResourceId(int layoutId) {
        return layoutId;
    }
}
