/*
 * Adapter hook that gets a dragged item's source and target adapter positions.
 */
package com.priritor.platform.newsouyue.view.itemtouchhelper;

public interface OnItemMoveListener {
    void onItemMove(int start,int end);
}
