/*
 * Lists ActBean events in a RecyclerView, with a cover image and a title in each row. The adapter
 * is the single click listener for every row: onBindViewHolder stores the row's position as the
 * view's tag, and onClick reads it back to look the event up in the current list before calling
 * OnItemClickListener. setData replaces the whole list and refreshes every row.
 */
package com.veldania.priritor.i1898.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.i1898.net.module.I1898ActListBean;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

public class I1898EventAdapter extends RecyclerView.Adapter<I1898EventAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Options are built once and reused for every row: the gray default drawable is shown for an
     * empty URL, a failed load and while loading, results are cached in memory and on disk, and
     * RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888.
     */
    private final DisplayImageOptions mBuild;
    private Context mContext;
    private ArrayList<I1898ActListBean.ActBean> data;
    private OnItemClickListener mOnItemClickListener;


    public I1898EventAdapter(Context context) {
        mContext = context;
        data = new ArrayList<>();
        mBuild = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_gray)
                .showImageOnFail(R.drawable.default_gray)
                .showImageOnLoading(R.drawable.default_gray)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true).build();
    }

    public void setData(ArrayList<I1898ActListBean.ActBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setEventClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag check skips a row that has never been bound, since it carries no position yet.
        if (mOnItemClickListener != null && !StringUtils.isEmpty(v.getTag())) {
            int position = (int) v.getTag();
            final I1898ActListBean.ActBean event;
            event = data.get(position);
            if (data == null) return;
            mOnItemClickListener.onEventClickListener(v, event);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.i1898_item_event, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        // One listener instance serves every row; each row is told apart only by the tag set
        // during binding.
        view.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        I1898ActListBean.ActBean event;
        event = data.get(position);
        String cover = event.getCover();
        // Requests the cover through the ImageLoader singleton with the options from
        // InCommunityActivity, with no target view and no listener, separately from the display
        // call on the next line.
        ImageLoader.getInstance().loadImage(cover, InCommunityActivity.options, null);
        MyImageLoader.imageLoader.displayImage(cover, holder.ivCover, mBuild);
        String title = event.getTitle();
        holder.tvTitle.setText(title);
        // Holders are recycled, so the tag has to be rewritten on every bind to match the row's
        // current position.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids follow the position, so after setData the same id can belong to a different
        // event.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCover;
        private TextView tvTitle;


        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_business_channel_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.title_1);
        }
    }

    public interface OnItemClickListener {
        void onEventClickListener(View v, I1898ActListBean.ActBean event);
    }
}
