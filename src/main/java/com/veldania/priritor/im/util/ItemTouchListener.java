package com.veldania.priritor.im.util;

import android.view.View;

/** Click on a row of an IM list. */
public interface ItemTouchListener {
    void itemOnClick(View view, int position);
}
