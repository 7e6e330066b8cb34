/*
 * Binds a row of three images, each of which opens its own entry's URL in the web page screen when
 * tapped. bindViewData sets the row container's height to half the screen width, loads the three
 * image URLs from the bean's list with a default placeholder, and attaches one listener per image
 * that reads its entry by fixed index. The factory routes only lists of exactly three entries
 * here.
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
import com.veldania.priritor.utils.Utils;

import java.util.List;

/**
 * 展示三张图片的item
 */
public class DianbaoMofangThreeViewHolder extends BaseViewHolder<RobotMallIndexInfo.MofangBean> {

    public DianbaoMofangThreeViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViewData(final RobotMallIndexInfo.MofangBean bean) {
        ImageView iv1= (ImageView) mItemView.findViewById(R.id.iv_mofang3_item_img_1);
        ImageView iv2= (ImageView) mItemView.findViewById(R.id.iv_mofang3_item_img_2);
        ImageView iv3= (ImageView) mItemView.findViewById(R.id.iv_mofang3_item_img_3);
        LinearLayout ll_mofang3_item= (LinearLayout) mItemView.findViewById(R.id.ll_mofang3_item);
        int width= Utils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = ll_mofang3_item.getLayoutParams();
        // Row height is width/2 with integer division, so a 720 pixel screen gives 360 and a 721
        // pixel screen also 360.
        layoutParams.height=width/2;
        // No null or size check is made: indices 0 to 2 rely on the factory having counted exactly
        // three entries.
        final List<RobotMallIndexInfo.MofangBean.ListBean> beanList=bean.getList();
        ImageLoader.getInstance().displayImage(beanList.get(0).getImg(),iv1, ZSImageOptions.getDefaultConfig(mContext, R.drawable.dianbao_default_img).hierarchy);
        ImageLoader.getInstance().displayImage(beanList.get(1).getImg(),iv2, ZSImageOptions.getDefaultConfig(mContext, R.drawable.dianbao_default_img).hierarchy);
        ImageLoader.getInstance().displayImage(beanList.get(2).getImg(),iv3, ZSImageOptions.getDefaultConfig(mContext, R.drawable.dianbao_default_img).hierarchy);


        // Each listener builds a new intent at tap time; it carries the entry's URL as source_url
        // and the string 1 as no_share, the extras the web screen is launched with.
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                intent.putExtra("source_url", beanList.get(0).getUrl());
                intent.putExtra("no_share", "1");
                // A non-Activity context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
                // added to avoid the framework's exception when starting the screen.
                if(!(mContext instanceof Activity)){

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                mContext.startActivity(intent);
            }
        });

        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                intent.putExtra("source_url", beanList.get(1).getUrl());
                intent.putExtra("no_share", "1");

                if(!(mContext instanceof Activity)){

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                mContext.startActivity(intent);
            }
        });

        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                intent.putExtra("source_url", beanList.get(2).getUrl());
                intent.putExtra("no_share", "1");
                if(!(mContext instanceof Activity)){

                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                mContext.startActivity(intent);
            }
        });


    }
}
