/*
 * Builds a VIP price cover, adds it to a given container, and passes the chosen price entry to a
 * VIPPayView when the pay button is tapped. The constructor inflates the views and shows a loading
 * indicator. setVipInfo must follow: it fills the horizontal price list, preselects the first
 * entry, attaches the pay click handler and hides the loading indicator. Taps on list items and on
 * the pay button both go through selectedPayInfo, which holds the entry last shown in the price
 * text.
 */
package com.veldania.priritor.depushuyuan.presenters;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.Utils;
import com.veldania.priritor.depushuyuan.adapters.VIPPriceAdapter;
import com.veldania.priritor.module.ChannelPayInfo;
import com.veldania.priritor.ui.ProgressBarHelper;

import java.util.List;

public class VIPPayPresenter implements View.OnClickListener {

    public interface VIPPayView {
        void goToPay(ChannelPayInfo.VipPriceInfo payInfo);
    }

    private Activity mActivity;
    private VIPPayView mVIPPayView;
    private ViewGroup rootView;
    private List<ChannelPayInfo.VipPriceInfo> mVipInfo;

    private View vipCoverLayout;
    private RecyclerView rv_mouth_list;
    private LinearLayoutManager mLayoutManager;
    private TextView tv_price;
    private VIPPriceAdapter mAdapter;
    private ImageView btn_depu_pay;
    private TextView mTitle;
    private ProgressBarHelper progress;

    public VIPPayPresenter(Activity activity, VIPPayView vipPayView, ViewGroup viewGroup) {
        mActivity = activity;
        mVIPPayView = vipPayView;
        rootView = viewGroup;
        initView();
        rootView.addView(vipCoverLayout);
    }
    /**
     * Precondition: vipInfo must not be empty, because its first entry is read to preselect a
     * price. Until this runs, the pay button has no click handler, so taps on it do nothing.
     */
    public void setVipInfo(List<ChannelPayInfo.VipPriceInfo> vipInfo){
        mVipInfo=vipInfo;
        initMouthList();
        setPriceText(mVipInfo.get(0));
        btn_depu_pay.setOnClickListener(this);
        progress.goneLoading();
    }

    private void initView(){
        vipCoverLayout = mActivity.getLayoutInflater().inflate(R.layout.depu_vip_cover_layout, null);
        progress = new ProgressBarHelper(mActivity, vipCoverLayout.findViewById(R.id.ll_data_loading));
        mTitle = (TextView) vipCoverLayout.findViewById(R.id.tv_cover_title);
        // Touches in the top 46 dp strip are not consumed by this listener, so they can reach
        // views beneath the cover; touches lower down are consumed.
        vipCoverLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();
                float mouseActionTopLimt = Utils.dip2px(mActivity, 46);
                return !(y < mouseActionTopLimt);
            }
        });
        btn_depu_pay = (ImageView) vipCoverLayout.findViewById(R.id.btn_depu_pay);
        tv_price = (TextView) vipCoverLayout.findViewById(R.id.tv_price);
        rv_mouth_list = (RecyclerView) vipCoverLayout.findViewById(R.id.rv_mouth_list);
        mLayoutManager = new LinearLayoutManager(mActivity,LinearLayoutManager.HORIZONTAL,false);
        rv_mouth_list.setLayoutManager(mLayoutManager);
        progress.showLoadingUI();
    }

    private void initMouthList() {

        mAdapter = new VIPPriceAdapter(mActivity, mVipInfo);
        rv_mouth_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new VIPPriceAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, ChannelPayInfo.VipPriceInfo payInfo) {
                setPriceText(payInfo);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Set only by setPriceText, so it always matches the price shown in tv_price; null until
     * setVipInfo runs.
     */
    private ChannelPayInfo.VipPriceInfo selectedPayInfo;
    private void setPriceText(ChannelPayInfo.VipPriceInfo payInfo) {
        selectedPayInfo = payInfo;
        // Appends the yuan sign to the price, e.g. "30" becomes "30元".
        tv_price.setText(payInfo.getPrice()+"元");
    }

    private void setTitle(int articleCount) {
        mTitle.setText("会员专属，共" + articleCount + "篇文章");
    }

    public void disappear() {
        rootView.removeView(vipCoverLayout);
    }

    /**
     * Static, so every instance of this class and every caller of isFastDoubleClick share one 800
     * ms window.
     */
    private static long lastClickTime;
    /**
     * Returns true for a call within 800 ms of the last accepted one and does not move the window.
     * If a call is accepted at 1000 ms, a call at 1500 returns true, and one at 1900 returns false
     * and becomes the new reference. The first call compares against 0, so it is always accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_depu_pay:
                if (isFastDoubleClick()) {
                    return;
                }
                // Passes the current selection, which is the first list entry unless another item
                // was tapped.
                if (mVIPPayView != null) {
                    mVIPPayView.goToPay(selectedPayInfo);
                }
                break;

            default:
                break;
        }
    }
}
