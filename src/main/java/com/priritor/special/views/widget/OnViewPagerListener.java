package com.priritor.special.views.widget;

/**
 * Page events of a MyLayoutManager.
 */
public interface OnViewPagerListener {

    /** The first page has been laid out. */
    void onInitComplete();

    /** A page left the screen; isNext tells whether the user moved forward. */
    void onPageRelease(boolean isNext, int position);

    /** A page settled on screen; isBottom tells whether it is the last one. */
    void onPageSelected(int position, boolean isBottom);
}
