/*
 * Shows business live entries in a RecyclerView as cards with a cover, a title, a live-or-playback
 * icon, an optional pay or secret badge and a participant count. Cover and title come straight
 * from each BusinessDynamicItemBean; the icon, badge and count come from the item's embedded JSON,
 * which changeToLiveBeanFromJson turns into a BaseDelegatedMod subtype and setLiveData reads by
 * its invoke type. One adapter-wide click handler serves every row: onBindViewHolder stores the
 * row position as the item view's tag, and onClick reads it back and passes the matching item to
 * the registered BusinessLiveClickListener.
 */
package com.priritor.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.priritor.business.models.BusinessDynamicItemBean;
import com.veldania.priritor.R;
import com.veldania.priritor.live.adapters.baseadapter.BaseListDeserializer;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

public class BusinessLiveAdapter extends RecyclerView.Adapter<BusinessLiveAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    /**
     * Replaced wholesale by setData; onBindViewHolder, onClick and getItemCount all index into
     * this same list.
     */
    private ArrayList<BusinessDynamicItemBean> data;
    private BusinessLiveClickListener mBusinessOrganClickListener;

    public BusinessLiveAdapter(Context context){
        this.mContext = context;
        data = new ArrayList<>();
    }

    /**
     * The adapter keeps the given list itself, so later changes to it by the caller show up here
     * after a refresh.
     */
    public void setData(ArrayList<BusinessDynamicItemBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setBusinessLiveClickListener(BusinessLiveClickListener listener){
        mBusinessOrganClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mBusinessOrganClickListener == null) return;
        // A view bound by onBindViewHolder always carries an Integer position tag, so this only
        // stops views that were never bound.
        if (StringUtils.isEmpty(view.getTag())) return;
        int position = (int) view.getTag();
        BusinessDynamicItemBean dynamicItemBean = null;
        // If the tag is beyond the current list, for example after setData gave a shorter list,
        // the listener still fires but receives a null item.
        if(position < data.size()){
            dynamicItemBean = data.get(position);
            if (data==null)return;
        }
        mBusinessOrganClickListener.onBusinessLiveClickListener(view, dynamicItemBean);
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        private ZSImageView ivBg;
        private TextView tvTitle;
        private ImageView ivLiveState;
        private TextView tvViewerCount;
        private ImageView ivIsSecret;

        public ViewHolder(View itemView) {
            super(itemView);
            ivBg = (ZSImageView) itemView.findViewById(R.id.iv_business_live_logo);
            tvTitle = (TextView) itemView.findViewById(R.id.iv_business_live_title);
            ivLiveState = (ImageView) itemView.findViewById(R.id.iv_business_live_state);
            tvViewerCount = (TextView) itemView.findViewById(R.id.iv_business_live_viewer);
            ivIsSecret = (ImageView) itemView.findViewById(R.id.iv_business_live_secret);
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.business_item_live, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Set once per holder because holders are reused across positions and keep this ratio.
        holder.ivBg.setAspectRatio(2.5f);
        // The adapter itself is the listener for every row; the row is identified by the position
        // tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BusinessDynamicItemBean dynamicItemBean = data.get(position);
        JsonObject livejson = dynamicItemBean.getLivejson();
        holder.ivBg.setImageURL(dynamicItemBean.getCover(), ZSImageOptions.getDefaultConfigList(mContext, R.drawable.default_small));
        holder.tvTitle.setText(dynamicItemBean.getTitle());
        // Parse or cast errors are caught inside this call. The state, count and badge views then
        // fall back to the defaults: no badge, live icon, count 0.
        changeToLiveBeanFromJson(holder,livejson);
        // Refreshed on every bind so a recycled view reports its current position, not the one it
        // had before.
        holder.itemView.setTag(position);
    }


    /**
     * A new Gson is built on each call, with BaseListDeserializer registered so the JSON becomes
     * the concrete BaseDelegatedMod subtype that setLiveData casts to. A null JsonObject makes
     * Gson return null, and the resulting exception in setLiveData lands in the catch like any
     * parse or cast error.
     */
    public void changeToLiveBeanFromJson(ViewHolder holder,JsonObject jsonObject){
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(BaseDelegatedMod.class, new BaseListDeserializer());
            Gson gson = builder.create();
            BaseDelegatedMod fromJson = gson.fromJson(jsonObject, BaseDelegatedMod.class);
            setLiveData(holder,fromJson);
        } catch (Exception e) {
            e.printStackTrace();
            holder.ivIsSecret.setVisibility(View.INVISIBLE);
            holder.ivLiveState.setImageResource(R.drawable.business_live_but);
            holder.tvViewerCount.setText(0 + " 人参与");
        }
    }

    /**
     * Starts from the defaults of no badge, the live icon and a count of 0, which any invoke type
     * not listed below keeps. A cast that does not match the parsed subtype throws
     * ClassCastException, which the caller catches. Example: invoke type 10002 with a watch count
     * of 37 gives the playback icon, a hidden badge and the text "37" plus the suffix.
     */
    private void setLiveData(ViewHolder holder,BaseDelegatedMod mod){
        int chargetype =0;
        boolean isLive =true;
        int weatherCount =0;
        int invokeType = mod.getInvokeType();
        switch (invokeType){
            case 10000://正在直播
                isLive=true;
                weatherCount = ((LiveListInfo)mod).getLiveRoom().getWatchCount();
                break;
            case 10002://预告
                isLive=false;
                weatherCount = ((LiveForshow)mod).getWatchCount();
                break;
            case 10004://录播
                isLive=true;
                // Within this case the view type decides the subtype: 10001 is read as
                // ForecastInfo and any other value as LiveStatInfo. This is the only case that
                // sets the charge type, so the badge can appear only here.
                if (mod.getViewType()== 10001) {
                    ForecastInfo info = (ForecastInfo) mod;
                    chargetype = info.getChargeType();
                    weatherCount = info.getWatchCount();
                }else{
                    LiveStatInfo info = (LiveStatInfo) mod;
                    chargetype = info.getChargeType();
                    weatherCount = info.getWatchCount();
                }
                break;
            case 10005:
                isLive=false;
                weatherCount = ((LiveForshow)mod).getWatchCount();
                break;
        }

        // Charge type 1 shows the pay icon, 3 shows the secret icon, and any other value hides the
        // badge while keeping its space, because it is INVISIBLE rather than GONE.
        if(chargetype==1){
            holder.ivIsSecret.setImageResource(R.drawable.business_pay_live_icon);
            holder.ivIsSecret.setVisibility(View.VISIBLE);
        }else if(chargetype==3){
            holder.ivIsSecret.setImageResource(R.drawable.business_secret_live_icon);
            holder.ivIsSecret.setVisibility(View.VISIBLE);
        }else{
            holder.ivIsSecret.setVisibility(View.INVISIBLE);
        }
        holder.ivLiveState.setImageResource(isLive?R.drawable.business_live_but:R.drawable.business_playback_but);
        holder.tvViewerCount.setText(weatherCount+ " 人参与");

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Called with the clicked item view and its item, which may be null as described in onClick.
     */
    public interface BusinessLiveClickListener{
        public void onBusinessLiveClickListener(View v,BusinessDynamicItemBean dynamicItemBean);

    }

}
