/*
 * Shows one red packet's sender, wishes, display text and list of receivers. onCreate reads the
 * "openId" extra, then calls initView to build the views and the receiver list, then calls
 * initData. initData shows the shared loading dialog and sends RedPacketDetailRequest with the app
 * name string, the openId and the current user name. onHttpResponse dismisses the dialog, parses
 * the JSON body with Gson, adds the receivers to the adapter's list and fills the header views;
 * onHttpError only dismisses the dialog.
 */
package com.priritor.special.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priritor.special.models.RedPacketDetailInfo;
import com.priritor.special.net.RedPacketDetailRequest;
import com.priritor.special.utils.RpLoadingDialog;
import com.priritor.special.views.adapter.RedPacketDetailAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.live.views.customviews.RecycleViewDivider;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现功能：红包详情
 */

public class RedPacketDetailActivity extends BaseActivity {
    private TextView activity_bar_title;
    private ImageView mRpUserIcon;
    private TextView mRpUserName;
    private TextView mRpUserWishes;
    private TextView mRpShowStr;
    private RecyclerView mRpRecycleView;
    /**
     * This list is handed to the adapter in initView, and onHttpResponse adds into it before
     * calling notifyDataSetChanged.
     */
    private List<RedPacketDetailInfo.ReceivelistBean> receivelistBeans;
    private RedPacketDetailAdapter mAdapter;
    private String openId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // openId has to be read before initData, because the request sends it.
        openId = getIntent().getStringExtra("openId");
        setContentView(R.layout.activity_red_packet_detail);
        initView();
        initData();

    }

    private void initView() {
        activity_bar_title = (TextView)findViewById(R.id.activity_bar_title);
        activity_bar_title.setText("红包详情");
        mRpUserIcon = (ImageView)findViewById(R.id.rp_detail_user_icon);
        mRpUserName = (TextView)findViewById(R.id.re_detail_user_name);
        mRpUserWishes = (TextView)findViewById(R.id.rp_detail_wishes);
        mRpShowStr = (TextView)findViewById(R.id.re_detail_show_str);
        mRpRecycleView = (RecyclerView)findViewById(R.id.re_detail_recycleview);
        mRpRecycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Draws a divider 2 pixels high in bar_line_color between receiver rows.
        mRpRecycleView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL , 2,getResources().getColor(R.color.bar_line_color)));
        receivelistBeans = new ArrayList<>();
        mAdapter = new RedPacketDetailAdapter(mContext,receivelistBeans);
        mRpRecycleView.setAdapter(mAdapter);
    }
    private void initData(){
        // The dialog opened here is dismissed in both onHttpResponse and onHttpError, so every
        // reply closes it.
        RpLoadingDialog.getInstance().showLoading(mContext);
        RedPacketDetailRequest.send(this,mContext.getResources().getString(R.string.app_en_name),openId, SYUserManager.getInstance().getUserName());
    }

    @Override
    public void onHttpResponse(IRequest response) {
        RpLoadingDialog.getInstance().dismiss();
        // The cast requires the reply to be an HttpJsonResponse; the body is turned back into a
        // JSON string so that Gson can map it onto RedPacketDetailInfo.
        JsonObject jsonObject = ((HttpJsonResponse)response.getResponse()).getBody();
        Gson gson = new Gson();
        RedPacketDetailInfo redPacketDetailInfo = gson.fromJson(jsonObject.toString(),RedPacketDetailInfo.class);
        if(redPacketDetailInfo != null){
            // Receivers are appended rather than replacing the list, so each further response adds
            // its rows after the existing ones.
            receivelistBeans.addAll(redPacketDetailInfo.getReceivelist());
            RedPacketDetailInfo.RedPacketInfoBean redPacketInfoBean = redPacketDetailInfo.getRedPacketInfo();
            String img = redPacketInfoBean.getSender_image();
            String nickname = redPacketInfoBean.getSender_nickname();
            String wishes = redPacketInfoBean.getWishes();
            // 祝福语可能是Base64编码，解码失败时保留原文
            try{
                // The decoded bytes are turned into text with the platform's default charset.
                wishes = new String(Base64.decode(wishes,Base64.DEFAULT));
            }catch (Exception e){

            }
            String showStr = redPacketInfoBean.getShowStr();
            // The sender image is loaded with MyImageLoader.Circleoptions.
            MyImageLoader.imageLoader.displayImage(img,mRpUserIcon, MyImageLoader.Circleoptions);
            mRpUserName.setText(nickname);
            mRpUserWishes.setText(wishes);
            mRpShowStr.setText(showStr);
            // This is called after addAll so that the RecyclerView picks up the newly added
            // receivers.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpError(IRequest error) {
        RpLoadingDialog.getInstance().dismiss();
    }
}
