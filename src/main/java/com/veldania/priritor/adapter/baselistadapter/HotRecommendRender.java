/*
 * Builds a hot-recommendation row. One HotRecommendRenderAdapter lives as long as the render, and
 * each fitDatas copies the row's RecommendListBean entries into MyCommunityListBean tiles and has
 * the adapter bind them into the content layout. A null or empty list hides the whole wrapper
 * instead. The list manager's isEnableHRMargin flag sets the margin views and decides whether taps
 * send analytics events, and super.fitDatas runs after all of this.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.CommunityBean;
import com.veldania.priritor.adapter.HotRecommendRenderAdapter;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.utils.HomePagerSkipUtils;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendRender extends ListTypeRender
{

    private final HotRecommendRenderAdapter mHotRecommendRenderAdapter;
    private View mTopMargiViewn;
    private View mBottomMargin;
    private LinearLayout viewPagerContent;
    private View mWrapper;

    public HotRecommendRender(Context ctx, int type, int count, BaseListViewAdapter adapter)
    {
        super(ctx, type, count, adapter);
        // One adapter is created per render and reused across binds; each bind replaces its click
        // listener and its tiles.
        mHotRecommendRenderAdapter = new HotRecommendRenderAdapter(ctx, null);
    }

    public View getConvertView()
    {
        mConvertView = View.inflate(mContext, R.layout.listitem_hotrecommend, null);
        viewPagerContent = (LinearLayout)findView(mConvertView, R.id.recommend_scroll_content);
        mWrapper = findView(mConvertView,R.id.recommend_scroll_wrapper);
        mTopMargiViewn = findView(mConvertView,R.id.top_margin);
        mBottomMargin = findView(mConvertView,R.id.bottom_margin);
        return super.getConvertView();
    }

    public void fitDatas(int position)
    {

        final boolean enable = mListManager.isEnableHRMargin();
        // When enabled, both margins show; when disabled, only the top margin is hidden, and the
        // bottom margin keeps the visibility it had.
        if (enable) {
            mTopMargiViewn.setVisibility(View.VISIBLE);
            mBottomMargin.setVisibility(View.VISIBLE);
        }else{
            mTopMargiViewn.setVisibility(View.GONE);
        }
        HotRecommendItemBean hrb = (HotRecommendItemBean)mAdaper.getItem(position);
        if(hrb.getRecommendList()!=null &&!hrb.getRecommendList().isEmpty()){
            mWrapper.setVisibility(View.VISIBLE);

            mHotRecommendRenderAdapter.setListener(new HotRecommendRenderAdapter.OnItemClickListener(){
                @Override
                public void onItemClick(int position, CommunityBean.MyCommunityListBean srp) {
                    BaseInvoke invoke = srp.getInvoke();
                    HomePagerSkipUtils.skip((Activity)mContext,invoke);

                    // Events are sent only when the flag captured at bind time was off.
                    if(!enable){

                        UpEventAgent.onBBSHotRecommend(mContext);
                        UpEventAgent.onBBSHotRecommendFrame(mContext,invoke.getTitle(),invoke.getSrpId(),invoke.getKeyword());
                    }
                }
            });
            // The tiles are built from the row's recommendations, after the listener is set.
            List<CommunityBean.MyCommunityListBean> tiles = new ArrayList<CommunityBean.MyCommunityListBean>();
            for (HotRecommendItemBean.RecommendListBean r : hrb.getRecommendList()) {
                // Only invoke type, keyword, logo and invoke are copied; other tile fields keep
                // their defaults.
                CommunityBean.MyCommunityListBean tile = new CommunityBean.MyCommunityListBean();
                tile.setInvokeType(r.getInvokeType());
                tile.setKeyword(r.getKeyword());
                tile.setLogo(r.getLogo());
                tile.setInvoke(r.getInvoke());
                tiles.add(tile);
            }
            mHotRecommendRenderAdapter.setDataWithNotify(tiles, false);
            mHotRecommendRenderAdapter.bindView(viewPagerContent);
        }else{
            mWrapper.setVisibility(View.GONE);
        }

        // Here the base binding runs after the row's own work, not before it as in the other
        // renders.
        super.fitDatas(position);
    }
}
