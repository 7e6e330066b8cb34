/*
 * Pages a ViewPager through lists of gifts: each page inflates a layout whose grid is backed by a
 * LiveGiftMarketAdapter over one inner list of GiftInfo. setGiftPagerList must be called before
 * the pager asks for its count, because mGiftPagerList starts null. The click listener is handed
 * to each page's grid adapter when the page is built, so pages built before
 * setOnItemGiftClickListener keep the listener they were given.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.GiftInfo;

import java.util.ArrayList;

public class GiftMarketPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<ArrayList<GiftInfo>> mGiftPagerList;
    private onItemGiftClickListener mOnItemGiftClickListener;

    public GiftMarketPagerAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }
    public void setOnItemGiftClickListener(onItemGiftClickListener onItemGiftClickListener){
        mOnItemGiftClickListener = onItemGiftClickListener;
    }
    public void setGiftPagerList(ArrayList<ArrayList<GiftInfo>> giftPagerList){
        mGiftPagerList = giftPagerList;
    }

    @Override
    public int getCount() {
        // One page per inner list, so an outer list of three lists gives three pages.
        return mGiftPagerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of the page layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View layout = LayoutInflater.from(mContext).inflate(R.layout.live_gift_market_dialog_item_layout,null);
        GridView mSharesGv = (GridView) layout.findViewById(R.id.gv_share_live_dialog);

        ArrayList<GiftInfo> giftInfos = mGiftPagerList.get(position);
        LiveGiftMarketAdapter adapter = new LiveGiftMarketAdapter(mContext, giftInfos,mOnItemGiftClickListener);
        mSharesGv.setAdapter(adapter);

        // The page spans the full width of the pager and wraps its height.
        container.addView(layout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return layout;
    }

    /**
     * Callback that receives the GiftInfo behind the tapped grid cell.
     */
    public interface onItemGiftClickListener{
          void onItemGiftClick(GiftInfo giftInfo);
    }
}
