/*
 * Binds album cards for the generic BaseAdapter. It supplies the item_live_album layout and fills
 * the thumbnail, title, description, charge label and update count from either a search result or
 * a series model. Any other BaseDelegatedMod subtype keeps the default values.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveSearchResultInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.utils.SkinUtils;

import java.util.List;

public class LiveAlbumAdapter extends BaseAdapter<BaseDelegatedMod> {
    public LiveAlbumAdapter(Context context, List<BaseDelegatedMod> data){
        super(context,data);
    }
    @Override
    protected int getViewLayoutId() {
        return R.layout.item_live_album;
    }

    @Override
    protected void initData(final ViewHolder holder, BaseDelegatedMod baseDelegatedMod, int position) {

        // These defaults stay when the item is neither type, giving empty texts, the free label
        // and the count text "已更新场".
        String liveThumb= "";
        String title = "";
        String description  = "";
        int chargeType = 0;
        String liveNum = "";
        if (baseDelegatedMod instanceof LiveSearchResultInfo){
            LiveSearchResultInfo resultInfo  = (LiveSearchResultInfo) baseDelegatedMod;
            liveThumb  = resultInfo.getLiveThumb();
            title = resultInfo.getTitle();
            description = resultInfo.getDescription();
            chargeType = resultInfo.getChargeType();
            liveNum = resultInfo.getLiveNum();
        }else if (baseDelegatedMod instanceof LiveSeries){
            LiveSeries series = (LiveSeries) baseDelegatedMod;
            liveThumb = series.getLiveThumb();
            title = series.getTitle();
            description = series.getDescription();
            chargeType = series.getChargeType();
            liveNum = series.getLiveNum();
        }
        ZSImageView zsImageView = (ZSImageView)holder.getView(R.id.image);
        zsImageView.setImageURL(liveThumb, ZSImageOptions.getDefaultConfig(mContext, R.drawable.default_gif));
        TextView titleTextView = (TextView) holder.getView(R.id.title);
        TextView contentTextView = (TextView) holder.getView(R.id.content);
        TextView freeTextView = (TextView)holder.getView(R.id.free);

        TextView countTextView = (TextView)holder.getView(R.id.count);
        titleTextView.setText(title);
        contentTextView.setText(description);
        // Only chargeType 1 shows the charged label; any other value, including the default 0,
        // shows free.
        freeTextView.setText(chargeType == 1 ? "收费" : "免费");
        // The label takes the skin's main color rather than a fixed resource color.
        freeTextView.setTextColor(SkinUtils.getMainColor(mContext));
        // A liveNum of "5" displays as "已更新5场".
        countTextView.setText("已更新"+liveNum+"场");
    }
}
