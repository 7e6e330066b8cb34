/*
 * A RecyclerView adapter that shows the avatars of up-voting users as round images, at most six at
 * a time, from its own copy of the list given to the constructor. onBindViewHolder stores each
 * row's bean as the item view's tag. The shared onClick reads that tag back and passes the user id
 * to the registered listener. addFirst and removeFirst change the head of the list and redraw
 * every row.
 */
package com.veldania.priritor.wrestle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.wrestle.bean.WrestleUpVoteInfoBean;

import java.util.ArrayList;
import java.util.List;

public class WrestleVideoUpVoteAdapter extends RecyclerView.Adapter<WrestleVideoUpVoteAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * The constructor copies the elements into this list, so later changes to the caller's list
     * don't reach the adapter.
     */
    private java.util.List<WrestleUpVoteInfoBean> datas = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private DisplayImageOptions mOptions;

    public WrestleVideoUpVoteAdapter(Context context, java.util.List<WrestleUpVoteInfoBean> data) {
        this.mContext = context;
        datas.addAll(data);

        // Uses the same placeholder while loading, for an empty URI and on failure. The images are
        // cached in memory and on disk, decoded as RGB_565 and drawn with a corner radius of 150
        // px.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.news_default_img_c)
                .showImageOnFail(R.drawable.news_default_img_c)
                .showImageOnLoading(R.drawable.news_default_img_c)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(150)).build();

    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, long userId);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The new entry takes position 0. Because the count is capped at six, with six entries already
     * present the old sixth entry drops out of view.
     */
    public void addFirst(WrestleUpVoteInfoBean data) {
        datas.add(0,data);
        notifyDataSetChanged();
    }

    /**
     * Removes the entry at index 0. On an empty list, ArrayList.remove(0) throws
     * IndexOutOfBoundsException.
     */
    public void removeFirst(WrestleUpVoteInfoBean data) {
        datas.remove(0);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wrestle_video_zan, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        // Every item view shares this adapter as its click handler.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        WrestleUpVoteInfoBean bean = datas.get(i);
        // The tag is set on each bind, so a recycled view always reports the bean for its current
        // position.
        viewHolder.itemView.setTag(datas.get(i));
        ImageLoader.getInstance().loadImage(bean.getUserLogo(), InCommunityActivity.options,null);
        MyImageLoader.imageLoader.displayImage(bean.getUserLogo(), viewHolder.iv, mOptions);
    }

    @Override
    public int getItemCount() {
        // Shows at most six entries: with 9 entries the count is 6, and with 4 it is 4.
        if (datas.size() >= 6){
            return 6;
        }
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // A click does nothing when no listener is set, or when the bean's logo URL is null or
        // empty.
        if (mOnItemClickListener != null) {
            WrestleUpVoteInfoBean bean = (WrestleUpVoteInfoBean) v.getTag();
            if(!TextUtils.isEmpty(bean.getUserLogo())){
                mOnItemClickListener.onItemClick(v, bean.getUserId());
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_zan_member);
        }
    }
}
