/*
 * Renders a focus row: a large image loaded from the item's big-image URL, with default_big as the
 * fallback drawable, and the item's title drawn in white. The item is cast to SigleBigImgBean
 * without a check, so an item of another type throws ClassCastException.
 */
package com.veldania.priritor.adapter.baselistadapter.platform;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListViewAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListTypeRender;
import com.veldania.priritor.adapter.baselistadapter.ListUtils;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;

public class PlatformFocusRender extends ListTypeRender {
    private ZSImageView image;

    public PlatformFocusRender(Context context, int group, int type, BaseListViewAdapter adaper) {
        super(context, group, type, adaper);
    }

    @Override
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.platform_listitem_focus, null);
        image = (ZSImageView) mConvertView.findViewById(R.id.image);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        // The colour is set on every bind, so a reused title view always ends up white.
        mTitleTv.setTextColor(Color.WHITE);
        SigleBigImgBean mode= (SigleBigImgBean) mAdaper.getItem(position);
        showImage(image, mode.getBigImgUrl(), R.drawable.default_big, null);
        ListUtils.setViewString(mTitleTv,getTitle(mode));
    }
}
