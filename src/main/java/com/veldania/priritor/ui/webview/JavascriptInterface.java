package com.veldania.priritor.ui.webview;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.veldania.priritor.module.JSClick;

/**
 * What a web page asks of the app through its script bridge. An instance is the object a
 * {@link CBaseWebView} puts in its pages under {@link #NAME}; the page calls onJsClick(json)
 * and setImages(urls), and the listeners hear of them on the main thread.
 */
public class JavascriptInterface {

    /** The name under which pages find the bridge (window.JavascriptInterface). */
    public static final String NAME = "JavascriptInterface";

    /** Told each click a page script reports, as a {@link JSClick}. */
    public interface OnJSClickListener {
        void onJSClick(JSClick jsClick);
    }

    /** Told the page's image urls when the page hands them over. */
    public interface ImagesListener {
        void setImages(String images);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnJSClickListener mOnJSClickListener;
    private ImagesListener mImagesListener;

    public void setOnJSClickListener(OnJSClickListener listener) {
        mOnJSClickListener = listener;
    }

    public void setImagesListener(ImagesListener listener) {
        mImagesListener = listener;
    }

    @android.webkit.JavascriptInterface
    public void onJsClick(String json) {
        final JSClick click;
        try {
            click = new Gson().fromJson(json, JSClick.class);
        } catch (Exception e) {
            return;
        }
        if (click == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnJSClickListener != null) {
                    mOnJSClickListener.onJSClick(click);
                }
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void setImages(final String images) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mImagesListener != null) {
                    mImagesListener.setImages(images);
                }
            }
        });
    }
}
