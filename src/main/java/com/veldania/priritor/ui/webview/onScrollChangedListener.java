package com.veldania.priritor.ui.webview;

/** Told when a web view scrolls. */
public interface onScrollChangedListener {
    void scrollChanged(int l, int t, int oldl, int oldt);
}
