/*
 * Shows a bottom PopupWindow holding a RecyclerView of coins. It is configured through chained
 * setters that only store options in fields. The popup and its adapter are built on the first
 * showAtLocation by getPopupWindow, which creates a fresh adapter from the stored list, icon flag,
 * selected position and listener. Later showAtLocation calls reuse that popup. While it shows, the
 * activity window can be dimmed to alpha 0.75; the dismiss listener restores it to 1.
 */
package com.priritor.special.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.priritor.special.views.adapter.RedPacketCoinAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup listing the coins a red packet can be sent in. Configure it with the chained
 * setters, then showAtLocation.
 */
public class RedPacketCoinMenu {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, MenuItem item);
    }

    /**
     * Must be an Activity, because its window's alpha is changed for dimming.
     */
    private Activity mContext;
    private PopupWindow mPopupWindow;
    private RecyclerView mRecyclerView;
    private RedPacketCoinAdapter mAdapter;
    /**
     * Filled by addMenuList; each adapter that is built receives this same list object.
     */
    private List<MenuItem> menuItemList = new ArrayList<MenuItem>();
    /**
     * Passed to the adapter as the preselected row.
     */
    private int selectPosition;
    private boolean showIcon = true;
    private boolean dimBackground = true;
    private boolean needAnimationStyle = true;
    /**
     * 0 means no style; getPopupWindow applies it only when it is nonzero and needAnimationStyle
     * is true.
     */
    private int animationStyle;
    private int popHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int popWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Window alpha while the popup is showing; 1 is restored on dismiss.
     */
    private float alpha = 0.75f;

    public RedPacketCoinMenu(Activity context, int selectPosition) {
        this.mContext = context;
        this.selectPosition = selectPosition;
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mAdapter = new RedPacketCoinAdapter(context, this, menuItemList, showIcon, selectPosition);
    }

    public RedPacketCoinMenu setHeight(int height) {
        this.popHeight = height;
        return this;
    }

    public RedPacketCoinMenu setWidth(int width) {
        this.popWidth = width;
        return this;
    }

    public RedPacketCoinMenu showIcon(boolean show) {
        this.showIcon = show;
        return this;
    }

    public RedPacketCoinMenu addMenuList(List<MenuItem> list) {
        // Appends, so two calls list both sets of items.
        menuItemList.addAll(list);
        return this;
    }

    public RedPacketCoinMenu needAnimationStyle(boolean need) {
        this.needAnimationStyle = need;
        return this;
    }

    public RedPacketCoinMenu setAnimationStyle(int style) {
        this.animationStyle = style;
        return this;
    }

    public RedPacketCoinMenu dimBackground(boolean dim) {
        this.dimBackground = dim;
        return this;
    }

    public RedPacketCoinMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mListener = listener;
        // Also kept in mListener, so the adapter built at first show receives it too.
        mAdapter.setOnMenuItemClickListener(listener);
        return this;
    }

    private PopupWindow getPopupWindow() {
        // the chained options are read now, when the menu is first shown
        mAdapter = rebuildAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mRecyclerView);
        mPopupWindow.setHeight(popHeight);
        mPopupWindow.setWidth(popWidth);
        if (needAnimationStyle && animationStyle != 0) {
            mPopupWindow.setAnimationStyle(animationStyle);
        }
        // Focusable, outside-touchable and given a background drawable, so a tap outside or the
        // back key closes the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity however the popup was closed.
                if (dimBackground) {
                    setBackgroundAlpha(1f);
                }
            }
        });
        return mPopupWindow;
    }

    private OnMenuItemClickListener mListener;

    private RedPacketCoinAdapter rebuildAdapter() {
        RedPacketCoinAdapter adapter = new RedPacketCoinAdapter(mContext, this, menuItemList, showIcon, selectPosition);
        if (mListener != null) {
            adapter.setOnMenuItemClickListener(mListener);
        }
        return adapter;
    }

    /**
     * Shows the menu at the bottom of the window that anchor belongs to.
     */
    public void showAtLocation(View anchor) {
        // The popup is built only once, so options set after the first show are not read again.
        if (mPopupWindow == null) {
            getPopupWindow();
        }
        // Skips an already showing popup, so repeated calls neither show it twice nor dim again.
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            if (dimBackground) {
                setBackgroundAlpha(alpha);
            }
        }
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    private void setBackgroundAlpha(float to) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // At 0.75, the whole activity window behind the popup fades.
        lp.alpha = to;
        mContext.getWindow().setAttributes(lp);
    }
}
