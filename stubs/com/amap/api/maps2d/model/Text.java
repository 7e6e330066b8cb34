// Stand-in for the AMap (Gaode) map and location SDK (com.amap.api), which cannot be had here.
package com.amap.api.maps2d.model;

/** A text label placed on the map. */
public final class Text {
    private final TextOptions options;

    public Text(TextOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getText() {
        return options.text;
    }
}
