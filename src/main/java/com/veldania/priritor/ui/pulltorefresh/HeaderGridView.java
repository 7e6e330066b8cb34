/*
 * Wraps the caller's adapter in an inner adapter that puts header cells before its items, one
 * whole grid row per header view. In each header row the first cell holds the header, stretched to
 * the grid's inner width, and the other cells stay empty with the header's height. A header
 * position maps to a wrapped position by subtracting headers times columns. Both inner classes
 * share the header list, the column count and the cell cache. Any change to headers or columns
 * clears the cache and notifies the inner adapter, which also passes on the wrapped adapter's
 * change notices.
 */
package com.veldania.priritor.ui.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items; each header takes a whole row. Add headers
 * before setAdapter or after, the grid rebuilds its rows either way.
 */
public class HeaderGridView extends GridView {

    /**
     * Header views in row order; header i fills grid row i.
     */
    private final List<View> mHeaders = new ArrayList<View>();
    /** The header rows' cells by position, made once: the grid asks for them on every measure. */
    private final android.util.SparseArray<FullWidthCell> mCells = new android.util.SparseArray<FullWidthCell>();
    /**
     * Null until setAdapter gets a non-null adapter, and null again after setAdapter(null).
     */
    private HeaderAdapter mHeaderAdapter;
    /**
     * Set by every setNumColumns call, including the one from GridView's constructor. AUTO_FIT
     * (-1) or 0 becomes 1, so each header row then has a single cell.
     */
    private int mColumns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        // Cells are cached by position and adding a header shifts positions, so the cache is
        // rebuilt on the next getView calls.
        mCells.clear();
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false when view is not a header. The cache is cleared either way, but the grid is
     * notified only on a real removal.
     */
    public boolean removeHeaderView(View view) {
        boolean removed = mHeaders.remove(view);
        mCells.clear();
        if (removed && mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
        return removed;
    }

    public int getHeaderViewCount() {
        return mHeaders.size();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Clamping to at least 1 keeps headerCells and the row/column arithmetic in getView from
        // using a zero or negative count.
        mColumns = Math.max(1, numColumns);
        if (mCells != null) { // null while GridView's constructor sets the columns
            mCells.clear();
        }
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the old inner adapter from following its wrapped adapter before that adapter is
        // replaced.
        if (mHeaderAdapter != null) {
            mHeaderAdapter.mWrapped.unregisterDataSetObserver(mHeaderAdapter.mObserver);
        }
        if (adapter == null) {
            mHeaderAdapter = null;
            super.setAdapter(null);
            return;
        }
        // The inner adapter's constructor registers its observer on adapter, so changes to the
        // caller's data reach the grid.
        mHeaderAdapter = new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    /** The adapter given to setAdapter, without the header rows. */
    public ListAdapter getWrappedAdapter() {
        return mHeaderAdapter == null ? null : mHeaderAdapter.mWrapped;
    }

    /**
     * Positions 0 to headerCells()-1 are header cells; later positions map to the wrapped adapter
     * by subtracting headerCells(). With 2 headers and 3 columns there are 6 header cells, so
     * position 7 is wrapped item 1.
     */
    private class HeaderAdapter extends BaseAdapter {
        final ListAdapter mWrapped;
        final DataSetObserver mObserver;

        HeaderAdapter(ListAdapter wrapped) {
            mWrapped = wrapped;
            mObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            wrapped.registerDataSetObserver(mObserver);
        }

        /**
         * Each header fills a full row, so this is the header count times the column count.
         */
        private int headerCells() {
            return mHeaders.size() * mColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + mWrapped.getCount();
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            if (position < cells) {
                // Header cells have no data item.
                return null;
            }
            return mWrapped.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            return position < cells ? -1 : mWrapped.getItemId(position - cells);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header cells are disabled, so not every item is enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            // Header cells are never clickable; item cells follow the wrapped adapter.
            return position >= cells && mWrapped.isEnabled(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            return mWrapped.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            if (position < cells) {
                // Keeps header cells out of the grid's view recycler, so a cached cell stays with
                // its position and is never passed to the wrapped adapter as a convertView.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            int type = mWrapped.getItemViewType(position - cells);
            return type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position >= cells) {
                return mWrapped.getView(position - cells, convertView, parent);
            }
            // Header cells come from the cache instead of convertView. Each position gets one cell
            // until the cache is cleared.
            FullWidthCell cell = mCells.get(position);
            if (cell == null) {
                // position / mColumns gives the header's row and position % mColumns gives the
                // column. With 3 columns, position 4 is header 1, column 1, an empty cell; only
                // column 0 receives the header view itself.
                View header = mHeaders.get(position / mColumns);
                cell = new FullWidthCell(getContext(), position % mColumns == 0 ? header : null, header);
                mCells.put(position, cell);
            }
            return cell;
        }
    }

    /**
     * Cell of a header row: the first cell holds the header spread over the whole grid width,
     * the others stay empty with the header's height.
     */
    private class FullWidthCell extends FrameLayout {
        /**
         * The header of this cell's row. The row's empty cells share it and read its measured
         * height.
         */
        private final View mHeader;

        FullWidthCell(Context context, View content, View header) {
            super(context);
            mHeader = header;
            if (content != null) {
                // A view can have only one parent. A header that sat in an older cell, for example
                // before the cache was cleared, is detached first.
                if (content.getParent() instanceof ViewGroup) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                addView(content);
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's width inside its padding, so the header spans all columns instead of one
            // column's width.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            if (getChildCount() > 0) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                // the row's empty cells are measured after this one: they take the header's new height
                // (the same measure specs alone would keep their first one)
                for (int i = 0; i < mCells.size(); i++) {
                    if (mCells.valueAt(i).mHeader == mHeader && mCells.valueAt(i) != this) {
                        mCells.valueAt(i).forceLayout();
                    }
                }
            } else {
                // Empty cells copy the header's last measured height, so the whole row has one
                // height.
                int h = mHeader.getMeasuredHeight();
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), h);
            }
        }
    }
}
