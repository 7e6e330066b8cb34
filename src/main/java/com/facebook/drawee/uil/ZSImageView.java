/*
 * Re-exposes the drawee ZSImageView under the uil package. Each constructor passes straight to the
 * matching superclass constructor, so url loading and aspect-ratio measuring behave the same.
 */
package com.facebook.drawee.uil;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same view as com.facebook.drawee.view.ZSImageView (one copy of the logic).
 */
public class ZSImageView extends com.facebook.drawee.view.ZSImageView {
    public ZSImageView(Context context) {
        super(context);
    }

    public ZSImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
