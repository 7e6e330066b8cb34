// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry here serves: a small replacement on GridLayoutManager.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** lanes columns with gap pixels between items (rows line up in this replacement). */
public class StaggeredGridLayoutHelper extends LayoutHelper {
    private final int lanes;
    private final int gap;

    public StaggeredGridLayoutHelper(int lanes, int gap) {
        this.lanes = Math.max(1, lanes);
        this.gap = gap;
    }

    public int getGap() {
        return gap;
    }

    @Override
    public int getColumns() {
        return lanes;
    }
}
