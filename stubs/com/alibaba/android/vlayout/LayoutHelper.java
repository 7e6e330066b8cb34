// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry here serves: a small replacement on GridLayoutManager.
package com.alibaba.android.vlayout;

/** How one sub-adapter's items are laid out: in how many columns. */
public abstract class LayoutHelper {
    /** Columns this section uses. */
    public abstract int getColumns();

    /**
     * Columns (of getColumns()) the item at position (within a section of itemCount items)
     * takes; 1 unless the helper widens the last row.
     */
    public int getSpanColumns(int position, int itemCount) {
        return 1;
    }
}
