/*
 * Fills a row of two images from a MofangBean's list, each opening its entry's URL in
 * WebSrcViewActivity when tapped. Entries 0 and 1 are read at bind time and again by the click
 * listeners, which capture the list, so it needs at least two entries. RecyclerItemFactory routes
 * only two-entry lists here.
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

public class MofangTwoViewHolder extends BaseViewHolder<RobotMallIndexInfo.MofangBean> {
    public MofangTwoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViewData(RobotMallIndexInfo.MofangBean bean) {
        ImageView iv1 = (ImageView) mItemView.findViewById(R.id.iv_mofang2_item_img_1);
        ImageView iv2 = (ImageView) mItemView.findViewById(R.id.iv_mofang2_item_img_2);
        LinearLayout ll = (LinearLayout) mItemView.findViewById(R.id.ll_mofang2_item);
        ViewGroup.LayoutParams lp = ll.getLayoutParams();
        int width = Utils.getScreenWidth(mContext);
        // Half the screen width, so 1080 gives 540 for the row holding both images.
        lp.height = width / 2;

        // Final so the listeners can capture it and read their own entry when tapped.
        final List<RobotMallIndexInfo.MofangBean.ListBean> list = bean.getList();
        ImageLoader.getInstance().displayImage(list.get(0).getImg(), iv1,
                ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);
        ImageLoader.getInstance().displayImage(list.get(1).getImg(), iv2,
                ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);

        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                intent.putExtra("source_url", list.get(0).getUrl());
                intent.putExtra("no_share", "1");
                // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, since
                // Android refuses to start an activity from such a context without it.
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                // Entry 1's URL goes out as source_url, with no_share set to "1" as for the first
                // image.
                intent.putExtra("source_url", list.get(1).getUrl());
                intent.putExtra("no_share", "1");
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
    }
}
