/*
 * Registers a global layout listener on the activity's decor view when constructed, and on every
 * layout pass reads the height of the visible window frame. The first reading becomes the
 * baseline. After that, a drop or rise of more than 200 px is reported as the keyboard showing or
 * hiding and becomes the new baseline. The baseline keeps moving even when no listener is set yet.
 */
package com.veldania.priritor.circle.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of the activity opens or closes, by watching the visible height of its window.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means nothing has been measured yet, so the first pass only records the
                // baseline.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // a change of more than 200 px is the keyboard, smaller ones are bars
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        // Reports the difference. A drop from 1800 to 1000 passes 800.
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    // The baseline moves only when a change is reported, so small changes add up
                    // against the old value: 1800, then 1700 (not reported), then 1550 reports a
                    // show of 250.
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }
}
