/*
 * Turns one page's list of Emoji into image cells for an AbsListView, reusing recycled ImageViews,
 * and forwards each tap on a cell that has a drawable to the OnExpressionListener. Cells whose
 * emoji has id 0 show nothing and ignore taps.
 */
package com.veldania.priritor.live.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the emoji panel: a cell per emoji, the tap goes to the listener; the delete key's cell says its word.
 */
public class EmojiAdapter extends BaseAdapter {
    private Context mContext;
    private OnExpressionListener mListener;
    private List<Emoji> mData;

    public EmojiAdapter(Context context, OnExpressionListener listener, List<Emoji> data) {
        this.mContext = context;
        this.mListener = listener;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list gives an empty page instead of throwing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Emoji getItem(int position) {
        return mData.get(position);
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
            // Cell height is 40dp in pixels, e.g. 40 * 2.0 density = 80px, and the width fills the
            // column.
            int size = (int) (40 * mContext.getResources().getDisplayMetrics().density);
            imageView = new com.veldania.priritor.view.WordImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Padding is a sixth of the height on each side: 80 / 6 = 13px after integer division.
            int pad = size / 6;
            imageView.setPadding(pad, pad, pad, pad);
        }
        // Final so the anonymous click listener captures this position's emoji, not whatever the
        // recycled view shows later.
        final Emoji emoji = getItem(position);
        // Id 0 marks a filler cell, which EmojiPattern uses to pad short pages. Image, description
        // and listener must all be cleared, because a recycled view may still carry an earlier
        // emoji's.
        if (emoji.getId() != 0) {
            imageView.setImageResource(emoji.getId());
            // the page's delete key, the one picture with no code, says 删除
            imageView.setContentDescription(emoji.getCharacter() == null ? mContext.getString(com.veldania.priritor.live.R.string.dialog_del) : null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.emojiItemClick(emoji);
                    }
                }
            });
        } else {
            imageView.setImageDrawable(null);
            imageView.setContentDescription(null);
            imageView.setOnClickListener(null);
        }
        return imageView;
    }
}
