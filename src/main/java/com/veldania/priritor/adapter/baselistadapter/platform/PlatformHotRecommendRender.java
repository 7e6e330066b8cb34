/*
 * Renders the hot-recommend row, a strip of recommended entries filled by one
 * PlatformHotRecommendRenderAdapter that is created with the render and reused on every bind.
 * fitDatas sets the margin views from the list manager's flag and hides the strip when the item
 * has no recommendations. Otherwise it installs a click listener and hands the list to the
 * adapter, which rebuilds the strip's children. A click navigates through HomePagerSkipUtils and
 * reports two analytics events, tagged by the same margin flag.
 */
package com.veldania.priritor.adapter.baselistadapter.platform;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListViewAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListTypeRender;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.utils.HomePagerSkipUtils;

public class PlatformHotRecommendRender extends ListTypeRender {
    /**
     * Created empty in the constructor; its children go into viewPagerContent, which exists only
     * after getConvertView.
     */
    private final PlatformHotRecommendRenderAdapter mHotRecommendRenderAdapter;
    private LinearLayout viewPagerContent;
    private View mWrapper;
    private View mTopMargiViewn;
    private View mBottomMargin;

    public PlatformHotRecommendRender(Context context, int group, int type, BaseListViewAdapter adaper) {
        super(context, group, type, adaper);
        // Null data leaves the adapter's list empty until setDataWithNotify gets a non-empty list.
        mHotRecommendRenderAdapter = new PlatformHotRecommendRenderAdapter(context, null);
    }

    @Override
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.listitem_platform_hotrecommend, null);
        viewPagerContent = (LinearLayout) findView(mConvertView, R.id.recommend_scroll_content);
        mWrapper = findView(mConvertView, R.id.recommend_scroll_wrapper);
        mTopMargiViewn = findView(mConvertView, R.id.top_margin);
        mBottomMargin = findView(mConvertView, R.id.bottom_margin);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        // The same flag picks the analytics tag in the listener below: "home" when enabled, "bbs"
        // otherwise. It is final so the anonymous class can capture it.
        final boolean enable = mListManager.isEnableHRMargin();
        if (enable) {
            mTopMargiViewn.setVisibility(View.VISIBLE);
            mBottomMargin.setVisibility(View.VISIBLE);
        } else {
            mTopMargiViewn.setVisibility(View.GONE);
        }
        HotRecommendItemBean mode = (HotRecommendItemBean) mAdaper.getItem(position);
        if (mode.getRecommendList() != null && !mode.getRecommendList().isEmpty()) {
            mWrapper.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind, so clicks report the flag value from the
            // latest bind.
            mHotRecommendRenderAdapter.setListener(new PlatformHotRecommendRenderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, HotRecommendItemBean.RecommendListBean bean) {
                    BaseInvoke invoke = bean.getInvoke();
                    HomePagerSkipUtils.skip(mContext, invoke);
                    String tag = enable ? "home" : "bbs";
                    UpEventAgent.onHotRecommend(mContext, tag);
                    UpEventAgent.onHotRecommendFrame(mContext,invoke.getTitle(),invoke.getSrpId(),invoke.getKeyword(),tag);
                }
            });
            // With true, a layout the adapter bound before is rebuilt here. The bindView call
            // after it rebuilds the strip again and also covers the first bind, when the adapter
            // has no layout yet.
            mHotRecommendRenderAdapter.setDataWithNotify(mode.getRecommendList(), true);
            mHotRecommendRenderAdapter.bindView(viewPagerContent);
        } else {
            mWrapper.setVisibility(View.GONE);
        }
        super.fitDatas(position);
    }
}
