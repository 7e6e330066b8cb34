// Stand-in for the Tencent X5 web view SDK (com.tencent.smtt), which cannot be had here; it delegates to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public abstract class WebResourceError {
    public abstract int getErrorCode();

    public abstract CharSequence getDescription();
}
