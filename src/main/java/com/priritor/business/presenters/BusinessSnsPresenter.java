/*
 * Loads a group's navigation channels, shows them in a RecyclerView and routes taps on them to
 * other screens. getData sends request 35001; onHttpResponse parses the reply into
 * SNSGroupDetailBean, builds a new adapter with a home entry placed first, and tells ImChangeView
 * whether the group is an organisation group. For an organisation group the response also replaces
 * mOrg_alias and sets status from the member's role. Click cases "17" and "18" read these values,
 * so they depend on the response having arrived.
 */
package com.priritor.business.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priritor.business.activity.BusinessCommunityActivity;
import com.priritor.business.adapter.BusinessChannelAdapter;
import com.priritor.business.models.BusinessChannelBean;
import com.priritor.business.models.SNSGroupDetailBean;
import com.priritor.business.net.SnsNavReq;
import com.priritor.platform.activity.TopicListActivity;
import com.priritor.special.activity.DougouPlayerActivity;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.i1898.activity.CommunityGalleryActivity;
import com.veldania.priritor.im.util.ImChangeView;
import com.veldania.priritor.live.activity.LiveNewListActivity;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.IntentUtil;

import java.util.ArrayList;

public class BusinessSnsPresenter implements IVolleyResponse, BusinessChannelAdapter.BusinessChannelClickListener {
    /**
     * Tags passed to BusinessChannelAdapter; this class itself uses only IMCHATADAPTER.
     */
    public static final String IMCHATADAPTER = "IMCHATADAPTER";
    public static final String BUSINESSADAPTER = "BUSINESSADAPTER";

    private Context mContext;
    private ImChangeView view;
    private BusinessChannelAdapter adapter;
    private RecyclerView mRecyclerView;
    private SNSGroupDetailBean mSNSGroupDetailBean;
    private long group_id;
    /**
     * Starts as the constructor value and is replaced by the group info alias when the response
     * marks an organisation group.
     */
    private String mOrg_alias;
    /**
     * When true, the home entry finishes the hosting screen, which requires mContext to be an
     * Activity for the cast.
     */
    private boolean from_business_page;

    public BusinessSnsPresenter(Context mContext, ImChangeView view, RecyclerView mRecyclerView, long group_id,
                                boolean from_business_page, String org_alias) {
        this.mContext = mContext;
        this.view = view;
        this.mRecyclerView = mRecyclerView;
        this.group_id = group_id;
        this.mOrg_alias = org_alias;
        this.from_business_page = from_business_page;
    }

    public void getData() {
        // The id 35001 is what onHttpResponse switches on to recognise this reply; the group id is
        // sent as a string.
        SnsNavReq req = new SnsNavReq(35001, this);
        req.setSnsNavParam("" + group_id, mOrg_alias);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * Changes the caller's list by inserting the home entry at index 0, and each call installs a
     * fresh adapter in place of the old one.
     */
    public void getChannelAdapter(String adapterTag, ArrayList<BusinessChannelBean> channelBeen) {
        adapter = new BusinessChannelAdapter(mContext, adapterTag);
        BusinessChannelBean home = new BusinessChannelBean();
        home.setNav_name("首页");
        home.setNav_type_name("0");
        // Nav type "0" sends a tap on this entry to the home case of the click handler.
        home.setNav_type("0");
        home.setIcon("http://img.example/shangmai/120/home.png");
        channelBeen.add(0, home);
        adapter.setData(channelBeen);
        adapter.setBusinessChannelClickListener(this);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        response.getBodyJson();
        switch (request.getmId()) {
            case 35001:
                JsonObject jsonObject = response.getBody();
                Gson gson = new Gson();
                mSNSGroupDetailBean = gson.fromJson(jsonObject, SNSGroupDetailBean.class);
                // The channel list is shown before the organisation flag is checked, so it appears
                // for both kinds of group.
                getChannelAdapter(IMCHATADAPTER,mSNSGroupDetailBean.getNavlist());
                // 绑定
                if (mSNSGroupDetailBean.getIsOrgImgroup().equals("1")) {
                    SNSGroupDetailBean.GroupInfo g = mSNSGroupDetailBean.getGroupinfo();
                    mOrg_alias = g.getOrg_alias();
                    try {
                        int role = Integer.parseInt(g.getRole());
                        // Roles 1, 2 and 3 give true and other numbers give false, so "2" gives
                        // true and "5" gives false; a role that is not a number throws inside the
                        // try and leaves status unchanged.
                        status = role == 1 || role == 2 || role == 3;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    view.isBindSns(1, g.getOpen_invite(),g.getOpen_check(), g.getEntry_condtion(),g.getOrg_alias(),g.getOrg_name(),g.getRole());
                }else {
                    // Groups that are not organisation groups are reported with 0 and empty
                    // strings for every detail.
                    view.isBindSns(0,"","","","","","");
                }
                break;
        }
    }
    /**
     * Defaults to false until a role is parsed; it is sent to the player screen as the "DELETE"
     * extra.
     */
    boolean status = false;
    @Override
    public void onHttpError(IRequest request) {

    }

    @Override
    public void onBusinessChannelClickListener(View v, BusinessChannelBean bean) {
        Log.i("life", "url==" + bean.getNav_url());
        Intent i ;
        String nav_name = bean.getNav_name();
        String nav_type = bean.getNav_type();
        switch (nav_type) {
            case "0":
                if (from_business_page) {
                    ((Activity) mContext).finish();
                } else {
                    if (mSNSGroupDetailBean != null) {
                        BusinessCommunityActivity.invoke(mContext,"", "", "", mSNSGroupDetailBean.getGroupinfo().getOrg_alias(),"","");
                    }
                }
                break;
            case "2":
                // Writes the alias to a static field before opening the live list, for code that
                // reads it from there.
                ContextUtil.org_alias = this.mOrg_alias;
                LiveNewListActivity.invoke(mContext, mOrg_alias);
                break;
            case "17":
                CommunityGalleryActivity.invoke(mContext, mSNSGroupDetailBean.getGroupinfo().getOrg_alias());
                break;
            case "18":
                i = new Intent(mContext, DougouPlayerActivity.class);
                i.putExtra("cid", "");
                i.putExtra("DELETE", status);
                i.putExtra("org_alias", mOrg_alias);
                mContext.startActivity(i);
                break;
            case "9"://话题
                i = new Intent(mContext,TopicListActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                if(!(mContext instanceof Activity)){
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                mContext.startActivity(i);
                break;
            default:// 网页
                // Any other type opens a web page; the first flag is true only for nav type "1",
                // and the last is false only for the channel named "商城".
                IntentUtil.gotoWebNoShareWithBusinessChannel(mContext, bean.getNav_url(), bean.getNav_name(), "interactWeb", mOrg_alias, "1".equals(nav_type), !"商城".equals(nav_name));
                break;
        }
    }
}
