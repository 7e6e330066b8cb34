/*
 * Grid adapter for the picture addresses of a community post. The constructor fixes the height to
 * width ratio, and setImageList swaps the list. getView reuses or makes an ImageView, sizes it
 * from the grid's column width through cellWidth, loads the address and opens the full-screen
 * viewer with the whole list on tap.
 */
package com.veldania.priritor.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a community post in a grid. Each cell is as tall as its width times the ratio
 * (height / width) the post gives; without a ratio (0) the cells are square. A tap shows the
 * pictures full screen.
 */
public class CommImageAdapter extends BaseAdapter {

    private Context mContext;
    private double mRatio;
    private List<String> mImages = new ArrayList<String>();

    public CommImageAdapter(Context context, double ratio) {
        mContext = context;
        // A ratio of 0 or below becomes 1, which gives square cells.
        mRatio = ratio > 0 ? ratio : 1;
    }

    public void setImageList(List<String> images) {
        // The caller's list is kept as given, not copied, and null becomes an empty list so
        // getCount never fails.
        mImages = images == null ? new ArrayList<String>() : images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public String getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // For example, width 300 and ratio 0.75 give a cell 225 px tall; the product is truncated
        // to an int.
        int width = cellWidth(parent);
        // Before the grid has a width, cellWidth returns 0 and the view keeps whatever layout
        // params it already had.
        if (width > 0) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, (int) (width * mRatio)));
        }
        PhotoUtils.showCard(PhotoUtils.UriType.HTTP, getItem(position), imageView,
                MyDisplayImageOption.defaultOption);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every cell opens the same full list, and no position is passed.
                IntentUtil.toShowImage(mContext, mImages);
            }
        });
        return imageView;
    }

    /**
     * The column width is used once the grid has laid out. Otherwise the width is worked out from
     * the grid's own width. For example, width 960, no padding, spacing 10 and 3 columns give (960
     * - 20) / 3 = 313.
     */
    private int cellWidth(ViewGroup parent) {
        if (parent instanceof GridView) {
            GridView grid = (GridView) parent;
            if (grid.getColumnWidth() > 0) {
                return grid.getColumnWidth();
            }
            // A count that is not positive, such as auto-fit before layout, falls back to 3
            // columns.
            int columns = grid.getNumColumns() > 0 ? grid.getNumColumns() : 3;
            int width = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()
                    - grid.getHorizontalSpacing() * (columns - 1);
            return width > 0 ? width / columns : 0;
        }
        // Any parent that is not a GridView gives 0, so no size is set.
        return 0;
    }
}
