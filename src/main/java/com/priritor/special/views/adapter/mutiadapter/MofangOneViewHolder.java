/*
 * Binds a single full-width image from a MofangBean's first list entry. A tap opens that entry's
 * URL in WebSrcViewActivity, unless the URL is empty.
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
import com.veldania.priritor.utils.Utils;

import java.util.List;

public class MofangOneViewHolder extends BaseViewHolder<RobotMallIndexInfo.MofangBean> {
    public MofangOneViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViewData(RobotMallIndexInfo.MofangBean bean) {
        ImageView iv = (ImageView) mItemView.findViewById(R.id.iv_item_img);
        ViewGroup.LayoutParams lp = iv.getLayoutParams();
        int width = Utils.getScreenWidth(mContext);
        // Height is a third of the screen width (1080 gives 360), and setLayoutParams applies it.
        // This runs before the null check, so the slot is sized even with no data.
        lp.height = width / 3;
        iv.setLayoutParams(lp);

        final List<RobotMallIndexInfo.MofangBean.ListBean> list = bean.getList();
        // A null list stops binding here, leaving the image and click listener untouched; the
        // factory sends only one-entry lists to this holder.
        if (list == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(list.get(0).getImg(), iv,
                ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL makes the tap do nothing.
                if (TextUtils.isEmpty(list.get(0).getUrl())) {
                    return;
                }
                Intent intent = new Intent(mContext, WebSrcViewActivity.class);
                intent.putExtra("source_url", list.get(0).getUrl());
                intent.putExtra("no_share", "1");
                if (!(mContext instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(intent);
            }
        });
    }
}
