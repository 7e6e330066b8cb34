/*
 * Shows category beans in a RecyclerView, each row a logo and a name cut to six characters. Logos
 * come from Universal Image Loader with rounded corners, except for the "全部分类" entry, which uses a
 * local drawable. The adapter is the shared click listener for all rows: the row tag carries the
 * bound position, and onClick turns it into a bean for BanHaoTypeItemClickListener. A null bean is
 * drawn as the default head icon with its tag cleared, so taps on it are ignored.
 */
package com.veldania.priritor.banhao.adapter;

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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.banhao.module.BanHaoTypeListBean;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

/**
 * 分类列表的Adapter
 */

public class BanHaoTypeAdapter extends RecyclerView.Adapter<BanHaoTypeAdapter.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    private BanHaoTypeItemClickListener mBanHaoTypeItemClickListener;
    /**
     * Built once and reused for every row. It shows default_head while loading, on failure and for
     * an empty URI, caches in memory and on disk, and decodes as RGB_565, which uses two bytes per
     * pixel instead of four. Corners are rounded with a radius of 15.
     */
    private final DisplayImageOptions mBuild;
    private ArrayList<BanHaoTypeListBean> data;

    public BanHaoTypeAdapter(Context context) {
        mContext = context;
        data = new ArrayList<>();
        mBuild = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .showImageOnLoading(R.drawable.default_head)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(15))
                .build();
    }

    public void setData(ArrayList<BanHaoTypeListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setBanHaoTypeItemClickListener(BanHaoTypeItemClickListener listener) {
        mBanHaoTypeItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (null != mBanHaoTypeItemClickListener) {
            // The tag is the position set in onBindViewHolder. A row whose bean was null has its
            // tag cleared there.
            if (!StringUtils.isEmpty(v.getTag())) {
                int position = (int) v.getTag();

                BanHaoTypeListBean clickBean = null;
                // A position at or past the end of the list still notifies the listener, with a
                // null bean, so the listener has to accept null.
                if (position < data.size()) {
                    clickBean = data.get(position);
                    if (data != null) {
                        mBanHaoTypeItemClickListener.onBanHaoTypeClickListener(v, clickBean);
                    }
                } else {
                    mBanHaoTypeItemClickListener.onBanHaoTypeClickListener(v, clickBean);
                }

            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.business_item_community, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BanHaoTypeListBean bean = data.get(position);
        if (bean != null) {
            // A non-null bean is expected to have a non-null name; a null name throws here.
            if (bean.getName().equals("全部分类")) {
                holder.ivLogo.setImageResource(R.drawable.banhao_type_list_all_icon);
            } else {
                String iconUrl = bean.getPhoto();
                // With no target view and a null listener, this call only loads the URL using
                // InCommunityActivity's options. The row's view is filled by the displayImage call
                // below, which uses this adapter's options.
                ImageLoader.getInstance().loadImage(iconUrl, InCommunityActivity.options,null);
                MyImageLoader.imageLoader.displayImage(iconUrl, holder.ivLogo, mBuild);
            }

            String title = bean.getName();
            String subString = "";
            // An eight-character name "ABCDEFGH" becomes "ABCDEF..."; names of six characters or
            // fewer are shown whole.
            if (title.length() > 6) {
                subString = title.substring(0, 6) + "...";
            } else {
                subString = title;
            }

            holder.tvTitle.setText(subString);
            holder.itemView.setTag(position);
        } else {
            // Cancels any pending load for this recycled view, so an image requested for its
            // previous row cannot arrive after the reset.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivLogo);
            holder.ivLogo.setImageResource(R.drawable.default_head);
            holder.tvTitle.setText("");
            holder.itemView.setTag(null);
        }
    }

    @Override
    public int getItemCount() {
        // setData accepts null, so the count falls back to 0 in that case.
        if (data == null){
            return 0;
        }
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        private ImageView ivLogo;
        private TextView tvTitle;
        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_business_channel_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_business_channel_title);
        }
    }

    public interface BanHaoTypeItemClickListener {
        public void onBanHaoTypeClickListener(View view, BanHaoTypeListBean banHaoTypeListBean);;
    }


}
