/*
 * Builds a bottom-anchored dialog whose only content is a web view filling it. The constructor
 * sizes the window from the screen height, lets outside taps cancel the dialog and starts loading
 * the click's url when there is one. dismiss also stops any page load still running.
 */
package com.veldania.priritor.ui.lib;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.ui.webview.CBaseWebView;

/**
 * A dialog rising from the bottom of the screen, half or all of its height, showing the page
 * the given {@link JSClick} names.
 */
public class DialogPlus extends Dialog {

    public enum ScreenType {
        HALF, FULL
    }

    private final CBaseWebView mWebView;

    public DialogPlus(Context context, ScreenType type, JSClick click) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebView = new CBaseWebView(context);
        setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        if (window != null) {
            // HALF takes half the display height in pixels, so 1920 gives a 960-pixel window; FULL
            // matches the parent.
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    type == ScreenType.FULL ? WindowManager.LayoutParams.MATCH_PARENT : screenHeight / 2);
        }
        setCanceledOnTouchOutside(true);
        // A null click or an empty url leaves the web view blank.
        if (click != null && !TextUtils.isEmpty(click.url())) {
            mWebView.loadUrl(click.url());
        }
    }

    public CBaseWebView getWebView() {
        return mWebView;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mWebView.stopLoading();
    }
}
