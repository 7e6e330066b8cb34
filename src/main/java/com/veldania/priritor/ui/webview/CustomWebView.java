package com.veldania.priritor.ui.webview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The web view of the app's own screens (captcha slides, templates, chat): a {@link CBaseWebView}
 * whose hosts set their own clients and bridges and hear the page's clicks and images.
 */
public class CustomWebView extends CBaseWebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
