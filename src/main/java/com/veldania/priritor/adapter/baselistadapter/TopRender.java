/*
 * Renders a header row with three text buttons for group chat, live and community. fitDatas fills
 * the button labels from the TopItemBean's button list and decides whether the live section is
 * shown. It also stores srpId and keyword from the bean's invoke data. onClick later reads those
 * two fields to open the matching screen, so a click uses the item that was bound last.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.priritor.platform.activity.CommunityLiveActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.module.TopItemBean;
import com.veldania.priritor.utils.IntentUtil;

import java.util.ArrayList;

public class TopRender extends ListTypeRender {

    private TextView imTv;
    private TextView liveTv;
    private TextView communityTv;
    private View liveView;
    private View lineView;
    /**
     * Set in fitDatas and read in onClick, so it stays null until the first bind.
     */
    String srpId;
    String keyword;

    public TopRender(Context pContext, int pType, int pCount,
                           BaseListViewAdapter pAdaper) {
        super(pContext, pType, pCount, pAdaper);
    }

    @Override
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.listitem_top, null);
        imTv = (TextView) mConvertView.findViewById(R.id.top_im);
        liveTv = (TextView) mConvertView.findViewById(R.id.top_live);
        communityTv = (TextView) mConvertView.findViewById(R.id.top_community);
        liveView = mConvertView.findViewById(R.id.liveView);
        lineView = mConvertView.findViewById(R.id.centerline);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int index) {
        super.fitDatas(index);
        TopItemBean bean = (TopItemBean) mAdaper.getItem(index);
        ArrayList<TopItemBean.ButtomList> list = bean.getButtonList();
        // Each label is compared case-insensitively with the three fixed labels, and a match with
        // count 7 shows as 直播(7). Unmatched labels are ignored, and a view with no matching entry
        // keeps its earlier text.
        for (TopItemBean.ButtomList item : list) {
            if (item.getLabel().equalsIgnoreCase("群聊")) {
                imTv.setText("群聊(" + item.getCount() + ")");
            } else if (item.getLabel().equalsIgnoreCase("直播")) {
                liveTv.setText("直播(" + item.getCount() + ")");
            } else if (item.getLabel().equalsIgnoreCase("社区")) {
                communityTv.setText("社区(" + item.getCount() + ")");
            }
        }
        // Two or fewer buttons hide the live button and its divider, and three or more show both.
        // For example, a list with only group chat and community hides live.
        if(list.size() <= 2){
            liveView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            liveView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        // This renderer handles the clicks itself, and onClick dispatches on the view id.
        imTv.setOnClickListener(this);
        liveTv.setOnClickListener(this);
        communityTv.setOnClickListener(this);
        srpId = bean.getInvoke().getSrpId();
        keyword = bean.getInvoke().getKeyword();
    }

    @Override
    public void fitEvents() {
        super.fitEvents();
   }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.top_im://群聊
                // Group chat opens only when the context is an Activity; otherwise the click does
                // nothing.
                if (mContext instanceof Activity)
                UIHelper.showCircleIMGroup((Activity) mContext, srpId, keyword);
                break;
            case R.id.top_live://直播
                CommunityLiveActivity.invoke(mContext, srpId);
                break;
            case R.id.top_community://社区
                IntentUtil.skipInterestCommunityPage(mContext, srpId, keyword);
                break;
        }
    }
}
