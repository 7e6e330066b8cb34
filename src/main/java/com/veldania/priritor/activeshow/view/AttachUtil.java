package com.veldania.priritor.activeshow.view;

import android.view.View;
import android.widget.AbsListView;

/**
 * Tells whether a list is scrolled to its very top, so a DragTopLayout may take over dragging.
 */
public class AttachUtil {

    /**
     * true when the list is empty, or its first item is shown with its top at the list's top
     * padding.
     */
    public static boolean isAdapterViewAttach(AbsListView listView) {
        if (listView != null && listView.getChildCount() > 0) {
            if (listView.getFirstVisiblePosition() > 0) {
                return false;
            }
            View first = listView.getChildAt(0);
            return first.getTop() >= listView.getPaddingTop();
        }
        return true;
    }
}
