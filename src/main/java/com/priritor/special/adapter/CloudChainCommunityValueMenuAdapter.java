/*
 * Builds a pager whose pages come from a list of HomeBallBean menu items, with each item's title
 * used as its tab title. The constructor creates every fragment up front: an item whose category
 * is "orgDynamic" gets a dynamic-list fragment fed with the shared BusinessDynamicListBean, and
 * any other item gets a web fragment for that item. Since fragments are built only once, the data
 * list must not change size afterwards.
 */
package com.priritor.special.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.priritor.business.models.BusinessDynamicListBean;
import com.priritor.special.fragment.CCCommunityMenuDynamicFragment;
import com.priritor.special.fragment.CCCommunityMenuWebFragment;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.HomeBallBean;

import java.util.ArrayList;
import java.util.List;

public class CloudChainCommunityValueMenuAdapter extends FragmentStatePagerAdapter {


    private List<BaseFragment> fragmentList;
    private List<HomeBallBean> mDataList;

    public CloudChainCommunityValueMenuAdapter(FragmentManager fragmentManager, List<HomeBallBean> data, BusinessDynamicListBean businessDynamicListBean) {
        super(fragmentManager);
        mDataList = data;
        fragmentList = new ArrayList<>();
        // One fragment is added per item in order, so fragmentList and mDataList share indexes and
        // sizes.
        for(int i=0;i<data.size();i++){
            HomeBallBean bean = data.get(i);
            if (TextUtils.equals(bean.getCategory(),"orgDynamic")){
                fragmentList.add(CCCommunityMenuDynamicFragment.getNewInstance(businessDynamicListBean));
            }else {
                fragmentList.add(CCCommunityMenuWebFragment.getNewInstance(bean));
            }
        }
    }

    @Override
    public Fragment getItem(int pos) {
        return fragmentList.get(pos);
    }

    @Override
    public int getCount() {
        // The count comes from the data list, which equals the number of fragments built in the
        // constructor.
        return mDataList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position).getTitle();
    }
}
