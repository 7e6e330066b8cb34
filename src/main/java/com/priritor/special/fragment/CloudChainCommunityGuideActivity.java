/*
 * Shows a tabbed guide of community groups loaded through a presenter and lets the user join
 * chosen groups in one batch request. onCreate builds and styles the views, then asks the
 * presenter for guide data. onGuideData fills parallel title and group lists, gives them and the
 * shared org_alias list to the pager adapter, and hides the loading view. On confirm, onClick
 * joins org_alias into a comma-separated string and sends it with the user id; onAddOrgSucce then
 * shows any message and closes the screen.
 */
package com.priritor.special.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.priritor.special.contract.CloudChainCommunityContract;
import com.priritor.special.models.entity.CloudChainGuideData;
import com.priritor.special.presenters.CloudChainCommuntityPresenter;
import com.priritor.special.views.adapter.CloudChainHomeListAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CloudChainCommunityGuideActivity extends BaseActivity implements CloudChainCommunityContract.View, View.OnClickListener {
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    private CloudChainHomeListAdapter mViewPagerAdapter;
    /**
     * One group list per tab, kept in the same order as titles so that index i of both lists
     * describes tab i.
     */
    private List<List<CloudChainGuideData.OrgDetailBean>> data = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Handed to the adapter and read on confirm; the code here never adds to it, so its entries
     * come only from the adapter or its pages.
     */
    List<String> org_alias = new ArrayList<>();
    private CloudChainCommuntityPresenter mPresenter;
    private TextView mCommit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_chain_community_guide);
        initView();
    }

    private void initView() {
        View loadView = findViewById(R.id.ll_data_loading);
        loadView.setBackgroundResource(com.zensarix.sdk.R.color.transparent);
        // pbHelp belongs to BaseActivity and is created here, before initData, because onGuideData
        // and onClick use it.
        pbHelp = new ProgressBarHelper(this,loadView);
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.cloud_chain_guide_sliding_tab);
        mViewPager = (ViewPager) findViewById(R.id.cloud_chain_guide_viewpage);
        mCommit = (TextView) findViewById(R.id.cloud_chain_guide_sure);
        mPagerSlidingTabStrip.setDividerColor(Color.TRANSPARENT);
        mPagerSlidingTabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.space_16));
        mPagerSlidingTabStrip.setTextSelectedColor(Color.parseColor("#298DF8"));
        mPagerSlidingTabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.space_1));
        mPagerSlidingTabStrip.setIndicatorColor(Color.parseColor("#298DF8"));
        mPagerSlidingTabStrip.setTextColor(getResources().getColor(R.color.cloud_chain_sliding_text_color_normal));
        mPagerSlidingTabStrip.setBackgroundColor(getResources().getColor(com.zensarix.sdk.R.color.white));
        mCommit.setOnClickListener(this);
        initData();
    }

    private void initData() {
        mPresenter = new CloudChainCommuntityPresenter(this);
        // The request is keyed by the app's English name resource, and the reply arrives in
        // onGuideData.
        mPresenter.getBootPage(getResources().getString(R.string.app_en_name));
    }


    @Override
    public void onGuideData(CloudChainGuideData data) {
        List<CloudChainGuideData.InfoBean> info = data.getInfo();
        if(info==null||info.size()==0){
            // No category info from the server: fall back to the default three tabs
            titles.add("行业社群");
            this.data.add(data.getOrg_trades());
            titles.add("企业社群");
            this.data.add(data.getOrg_business());
            titles.add("兴趣社群");
            this.data.add(data.getOrg_interest());
        }else{
            // Tabs follow the server's order of info entries rather than the fixed order of the
            // fallback branch.
            for (int i=0;i<info.size();i++){
                initGuideData(data, info.get(i));
            }
        }

        // The adapter is built only once and keeps references to titles, data and org_alias.
        if(mViewPagerAdapter==null){
            mViewPagerAdapter = new CloudChainHomeListAdapter(getSupportFragmentManager(),titles,this.data,org_alias);
            mViewPager.setAdapter(mViewPagerAdapter);
            // A limit equal to the tab count keeps every created page in memory instead of
            // rebuilding pages on swipe.
            mViewPager.setOffscreenPageLimit(titles.size());
        }
        // The strip is bound only after the pager has its adapter.
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        pbHelp.goneLoading();
    }


    /**
     * Maps one category entry to a tab using the server's display name. A cate other than the
     * three known values adds nothing, so there can be fewer tabs than info entries. For example,
     * cates org_interest, unknown and org_trades give two tabs: interest, then trades.
     */
    private void initGuideData(CloudChainGuideData data,CloudChainGuideData.InfoBean infoBean){

        if("org_trades".equals(infoBean.getCate())){
            titles.add(infoBean.getName());
            this.data.add(data.getOrg_trades());
        }else if("org_business".equals(infoBean.getCate())){
            titles.add(infoBean.getName());
            this.data.add(data.getOrg_business());
        }else if("org_interest".equals(infoBean.getCate())){
            titles.add(infoBean.getName());
            this.data.add(data.getOrg_interest());
        }
    }
    @Override
    public void onAddOrgSucce(String Msg) {
        if(!TextUtils.isEmpty(Msg))
            ToastUtil.show(this,Msg);
        finish();
    }


    /**
     * Community news is not used on this screen.
     */
    @Override
    public void onCommunityNewsData(List<HomeBallBean> homeBallBeanList) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cloud_chain_guide_sure:
                StringBuffer stringBuffer  = new StringBuffer();
                // Joins the aliases with a comma between each pair and none after the last, so a,
                // b and c become "a,b,c".
                for (int i=0;i<org_alias.size();i++){
                    stringBuffer.append(org_alias.get(i));
                    if(i!=org_alias.size()-1)
                        stringBuffer.append(",");
                }
                Log.d("11111","getBatchAddorg:"+stringBuffer.toString());
                // An empty string means nothing was selected, so the screen closes without a
                // request. Otherwise the loading view stays up until the presenter calls back.
                if(!TextUtils.isEmpty(stringBuffer.toString())) {
                    pbHelp.showLoading();
                    mPresenter.getBatchAddorg(SYUserManager.getInstance().getUserId(),stringBuffer.toString());
                }else{
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
