/*
 * Binds a row of two images side by side, each opening its entry's URL in the web page screen when
 * tapped. bindViewData computes a height from the screen width, loads both images from the bean's
 * list with a default placeholder and sets a listener on each. Unlike the three and four image
 * rows, each listener skips entries that are null or have an empty URL.
 */
package com.priritor.special.views.adapter.mutiadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.uil.ZSImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.im.util.DensityUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.util.List;

/**
 * 展示两张图片的item
 */
public class DianbaoMofangTwoViewHolder extends BaseViewHolder<RobotMallIndexInfo.MofangBean> {

    public DianbaoMofangTwoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViewData(final RobotMallIndexInfo.MofangBean bean) {
        ImageView iv1= (ImageView) mItemView.findViewById(R.id.iv_mofang2_item_img_1);
        ImageView iv2= (ImageView) mItemView.findViewById(R.id.iv_mofang2_item_img_2);
        LinearLayout ll_mofang2_item= (LinearLayout) mItemView.findViewById(R.id.ll_mofang2_item);
        int width= Utils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = ll_mofang2_item.getLayoutParams();
        // Height is half of the screen width minus DensityUtil.dip2pxX(28); if that call returned
        // 84 on a 1080 pixel screen, the height would be (1080-84)/2 = 498.
        layoutParams.height=(width- DensityUtil.dip2pxX(28))/2;
        // The container's params object, with the new height, is assigned to the item view itself,
        // so the item view and the container share one LayoutParams instance.
        mItemView.setLayoutParams(layoutParams);

        final List<RobotMallIndexInfo.MofangBean.ListBean> beanList=bean.getList();

        ImageLoader.getInstance().displayImage(beanList.get(0).getImg(),iv1, ZSImageOptions.getDefaultConfig(mContext, R.drawable.dianbao_default_img).hierarchy);
        ImageLoader.getInstance().displayImage(beanList.get(1).getImg(),iv2, ZSImageOptions.getDefaultConfig(mContext, R.drawable.dianbao_default_img).hierarchy);


        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check and empty URL check run at tap time, so the tap is ignored for a
                // missing entry or a URL that StringUtils.isEmpty reports as empty.
                if(beanList.get(0)!=null){
                    if(StringUtils.isEmpty(beanList.get(0).getUrl())){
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
            }
        });

        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(beanList.get(1)!=null){
                    if(StringUtils.isEmpty(beanList.get(1).getUrl())){
                        return;
                    }
                    Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                    intent.putExtra("source_url", beanList.get(1).getUrl());
                    intent.putExtra("no_share", "1");
                    if(!(mContext instanceof Activity)){

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
