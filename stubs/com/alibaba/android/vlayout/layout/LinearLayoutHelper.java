// Stand-in for vlayout (com.alibaba.android.vlayout), which no registry here serves: a small replacement on GridLayoutManager.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/** One item per row. */
public class LinearLayoutHelper extends LayoutHelper {
    @Override
    public int getColumns() {
        return 1;
    }
}
