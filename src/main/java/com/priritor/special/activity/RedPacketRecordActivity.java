/*
 * Shows the user's red packet records on two ViewPager pages, each a RedPacketRecordFragment, with
 * two text tabs above them. initView creates the fragments with newInstance(1) for page 0 and
 * newInstance(0) for page 1, and styles the tabs for page 0. Tapping a tab moves the pager to that
 * page. onPageSelected then restyles both tabs so that the selected one gets the active shape and
 * the srp_poptitle_bg text colour.
 */
package com.priritor.special.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.priritor.special.fragment.RedPacketRecordFragment;
import com.priritor.special.views.adapter.RedPacketPagerAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.net.volley.IRequest;

import java.util.ArrayList;

/**
 * 实现功能：我的红包记录界面
 */

public class RedPacketRecordActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

    private TextView mRpReceive;
    private TextView mRpsend;
    private TextView activity_bar_title;
    private ViewPager mRpViewPager;
    private ArrayList<BaseFragment> fragments;
    private RedPacketPagerAdapter pagerAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_record);
        initView();

    }
    private void initView(){
        activity_bar_title = (TextView)findViewById(R.id.activity_bar_title);
        activity_bar_title.setText("我的红包");
        mRpReceive = (TextView)findView(R.id.tv_rp_receive);
        mRpsend = (TextView)findView(R.id.tv_rp_send);

        // This starting style matches page 0, which the pager shows first; text colours stay as
        // the layout sets them until the first page change.
        mRpReceive.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_left_shape));
        mRpsend.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_right_default_shape));

        mRpViewPager = (ViewPager)findView(R.id.red_packet_record_viewpager);
        mRpReceive.setOnClickListener(this);
        mRpsend.setOnClickListener(this);
        fragments = new ArrayList<>();
        // The order here fixes which fragment is page 0 and which is page 1, and both onClick and
        // onPageSelected depend on that mapping.
        fragments.add(RedPacketRecordFragment.newInstance(1));
        fragments.add(RedPacketRecordFragment.newInstance(0));
        pagerAdapter = new RedPacketPagerAdapter(getSupportFragmentManager(),fragments);
        mRpViewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both fragments in memory after they are created, so switching tabs
        // does not rebuild them.
        mRpViewPager.setOffscreenPageLimit(2);
        mRpViewPager.addOnPageChangeListener(this);

    }

    @Override
    public void onHttpResponse(IRequest response) {

    }

    @Override
    public void onHttpError(IRequest error) {
        super.onHttpError(error);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each case sets both tabs, so exactly one has an active shape. Only positions 0 and 1
        // exist with two fragments, so no other case is needed.
        switch (position){
            case 0:
                mRpReceive.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_left_shape));
                mRpReceive.setTextColor(getResources().getColor(R.color.srp_poptitle_bg));

                mRpsend.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_right_default_shape));
                mRpsend.setTextColor(getResources().getColor(R.color.detail_remen_color));
                break;
            case 1:
                mRpReceive.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_left_default_shape));
                mRpReceive.setTextColor(getResources().getColor(R.color.detail_remen_color));

                mRpsend.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_packet_right_shape));
                mRpsend.setTextColor(getResources().getColor(R.color.srp_poptitle_bg));
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_rp_receive:
                // setCurrentItem calls onPageSelected when the page actually changes, and that is
                // where the tabs are restyled. Tapping the tab that is already selected changes
                // nothing.
                mRpViewPager.setCurrentItem(0);
                break;
            case R.id.tv_rp_send:
                mRpViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
