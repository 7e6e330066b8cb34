/*
 * Binds a single-image row: it sizes the image to a fixed banner ratio of the screen width, loads
 * the first list entry's image and makes a tap open that entry's URL in the web page screen,
 * unless the URL is empty.
 */
package com.priritor.special.views.adapter.mutiadapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.league.util.DensityUtil;
import com.veldania.priritor.utils.Utils;

import java.util.List;

/**
 * 展示一张图片的item
 */
public class DianbaoMofangOneViewHolder extends BaseViewHolder<RobotMallIndexInfo.MofangBean> {

    public DianbaoMofangOneViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViewData(final RobotMallIndexInfo.MofangBean bean) {
        ImageView iv= (ImageView) mItemView.findViewById(R.id.iv_item_img);
        int width= Utils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        // Height is the screen width minus DensityUtil.dip2px(mContext,20), times 21/71;
        // multiplying before dividing keeps precision, e.g. with 1080 and 60 the result is
        // 1020*21/71 = 301 rather than 14*21 = 294.
        layoutParams.height=(width- DensityUtil.dip2px(mContext,20))*21/71;
        iv.setLayoutParams(layoutParams);
        final List<RobotMallIndexInfo.MofangBean.ListBean> beanList=bean.getList();
        // Layout size is set before this check, so even a null list leaves the image at the
        // computed height; no image is loaded and no new listener is set in that case.
        if (beanList == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(beanList.get(0).getImg(),iv, ZSImageOptions.getDefaultConfig(mContext, R.drawable.dianbao_default_img).hierarchy);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for null or a zero-length URL, and the tap is then
                // ignored.
                if(TextUtils.isEmpty(beanList.get(0).getUrl())){
                    return;
                }
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                intent.putExtra("source_url", beanList.get(0).getUrl());
                intent.putExtra("no_share", "1");

                if(!(mContext instanceof Activity)){

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                mContext.startActivity(intent);
            }
        });

    }
}
