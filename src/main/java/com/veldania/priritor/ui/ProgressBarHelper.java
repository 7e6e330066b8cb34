/*
 * Holds one loading area and the spinner, picture and text found in it once at construction. Each
 * show method sets isLoading and netError, then calls state, which makes the area visible and
 * shows or hides each found child. A tap on the area retries only in the net-error state: it
 * switches to loading, then calls the listener's clickRefresh.
 */
package com.veldania.priritor.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Drives a loading area: spinner while loading, a "net error, tap to retry" state, a "no data"
 * state, or hidden. The area's children are found by type: the first ProgressBar, ImageView and
 * TextView in it.
 */
public class ProgressBarHelper {
    public interface ProgressBarClickListener {
        void clickRefresh();
    }

    /**
     * True from showLoading until another show or gone call; isHide leaves it as it is.
     */
    public boolean isLoading;
    private final Context context;
    private final View loadingView;
    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    private ProgressBarClickListener listener;
    private int noDataImageRes;
    /**
     * Only this flag lets a tap on the area retry.
     */
    private boolean netError;

    public ProgressBarHelper(Context context, View loadingView) {
        this.context = context;
        this.loadingView = loadingView;
        if (loadingView != null) {
            find(loadingView);
            // Replaces any click listener the area already had.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (netError && listener != null) {
                        // Loading first clears netError, so further taps do nothing until the next
                        // net error.
                        showLoading();
                        listener.clickRefresh();
                    }
                }
            });
        }
    }

    /** With the retry listener given at once. */
    public ProgressBarHelper(Context context, View loadingView, ProgressBarClickListener listener) {
        this(context, loadingView);
        this.listener = listener;
    }

    /**
     * For a loading view of another kind (type); its spinner, picture and text are found by
     * their classes all the same.
     */
    public ProgressBarHelper(Context context, View loadingView, int type) {
        this(context, loadingView);
    }

    /**
     * Searches depth first. Only the first view of each class is kept, and a TextView subclass
     * such as a Button counts as the TextView.
     */
    private void find(View v) {
        if (v instanceof ProgressBar && progressBar == null) {
            progressBar = (ProgressBar) v;
        } else if (v instanceof ImageView && imageView == null) {
            imageView = (ImageView) v;
        } else if (v instanceof TextView && textView == null) {
            textView = (TextView) v;
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                find(g.getChildAt(i));
            }
        }
    }

    public void setProgressBarClickListener(ProgressBarClickListener l) {
        listener = l;
    }

    public void setNoDataImageRes(int res) {
        noDataImageRes = res;
    }

    public void setProgressBarIndeterminateDrawable(int res) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(res));
        }
    }

    private void state(boolean loading, boolean image, String text) {
        if (loadingView == null) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // Any of the three missing from the area is skipped.
        if (progressBar != null) progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (imageView != null) imageView.setVisibility(image ? View.VISIBLE : View.GONE);
        if (textView != null) {
            // A null text hides the text view.
            textView.setVisibility(text == null ? View.GONE : View.VISIBLE);
            if (text != null) textView.setText(text);
        }
    }

    public void showLoading() {
        isLoading = true;
        netError = false;
        state(true, false, "正在加载...");
    }

    public void showLoadingUI() {
        showLoading();
    }

    /**
     * The picture is not changed here, so after showNoData with a set resource it keeps the
     * no-data picture.
     */
    public void showNetError() {
        isLoading = false;
        netError = true;
        state(false, true, "网络不给力，点击重试");
    }

    public void showNoData() {
        isLoading = false;
        netError = false;
        // With resource 0 the picture keeps whatever it last showed.
        if (imageView != null && noDataImageRes != 0) {
            imageView.setImageResource(noDataImageRes);
        }
        state(false, true, "暂无数据");
    }

    public void goneLoading() {
        isLoading = false;
        netError = false;
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** Hides the loading area or shows it again, as it last was. */
    public void isHide(boolean hide) {
        // Flags are untouched, so an area shown again after a net error still retries on tap.
        if (loadingView != null) {
            loadingView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    public void goneLoadingUI() {
        goneLoading();
    }
}
