/*
 * Shows organisations as a logo with rounded corners and a shortened name in a RecyclerView whose
 * item layout can be swapped with setItem_layout_id. In the default layout at most six rows are
 * shown and names are cut after six characters; other layouts show every item and cut longer names
 * to four characters. Clicks use one adapter-wide handler that reads the row position from the
 * item view's tag, which onBindViewHolder sets, and passes that item to the
 * BusinessOrganClickListener.
 */
package com.priritor.business.adapter;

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
import com.priritor.business.models.BusinessOrganBean;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过 setItem_layout_id 切换布局，business_item_community 布局最多显示6个
 */
public class BusinessOrganAdapter extends RecyclerView.Adapter<BusinessOrganAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Read both when holders are created and by getItemCount and onBindViewHolder, so it decides
     * the row count and the name length as well as the layout.
     */
    private int item_layout_id = R.layout.business_item_community;
    private Context mContext;
    private List<BusinessOrganBean> data;
    private  BusinessOrganClickListener mBusinessOrganClickListener;
    private final DisplayImageOptions mBuild;

    public BusinessOrganAdapter(Context context){
        this.mContext = context;
        data = new ArrayList<>();
        // Gray placeholder for a missing URL, while loading and on failure; memory and disk
        // caching; RGB_565 bitmaps; rounded corners of radius 15.
        mBuild = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_gray)
                .showImageOnFail(R.drawable.default_gray)
                .showImageOnLoading(R.drawable.default_gray)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(15))
                .build();
    }

    /**
     * Does not call notifyDataSetChanged, so the new count and name rule take effect only on the
     * next refresh, and holders already created keep the layout they were inflated with.
     */
    public void setItem_layout_id(int item_layout_id) {
        this.item_layout_id = item_layout_id;
    }

    public void setData(List<BusinessOrganBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setBusinessOrganClickListener(BusinessOrganClickListener clickListener){
        this.mBusinessOrganClickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        if (mBusinessOrganClickListener == null) return;
        if (StringUtils.isEmpty(view.getTag())) return;
        int position = (int) view.getTag();
        BusinessOrganBean dynamicItemBean = null;
        // A stale position tag beyond the current list sends a null item to the listener.
        if(position < data.size()){
            dynamicItemBean = data.get(position);
            if (data==null)return;
        }
        mBusinessOrganClickListener.onBusinessOrganClickListener(view, dynamicItemBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView ivLogo;

        private TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.iv_business_channel_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_business_channel_title);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(item_layout_id, parent, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BusinessOrganBean dynamicItemBean = data.get(position);
        // Loads the logo with the options from InCommunityActivity without any callback,
        // separately from the rounded display on the next line.
        ImageLoader.getInstance().loadImage(dynamicItemBean.getLogo_url(), InCommunityActivity.options, null);
        MyImageLoader.imageLoader.displayImage(dynamicItemBean.getLogo_url(),holder.ivLogo,mBuild);
        String organization = dynamicItemBean.getOrganization();
        // Default layout: "ABCDEFGH" (8 chars) becomes "ABCDEF...". Other layouts: only names
        // longer than 5 are cut, keeping 4 chars, so "ABCDEF" becomes "ABCD..." and a 5-char name
        // stays whole.
        if(item_layout_id==R.layout.business_item_community){
            if(organization.length()>6){
                organization = organization.substring(0, 6)+"...";
            }
        }else{
            if(organization.length()>5){
                organization = organization.substring(0, 4)+"...";
            }
        }
        holder.tvTitle.setText(organization);
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // With 10 organisations the default layout shows the first 6 rows; other layouts show all
        // 10.
        if(item_layout_id==R.layout.business_item_community&&data.size()>6){
            return 6;
        }
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public interface BusinessOrganClickListener{
        public void onBusinessOrganClickListener(View v, BusinessOrganBean dynamicItemBean);
    }
}
