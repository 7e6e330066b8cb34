/*
 * Pages shop entries two per page in a ViewPager, so page p shows entries 2p and 2p+1 in one
 * ShopInfoView. The views come from a pool that starts with three: instantiateItem takes one,
 * destroyItem calls onDestroy and returns it, and a new one is built when the pool is empty.
 * setDatas replaces the list, and because getItemPosition always answers POSITION_NONE, every page
 * is rebuilt with the new data.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.live.model.HostShopInfo;
import com.veldania.priritor.live.views.ShopInfoView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播--店铺
 */
public class LiveShopAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Holds its own list; setDatas copies the elements in rather than keeping the caller's list.
     */
    private ArrayList<HostShopInfo> mDatas;
    private LinkedList<ShopInfoView> mViewPools;

    // init
    public LiveShopAdapter(Context context) {
        mContext = context;
        mDatas = new ArrayList<HostShopInfo>();
        mViewPools = new LinkedList<>();
        initData();
    }

    //设置数据
    @SuppressWarnings("rawtypes")
    public void setDatas(List list) {
        mDatas.clear();
        // A null list simply leaves the adapter empty, giving zero pages.
        if (list != null) {
            mDatas.addAll(list);
        }
        notifyDataSetChanged();
    }

    private void initData() {
        try {
            // init three ShopInfoView --- 三个店铺
            mViewPools.add(new ShopInfoView(mContext));
            mViewPools.add(new ShopInfoView(mContext));
            mViewPools.add(new ShopInfoView(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Rounds up: 5 entries give 2 + 1 = 3 pages, 4 give 2, and 0 give 0.
        int count = mDatas.size() / 2;
        if (mDatas.size() % 2 == 0) {
            return count;
        } else {
            return count + 1;
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Without this, pages already shown would keep their old shops after notifyDataSetChanged.
        return POSITION_NONE;
    }

    // 初始化item
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ShopInfoView tmpShopInfoView = getViewFromPool();//缓存池中是否有View
        ShopInfoView view = tmpShopInfoView;
        // With 5 entries, page 2 shows entry 4 and gets null as its second shop, since 5 is not
        // greater than 5.
        view.setData(mDatas.get(position * 2));
        view.setData1(mDatas.size() > (position * 2 + 1) ? mDatas.get(position * 2 + 1) : null);
        container.addView(view);
        return view;
    }

    //销毁item 加入缓存中
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ShopInfoView view = (ShopInfoView) object;
        view.onDestroy();
        container.removeView((View) object);
        // The view goes back to the pool so the next instantiateItem can reuse it.
        mViewPools.add(view);
    }

    //取出假如缓存池中有数据 ---view
    private ShopInfoView getViewFromPool() {
        ShopInfoView tmpShopInfoView = null;
        try {
            // removeFirst throws NoSuchElementException on an empty pool; it is caught and the
            // null leads to a fresh view below.
            tmpShopInfoView = mViewPools.removeFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tmpShopInfoView == null) {
            tmpShopInfoView = new ShopInfoView(mContext);
        }
        return tmpShopInfoView;
    }

}
