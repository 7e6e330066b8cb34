/*
 * Builds a guide overlay in two calls. addHighlight records each target view with its tip layout
 * and placement callback. show reads every target's bounds against the decor view, asks each
 * callback for margins, inflates the tips into a full-window frame and adds that frame to the
 * decor view. The frame draws a translucent mask with a rounded hole per target and removes itself
 * when a finger lifts. Targets are measured only in show, so they must be laid out by then.
 */
package com.veldania.priritor.ui.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-use guide: a mask over the activity with a clear hole around each highlighted view and
 * a tip (a layout) placed where each highlight's OnPosCallback says. A tap on the mask removes it.
 */
public class Highlight {

    /** Where a tip goes, in the mask's coordinates; set by {@link OnPosCallback#getPos}. */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    /**
     * Places a tip. rightMargin and bottomMargin are the room right of and under the highlighted
     * view, rectF its bounds in the mask.
     */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /**
     * rectF and marginInfo stay null until show fills them.
     */
    private static class ViewPosInfo {
        View view;
        int layoutId;
        OnPosCallback callback;
        RectF rectF;
        MarginInfo marginInfo;
    }

    private final Context mContext;
    private final List<ViewPosInfo> mViewRects = new ArrayList<ViewPosInfo>();
    private boolean mShadow = true;
    private int mMaskColor = 0xCC000000;
    private HighlightView mHighlightView;

    private Highlight(Context context) {
        mContext = context;
    }

    public static Highlight getInstance(Context context) {
        return new Highlight(context);
    }

    public Highlight shadow(boolean shadow) {
        mShadow = shadow;
        return this;
    }

    public Highlight maskColor(int maskColor) {
        mMaskColor = maskColor;
        return this;
    }

    public Highlight addHighlight(View view, int tipLayoutId, OnPosCallback callback) {
        ViewPosInfo info = new ViewPosInfo();
        info.view = view;
        info.layoutId = tipLayoutId;
        info.callback = callback;
        mViewRects.add(info);
        return this;
    }

    /** Puts the mask and tips over the activity's window. */
    public void show() {
        // Does nothing while already shown or when the context is not an Activity.
        if (mHighlightView != null || !(mContext instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        int[] decorPos = new int[2];
        // Subtracting the decor's window position puts each rect in the mask's coordinates.
        decor.getLocationInWindow(decorPos);
        for (ViewPosInfo info : mViewRects) {
            int[] pos = new int[2];
            info.view.getLocationInWindow(pos);
            RectF rect = new RectF(pos[0] - decorPos[0], pos[1] - decorPos[1],
                    pos[0] - decorPos[0] + info.view.getWidth(), pos[1] - decorPos[1] + info.view.getHeight());
            info.rectF = rect;
            info.marginInfo = new MarginInfo();
            // For example, a decor 1080 wide and a target right edge at 900 give a rightMargin
            // argument of 180.
            info.callback.getPos(decor.getWidth() - rect.right, decor.getHeight() - rect.bottom, rect, info.marginInfo);
        }
        mHighlightView = new HighlightView(mContext);
        for (ViewPosInfo info : mViewRects) {
            // Inflated against the frame for its layout params but not attached; the frame applies
            // its own params next.
            View tip = LayoutInflater.from(mContext).inflate(info.layoutId, mHighlightView, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // With no gravity set, FrameLayout puts the tip at the top left, so topMargin and
            // leftMargin place it.
            lp.topMargin = (int) info.marginInfo.topMargin;
            lp.leftMargin = (int) info.marginInfo.leftMargin;
            lp.rightMargin = (int) info.marginInfo.rightMargin;
            lp.bottomMargin = (int) info.marginInfo.bottomMargin;
            mHighlightView.addView(tip, lp);
        }
        // Added last, so it covers the activity's content and gets touches first.
        decor.addView(mHighlightView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the mask away, if shown. */
    public void remove() {
        if (mHighlightView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mHighlightView.getParent();
        if (parent != null) {
            parent.removeView(mHighlightView);
        }
        // Cleared so show can run again; the recorded targets are kept and measured anew.
        mHighlightView = null;
    }

    private class HighlightView extends FrameLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Bitmap mMask;

        HighlightView(Context context) {
            super(context);
            // FrameLayout skips onDraw unless this is cleared.
            setWillNotDraw(false);
            // BlurMaskFilter is not applied under hardware acceleration, so the view draws in
            // software.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (getWidth() == 0 || getHeight() == 0) {
                return;
            }
            // The bitmap is reused until the view's size changes.
            if (mMask == null || mMask.getWidth() != getWidth() || mMask.getHeight() != getHeight()) {
                mMask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas c = new Canvas(mMask);
            // Clearing first makes each draw start from empty, so the translucent fill doesn't
            // build up over earlier frames.
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            c.drawColor(mMaskColor);
            // DST_OUT erases the mask wherever a shape is drawn; with shadow on, the SOLID blur of
            // 15 px adds a soft edge around each hole.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            mPaint.setMaskFilter(mShadow ? new BlurMaskFilter(15, BlurMaskFilter.Blur.SOLID) : null);
            for (ViewPosInfo info : mViewRects) {
                // Corner radius is 6 px; the tips, as children, are drawn over the mask
                // afterwards.
                c.drawRoundRect(info.rectF, 6, 6, mPaint);
            }
            mPaint.setXfermode(null);
            mPaint.setMaskFilter(null);
            canvas.drawBitmap(mMask, 0, 0, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Lifting a finger on the mask removes it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                remove();
            }
            // Every touch is consumed, so views under the mask don't react.
            return true;
        }
    }
}
