/*
 * Binds search result rows for the generic BaseAdapter: the thumbnail, begin time and title come
 * from either a search result or a series. Any other subtype keeps an empty icon and title and a
 * begin time of 0.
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

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LiveSearchAdapter extends BaseAdapter<BaseDelegatedMod> {

    public LiveSearchAdapter(Context context, List<BaseDelegatedMod> data) {
        super(context, data);
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.item_live_search;
    }

    @Override
    protected void initData(ViewHolder holder, BaseDelegatedMod baseDelegatedMod, int position) {

        String icon = "";
        String title = "";
        long beginTime = 0;
        if (baseDelegatedMod instanceof LiveSearchResultInfo) {
            LiveSearchResultInfo resultInfo = (LiveSearchResultInfo) baseDelegatedMod;
            icon = resultInfo.getLiveThumb();
            title = resultInfo.getTitle();
            beginTime = resultInfo.getBeginTime();
        } else if (baseDelegatedMod instanceof LiveSeries) {
            LiveSeries series = (LiveSeries) baseDelegatedMod;
            icon = series.getLiveThumb();
            title = series.getTitle();
            beginTime = series.getBeginTime();
        }
        ZSImageView iconImage = (ZSImageView) holder.getView(R.id.image);
        iconImage.setImageURL(icon, ZSImageOptions.getDefaultConfig(mContext, R.drawable.default_gif));
        // The image is given an aspect ratio of 2.5.
        iconImage.setAspectRatio(2.5f);
        TextView searchTime = (TextView) holder.getView(R.id.search_time);
        // beginTime is formatted as epoch milliseconds into month, day, hour and minute. A time of
        // 0 shows the epoch start in the device time zone. A new formatter is created on every
        // bind.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA);
        searchTime.setText(formatter.format(beginTime));
        TextView searchTag = (TextView) holder.getView(R.id.search_tag);
        searchTag.setText(title);

    }
}
