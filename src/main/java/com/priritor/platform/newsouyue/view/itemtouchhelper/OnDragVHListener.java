/*
 * Lets a dragged ViewHolder react to being picked up and dropped.
 */
package com.priritor.platform.newsouyue.view.itemtouchhelper;

public interface OnDragVHListener {
    void onItemSelected();
    void onItemFinish();
}
