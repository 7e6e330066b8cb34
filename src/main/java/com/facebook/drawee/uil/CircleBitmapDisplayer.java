package com.facebook.drawee.uil;

/**
 * Shows a loaded bitmap cut to a circle (universal-image-loader displayer).
 */
public class CircleBitmapDisplayer extends com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer {
    public CircleBitmapDisplayer() {
        super();
    }

    public CircleBitmapDisplayer(Integer strokeColor, float strokeWidth) {
        super(strokeColor, strokeWidth);
    }
}
