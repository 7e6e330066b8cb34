/*
 * Switches one loading view between four states: a spinner, a no-data message, a network-error
 * message, and hidden. The constructor finds or creates the spinner and message inside the view
 * and installs a tap handler. The show methods then set the visibility of the view and its two
 * children, and the state they record decides whether a tap triggers a reload. A reload tap
 * switches back to the spinner before calling the listener, so further taps do nothing until
 * another show method runs.
 */
package com.veldania.priritor.live.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.priritor.live.R;

/**
 * Drives a page's loading area: spinner while loading, a message when there is no data or the
 * network failed (a tap then asks the listener to reload), hidden once the data is shown.
 */
public class ProgressBarHelper {
    /**
     * The state only guards the tap handler. Starting at STATE_GONE means taps do nothing until a
     * no-data or error state is shown, and the constructor does not change the view's visibility.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_NO_DATA = 1;
    private static final int STATE_NET_ERROR = 2;
    private static final int STATE_GONE = 3;

    private Context mContext;
    private View mLoadingView;
    private ProgressBar mProgressBar;
    private TextView mMessage;
    private int mState = STATE_GONE;
    private ProgressBarClickListener mListener;

    public interface ProgressBarClickListener {
        void clickRefresh();
    }

    public ProgressBarHelper(Context context, View loadingView) {
        this.mContext = context;
        this.mLoadingView = loadingView;
        // Only a ViewGroup is searched and filled. For a plain View both children stay null, and
        // show only toggles the view itself.
        if (loadingView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) loadingView;
            // The depth-first search picks the first match. A view that already holds a TextView
            // keeps it as the message; otherwise a new one is added after the spinner.
            mProgressBar = findChild(group, ProgressBar.class);
            mMessage = findChild(group, TextView.class);
            if (mProgressBar == null) {
                mProgressBar = new ProgressBar(context);
                group.addView(mProgressBar);
            }
            if (mMessage == null) {
                mMessage = new TextView(context);
                mMessage.setGravity(Gravity.CENTER);
                group.addView(mMessage);
            }
            if (group instanceof LinearLayout) {
                ((LinearLayout) group).setGravity(Gravity.CENTER);
            }
        }
        if (loadingView != null) {
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps while loading or hidden are ignored. Switching to loading before the
                    // callback means a second tap during the reload does nothing.
                    if ((mState == STATE_NET_ERROR || mState == STATE_NO_DATA) && mListener != null) {
                        showLoading();
                        mListener.clickRefresh();
                    }
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V findChild(ViewGroup group, Class<V> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return (V) child;
            }
            if (child instanceof ViewGroup) {
                V found = findChild((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setProgressBarClickListener(ProgressBarClickListener listener) {
        this.mListener = listener;
    }

    public void showLoading() {
        show(STATE_LOADING, null);
    }

    public void showNoData() {
        show(STATE_NO_DATA, "暂无数据");
    }

    public void showNetError() {
        show(STATE_NET_ERROR, mContext.getString(R.string.network_error));
    }

    public void goneLoading() {
        mState = STATE_GONE;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void show(int state, String message) {
        // The state is recorded before the null check, so it follows the calls even when there is
        // no view.
        mState = state;
        if (mLoadingView == null) {
            return;
        }
        mLoadingView.setVisibility(View.VISIBLE);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        }
        if (mMessage != null) {
            // A null message, as from showLoading, hides the text. The spinner shows only in the
            // loading state, so when both children exist each state shows exactly one of them.
            mMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
            mMessage.setText(message);
        }
    }
}
