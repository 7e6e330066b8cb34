// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry here serves: a small replacement on GridLayoutManager.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A vertical grid whose sections (sub-adapters of a DelegateAdapter) each have their own columns. */
public class VirtualLayoutManager extends GridLayoutManager {
    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }
}
