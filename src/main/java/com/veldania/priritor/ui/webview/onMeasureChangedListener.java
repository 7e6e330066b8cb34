package com.veldania.priritor.ui.webview;

/** Told when a web view's measured size changes. */
public interface onMeasureChangedListener {
    void measureChanged(int w, int h);
}
