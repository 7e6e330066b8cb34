/*
 * Both methods report true when the list shows its first item with that item's top at or below the
 * top padding. A null or empty list counts as being at the top.
 */
package com.veldania.priritor.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

/**
 * Whether a list is scrolled to its very top, so an outer view may take the pull.
 */
public class AttachUtil {

    public static boolean isAdapterViewAttach(AdapterView<?> view) {
        if (view == null || view.getChildCount() == 0) {
            return true;
        }
        View first = view.getChildAt(0);
        // Both checks are needed, because position 0 may be visible yet scrolled partly above the
        // padding.
        return view.getFirstVisiblePosition() == 0 && first.getTop() >= view.getPaddingTop();
    }

    public static boolean isRecyclerViewAttach(RecyclerView view) {
        if (view == null || view.getChildCount() == 0) {
            return true;
        }
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            // Only a LinearLayoutManager gets the first-position check; with any other layout
            // manager only the first child's top is compared.
            if (((LinearLayoutManager) lm).findFirstVisibleItemPosition() != 0) {
                return false;
            }
        }
        return view.getChildAt(0).getTop() >= view.getPaddingTop();
    }
}
