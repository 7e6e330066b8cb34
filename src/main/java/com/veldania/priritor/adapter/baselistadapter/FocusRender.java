/*
 * Binds a single big-image row: getConvertView looks up the image view, and fitDatas fills it and
 * the inherited title from a SigleBigImgBean.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.module.listmodule.SigleBigImgBean;
import com.veldania.priritor.utils.SYSharedPreferences;

public class FocusRender  extends ListTypeRender {
    private ZSImageView image;

    public FocusRender(Context ctx, int type, int count, BaseListViewAdapter adapter){
        super(ctx, type, count, adapter);
    }

    public View getConvertView(){
        mConvertView = View.inflate(mContext, R.layout.listitem_focus, null);
        image = (ZSImageView)mConvertView.findViewById(R.id.image);

        return super.getConvertView();
    }

    public void fitDatas(int position)
    {
        super.fitDatas(position);
        // Applied after super.fitDatas on every bind: white text, sized in sp from the font size
        // stored in SYSharedPreferences.
        mTitleTv.setTextColor(Color.WHITE);
        float fonSize = SYSharedPreferences.getInstance().loadResFont(mContext);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, fonSize);
        SigleBigImgBean  data = (SigleBigImgBean)mAdaper.getItem(position);
        // default_big is the placeholder passed to showImage.
        showImage(image, data.getBigImgUrl(), R.drawable.default_big, null);
        ListUtils.setViewString(mTitleTv,data.getTitle());
    }

}
