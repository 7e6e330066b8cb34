package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veldania.priritor.im.emoji.Emoji;
import com.veldania.priritor.view.ExpressionView;

import java.util.List;

/**
 * One page of the emoji panel: a cell per emoji (blank cells for the unused places), the tap goes
 * to the listener.
 */
public class EmojiAdapter extends BaseAdapter {
    private Context mContext;
    private ExpressionView.OnExpressionListener mListener;
    private List<Emoji> mData;

    public EmojiAdapter(Context context, ExpressionView.OnExpressionListener listener, List<Emoji> data) {
        this.mContext = context;
        this.mListener = listener;
        this.mData = data;
    }

    @Override
    public int getCount() {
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
            int size = (int) (40 * mContext.getResources().getDisplayMetrics().density);
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int pad = size / 6;
            imageView.setPadding(pad, pad, pad, pad);
        }
        final Emoji emoji = getItem(position);
        if (emoji.getId() != 0) {
            imageView.setImageResource(emoji.getId());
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
            imageView.setOnClickListener(null);
        }
        return imageView;
    }
}
