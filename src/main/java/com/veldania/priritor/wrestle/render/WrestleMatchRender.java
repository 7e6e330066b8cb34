/*
 * Renders one match row: getConvertView inflates the layout and keeps its image, title, date,
 * address and button views in fields, and fitDatas fills them from the WrestleMatchBean at a
 * position. The button's label and background depend on the match type.
 */
package com.veldania.priritor.wrestle.render;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListViewAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListTypeRender;
import com.veldania.priritor.wrestle.bean.WrestleMatchBean;

public class WrestleMatchRender extends ListTypeRender {
    private ZSImageView mImage;
    /**
     * Because this field is declared here, it hides any field with the same name in ListTypeRender
     * within this class.
     */
    private TextView mTitleTv;
    private TextView tv_match_date;
    private TextView tv_match_address;
    private Button btn_detail_review;

    private WrestleMatchBean info;

    public WrestleMatchRender(Context pContext, BaseListViewAdapter mAdapter) {
        super(pContext, 0, 0, mAdapter);
    }

    @Override
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.wrestle_listitem_match, null);
        mImage = (ZSImageView) mConvertView.findViewById(R.id.image);
        mTitleTv = (TextView) mConvertView.findViewById(R.id.title);
        tv_match_date = (TextView) mConvertView.findViewById(R.id.tv_match_date);
        tv_match_address = (TextView) mConvertView.findViewById(R.id.tv_match_address);
        btn_detail_review = (Button) mConvertView.findViewById(R.id.btn_detail_review);
        return mConvertView;
    }

    @Override
    public void fitDatas(int i) {
        // The adapter item at this position must be a WrestleMatchBean, or the cast throws.
        info = (WrestleMatchBean) mAdaper.getItem(i);
        mTitleTv.setText(info.getMatchTitle());
        String time = info.getMatchTime();
        // Only the first 16 characters are kept, so a 19-character time string is cut to 16;
        // shorter or null values pass through unchanged.
        if (time != null && time.length() > 16) {
            time = time.substring(0, 16);
        }
        tv_match_date.setText(time);
        tv_match_address.setText(info.getAddress());
        String image = info.getMatchImage();
        // The URL goes to the base showImage together with the competition default background
        // resource.
        showImage(mImage, image, R.drawable.wrestle_competition_default_bg, null);
        // The constant is compared on the left, so a null match type takes the else branch rather
        // than throwing.
        if ("1".equals(info.getMatchType())) {
            btn_detail_review.setText("预告");
            btn_detail_review.setBackgroundResource(R.drawable.wrestle_notice_normal);
        } else {
            btn_detail_review.setText("回放");
            btn_detail_review.setBackgroundResource(R.drawable.wrestle_playback_normal);
        }
    }
}
