/*
 * Lists live entries that arrive as raw JsonObjects in a RecyclerView. On every bind,
 * changeToLiveBeanFromJson uses Gson with BaseListDeserializer to turn the object into a
 * BaseDelegatedMod. setLiveData then picks the thumbnail, title, viewer count, live or playback
 * badge, and charge badge according to the object's invokeType. If parsing or filling throws, the
 * row is cleared instead. Clicks work through a position tag stored on each row: onClick passes
 * the matching JsonObject to BusinessLiveClickListener, or null when the tag points past the
 * current list.
 */
package com.veldania.priritor.i1898.adapter;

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
import com.veldania.priritor.R;
import com.veldania.priritor.live.adapters.baseadapter.BaseListDeserializer;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;

public class I1898LiveAdapter extends RecyclerView.Adapter<I1898LiveAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private BusinessLiveClickListener mBusinessLiveClickListener;

    private ArrayList<JsonObject> data;

    public I1898LiveAdapter(Context context) {
        mContext = context;
        data = new ArrayList<>();
    }

    public void setData(ArrayList<JsonObject> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setBusinessLiveClickListener(BusinessLiveClickListener listener) {
        this.mBusinessLiveClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mBusinessLiveClickListener != null && !StringUtils.isEmpty(v.getTag())) {
            int position = (int) v.getTag();
            final JsonObject jsonObject;
            // A tag can be left over from an earlier, longer list if setData shrinks the list
            // before the rows are rebound; in that case the listener is called with a null object
            // instead of reading past the end.
            if (position < data.size()) {
                jsonObject = data.get(position);
                if (data == null) return;
                mBusinessLiveClickListener.onBusinessLiveClickListener(v, jsonObject);
            } else {
                jsonObject = null;
                mBusinessLiveClickListener.onBusinessLiveClickListener(v, jsonObject);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.i1898_item_live, parent, false);
        ViewHolder myViewHolder = new ViewHolder(view);
        // The 2.5 aspect ratio is applied once per holder, so recycled holders keep it without any
        // work in onBindViewHolder.
        myViewHolder.ivBg.setAspectRatio(2.5f);
        view.setOnClickListener(this);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject jsonObject = data.get(position);
        changeToLiveBeanFromJson(holder, jsonObject);
        // Rewritten on every bind because holders are recycled; onClick relies on this tag to find
        // the JsonObject.
        holder.itemView.setTag(position);

    }


    /**
     * 转换直播对象
     *
     * @param jsonObject
     */
    public void changeToLiveBeanFromJson(ViewHolder holder, JsonObject jsonObject) {
        BaseDelegatedMod baseListMod;
        try {
            // A new Gson is built for each bind. Registering BaseListDeserializer for
            // BaseDelegatedMod matters because setLiveData casts the result to LiveListInfo,
            // LiveForshow, ForecastInfo or LiveStatInfo, so the deserializer must return the
            // matching subclass.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(BaseDelegatedMod.class, new BaseListDeserializer()).create();
            baseListMod = gson.fromJson(jsonObject, BaseDelegatedMod.class);
            setLiveData(holder, baseListMod);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            holder.ivBg.setImageURL("", ZSImageOptions.getDefaultConfigList(mContext, R.drawable.default_small));
            holder.tvTitle.setText("");
            holder.tvViewerCount.setText("");
            holder.ivIsSecret.setVisibility(View.INVISIBLE);
            return;
        }
    }


    private void setLiveData(ViewHolder holder, BaseDelegatedMod dataObjects) {
        // These defaults apply when invokeType matches none of the branches below: empty image URL
        // and title, a count of 0, the live badge and no charge badge.
        int invokeType = 0;//接口类型
        String liveImage = "";
        String liveName = "";
        int viewerCount = 0;
        int liveStatus = 1;// 1: 正在直播  0：直播回顾
        int chargeType = 0;//1：收费  3：保密


        invokeType = dataObjects.getInvokeType();
        // This branch casts to LiveListInfo and takes the watch count from its live room rather
        // than from the object itself; it always shows the live badge and no charge badge.
        if (invokeType == 10000) {
            LiveListInfo listInfo = (LiveListInfo) dataObjects;
            viewerCount = listInfo.getLiveRoom().getWatchCount();
            liveImage = listInfo.getLiveThumb();
            liveName = listInfo.getTitle();
            liveStatus = 1;
            chargeType = 0;
        } else if (dataObjects.getInvokeType() == 10002) {
            LiveForshow liveForshow = (LiveForshow) dataObjects;
            viewerCount = liveForshow.getWatchCount();
            liveImage = liveForshow.getLiveThumb();
            liveName = liveForshow.getTitle();
            liveStatus = 0;
            chargeType = 0;
        } else if (dataObjects.getInvokeType() == 10004) {
            // Within this type, viewType picks the class: 10001 is read as ForecastInfo, and
            // anything else as LiveStatInfo. Both report a charge type, and both show the live
            // badge.
            if (dataObjects.getViewType() == 10001) {
                ForecastInfo myForecastLive = (ForecastInfo) dataObjects;
                chargeType = myForecastLive.getChargeType();
                viewerCount = myForecastLive.getWatchCount();
                liveImage = myForecastLive.getLiveThumb();
                liveName = myForecastLive.getTitle();
            } else {
                LiveStatInfo liveStatInfo = (LiveStatInfo) dataObjects;
                chargeType = liveStatInfo.getChargeType();
                viewerCount = liveStatInfo.getWatchCount();
                liveImage = liveStatInfo.getLiveThumb();
                liveName = liveStatInfo.getTitle();
            }
            liveStatus = 1;
        } else if (dataObjects.getInvokeType() == 10005) {
            LiveForshow liveForshow = (LiveForshow) dataObjects;
            viewerCount = liveForshow.getWatchCount();
            liveImage = liveForshow.getLiveThumb();
            liveName = liveForshow.getTitle();
            liveStatus = 0;
            chargeType = 0;
        }

        // A charge type of 1 shows the pay icon and 3 shows the secret icon; any other value,
        // including 0 and 2, hides the badge. INVISIBLE keeps the badge's space in the layout.
        if (chargeType == 1) {
            holder.ivIsSecret.setImageResource(R.drawable.business_pay_live_icon);
            holder.ivIsSecret.setVisibility(View.VISIBLE);
        } else if (chargeType == 3) {
            holder.ivIsSecret.setImageResource(R.drawable.business_secret_live_icon);
            holder.ivIsSecret.setVisibility(View.VISIBLE);
        } else {
            holder.ivIsSecret.setVisibility(View.INVISIBLE);
        }
        // Any non-zero status counts as live; only 0 shows the playback icon.
        holder.ivLiveState.setImageResource(liveStatus != 0 ? R.drawable.business_live_but : R.drawable.business_playback_but);
        // For example, a count of 25 is shown as "25 人参与".
        holder.tvViewerCount.setText(viewerCount + " 人参与");
        holder.ivBg.setImageURL(liveImage, ZSImageOptions.getDefaultConfigList(mContext, R.drawable.default_small));
        holder.tvTitle.setText(liveName);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ZSImageView ivBg;
        private TextView tvTitle;
        private ImageView ivLiveState;
        private TextView tvViewerCount;
        private ImageView ivIsSecret;

        public ViewHolder(View convertView) {
            super(convertView);
            ivBg = (ZSImageView) convertView.findViewById(R.id.iv_business_live_logo);
            tvTitle = (TextView) convertView.findViewById(R.id.iv_business_live_title);
            ivLiveState = (ImageView) convertView.findViewById(R.id.iv_business_live_state);
            tvViewerCount = (TextView) convertView.findViewById(R.id.iv_business_live_viewer);
            ivIsSecret = (ImageView) convertView.findViewById(R.id.iv_business_live_secret);
        }
    }


    public interface BusinessLiveClickListener {
        void onBusinessLiveClickListener(View v, JsonObject jsonObject);
    }
}
