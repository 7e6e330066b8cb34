// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry here serves: a small replacement on GridLayoutManager.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** spanCount items per row; with auto-expand the items of a short last row share its width. */
public class GridLayoutHelper extends LayoutHelper {
    private final int spanCount;
    private boolean autoExpand = true;

    public GridLayoutHelper(int spanCount) {
        this.spanCount = Math.max(1, spanCount);
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    @Override
    public int getColumns() {
        return spanCount;
    }

    @Override
    public int getSpanColumns(int position, int itemCount) {
        int lastRowStart = (itemCount - 1) / spanCount * spanCount;
        int lastRowItems = itemCount - lastRowStart;
        if (!autoExpand || position < lastRowStart || lastRowItems == spanCount) {
            return 1;
        }
        // Only whole column counts are possible: widen when the row divides evenly.
        return spanCount % lastRowItems == 0 ? spanCount / lastRowItems : 1;
    }
}
