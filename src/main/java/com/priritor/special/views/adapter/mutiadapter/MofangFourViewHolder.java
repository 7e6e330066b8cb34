/*
 * Fills a row of four images from a MofangBean's list and makes each one open its own entry's URL
 * in WebSrcViewActivity. Indices 0 to 3 are read when the images load and again inside the click
 * handlers, which capture the list, so the list must hold at least four entries.
 * RecyclerItemFactory only routes beans with exactly four entries here. The row container's height
 * is tied to the screen width, so the grid keeps its shape across devices.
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

public class MofangFourViewHolder extends BaseViewHolder<RobotMallIndexInfo.MofangBean> {
    public MofangFourViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViewData(RobotMallIndexInfo.MofangBean bean) {
        ImageView iv1 = (ImageView) mItemView.findViewById(R.id.iv_mofang4_item_img_1);
        ImageView iv2 = (ImageView) mItemView.findViewById(R.id.iv_mofang4_item_img_2);
        ImageView iv3 = (ImageView) mItemView.findViewById(R.id.iv_mofang4_item_img_3);
        ImageView iv4 = (ImageView) mItemView.findViewById(R.id.iv_mofang4_item_img_4);
        LinearLayout ll = (LinearLayout) mItemView.findViewById(R.id.ll_mofang4_item);
        ViewGroup.LayoutParams lp = ll.getLayoutParams();
        // Height is half the screen width: a 1080-pixel-wide screen gives a 540-pixel row, and
        // integer division drops any odd pixel.
        int width = Utils.getScreenWidth(mContext);
        lp.height = width / 2;

        // Kept final so the anonymous click listeners below can read it after bind returns; they
        // index it when tapped, not at bind time.
        final List<RobotMallIndexInfo.MofangBean.ListBean> list = bean.getList();
        // Slot i shows list.get(i), and all four loads use the same default config built from
        // robot_default_img.
        ImageLoader.getInstance().displayImage(list.get(0).getImg(), iv1,
                ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);
        ImageLoader.getInstance().displayImage(list.get(1).getImg(), iv2,
                ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);
        ImageLoader.getInstance().displayImage(list.get(2).getImg(), iv3,
                ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);
        ImageLoader.getInstance().displayImage(list.get(3).getImg(), iv4,
                ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);

        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                // The page to open is passed as source_url, with no_share set to the string "1";
                // the other three listeners differ only in the index they read.
                intent.putExtra("source_url", list.get(0).getUrl());
                intent.putExtra("no_share", "1");
                // Android throws when a non-Activity context, such as the application context,
                // starts an activity without FLAG_ACTIVITY_NEW_TASK. An Activity context can start
                // it in its own task.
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
                intent.putExtra("source_url", list.get(1).getUrl());
                intent.putExtra("no_share", "1");
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
        iv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                intent.putExtra("source_url", list.get(2).getUrl());
                intent.putExtra("no_share", "1");
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
        iv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                intent.putExtra("source_url", list.get(3).getUrl());
                intent.putExtra("no_share", "1");
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
    }
}
