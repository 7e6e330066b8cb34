// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which cannot be had here; it delegates to android.webkit.
package com.tencent.smtt.sdk;

/** Page progress and title callbacks. */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
