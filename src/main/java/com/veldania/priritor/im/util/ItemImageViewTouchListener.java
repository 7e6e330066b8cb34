package com.veldania.priritor.im.util;

import android.view.View;

/** Click on the avatar image of a row of an IM list. */
public interface ItemImageViewTouchListener {
    void itemImageViewOnClick(View view, int position);
}
