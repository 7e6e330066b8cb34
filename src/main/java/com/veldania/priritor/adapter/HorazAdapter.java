/*
 * Builds the cells of the home page's channel strip in code, each a vertical LinearLayout with a
 * 40dp picture over a one-line title. getView reuses a recycled LinearLayout or builds a new one,
 * then fills it from getItem, which gives null outside the list. Colours given to the
 * three-argument constructor are parsed once and applied on every bind.
 */
package com.veldania.priritor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.module.HomeBallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The balls of the home page's channel strip: each a round picture over its title. The blank
 * padding items show nothing, except the "add" item (isSub) which shows a plus.
 */
public class HorazAdapter extends BaseAdapter {

    private final Context mContext;
    private List<HomeBallBean> mData = new ArrayList<HomeBallBean>();
    private int mTextColor = Color.DKGRAY;
    /**
     * Null means the cell keeps its own background. It is set only when the constructor gets a
     * non-empty backColor.
     */
    private Integer mBackColor;

    public HorazAdapter(Context context) {
        mContext = context;
    }

    /** textColor, backColor: "#rrggbb" colours of the ball titles and the strip, if given. */
    public HorazAdapter(Context context, String textColor, String backColor) {
        this(context);
        mTextColor = parse(textColor, mTextColor);
        if (!TextUtils.isEmpty(backColor)) {
            // A backColor that fails to parse gives a transparent strip.
            mBackColor = parse(backColor, Color.TRANSPARENT);
        }
    }

    /**
     * Returns def for a null or empty string and for any string Color.parseColor rejects, so a bad
     * colour falls back instead of throwing.
     */
    private static int parse(String color, int def) {
        try {
            return TextUtils.isEmpty(color) ? def : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    public void setData(List<HomeBallBean> data) {
        mData = data == null ? new ArrayList<HomeBallBean>() : data;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes to it show only after notifyDataSetChanged.
     */
    public List<HomeBallBean> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public HomeBallBean getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float d = mContext.getResources().getDisplayMetrics().density;
        LinearLayout item;
        ImageView icon;
        TextView title;
        // A recycled LinearLayout is assumed to be a cell built below, with the picture as child 0
        // and the title as child 1.
        if (convertView instanceof LinearLayout) {
            item = (LinearLayout) convertView;
            icon = (ImageView) item.getChildAt(0);
            title = (TextView) item.getChildAt(1);
        } else {
            item = new LinearLayout(mContext);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            icon = new ImageView(mContext);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.addView(icon, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
            title = new TextView(mContext);
            title.setTextSize(12);
            title.setSingleLine(true);
            title.setGravity(Gravity.CENTER);
            item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (mBackColor != null) {
            item.setBackgroundColor(mBackColor);
        }
        title.setTextColor(mTextColor);
        HomeBallBean bean = getItem(position);
        // Cleared first so a recycled cell does not keep the previous ball's picture while a new
        // one loads or when there is none.
        icon.setImageDrawable(null);
        // INVISIBLE rather than GONE keeps the picture's space, so padding cells stay as tall as
        // the others. Only an isSub item shows the plus.
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            icon.setVisibility(View.INVISIBLE);
            title.setText(bean != null && bean.isSub() ? "+" : "");
        } else {
            icon.setVisibility(View.VISIBLE);
            title.setText(bean.getTitle());
            // Loading is skipped until the ImageLoader singleton is initialised, leaving the
            // picture empty.
            if (!TextUtils.isEmpty(bean.getImage()) && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(bean.getImage(), icon);
            }
        }
        return item;
    }
}
