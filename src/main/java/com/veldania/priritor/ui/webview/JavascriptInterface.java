package com.veldania.priritor.ui.webview;

import com.veldania.priritor.module.JSClick;

/**
 * What a web page asks of the app through its script bridge.
 */
public class JavascriptInterface {

    /** Told each click a page script reports, as a {@link JSClick}. */
    public interface OnJSClickListener {
        void onJSClick(JSClick jsClick);
    }

    /** Told the page's image urls when the page hands them over. */
    public interface ImagesListener {
        void setImages(String images);
    }
}
