/*
 * Sets up drag-to-reorder for a RecyclerView through ItemTouchHelper. Grid and staggered-grid
 * layouts can drag in all four directions, other layouts only up and down, and swiping is off for
 * every layout. A move is accepted only between items of the same view type. When the adapter
 * implements OnItemMoveListener, it gets the source and target adapter positions so it can reorder
 * its data. Long-press dragging is off, so a drag starts only when code calls
 * ItemTouchHelper.startDrag. Holders implementing OnDragVHListener are told when they are picked
 * up and when they are released.
 */
package com.priritor.platform.newsouyue.view.itemtouchhelper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //设置拖拽方向为上下左右
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int dragFlags;
        final int swipeFlags;
        // A null layout manager fails both instanceof checks and takes the vertical-only branch.
        if (layoutManager instanceof GridLayoutManager
                || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false for different view types keeps, for example, a header from swapping
        // places with a normal item.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener)recyclerView.getAdapter()).onItemMove
                    (source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //does nothing
        //滑动事件  此处无操作
    }

    @Override
    public boolean isLongPressDragEnabled() {
        //长按不拖动 自定义
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        // return false to disable regular swipe action.
        //不触发滑动 返回false
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // An idle state arrives when a drag ends, and the holder may then be null, so only active
        // states call onItemSelected.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder instanceof OnDragVHListener) {
                ((OnDragVHListener)viewHolder).onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // clearView runs once the drop settles, so the holder can undo the look it took on in
        // onItemSelected.
        if (viewHolder instanceof OnDragVHListener) {
            ((OnDragVHListener)viewHolder).onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }
}
