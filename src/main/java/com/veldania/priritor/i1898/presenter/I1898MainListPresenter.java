/*
 * Drives the main screen's data. Construction builds four fixed navigation channels. getData fires
 * five independent requests (banner, organizations, activities, live, news) through CMainHttp, and
 * every response or error is forwarded to the MainView together with request.getmId(). Each
 * request is built with a different number from 80001 to 80005, and all of them share this
 * listener, so the view must route results by id rather than by arrival order.
 */
package com.veldania.priritor.i1898.presenter;

import android.content.Context;

import com.priritor.business.models.BusinessChannelBean;
import com.priritor.special.net.RobotMallNewsRequest;
import com.veldania.priritor.R;
import com.veldania.priritor.i1898.interfaces.MainView;
import com.veldania.priritor.i1898.net.request.I1898MainActListRequest;
import com.veldania.priritor.i1898.net.request.I1898MainBannerRequest;
import com.veldania.priritor.i1898.net.request.I1898MainLiveListRequest;
import com.veldania.priritor.i1898.net.request.I1898MainOrgListRequest;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;

public class I1898MainListPresenter implements IVolleyResponse {

    private MainView mMainView;
    private Context mContext;
    private int pageIndex;
    private ArrayList<BusinessChannelBean> mBusinessChannelBeans = new ArrayList<>();

    /**
     * These are parallel arrays: index i of names, icons and jump URLs describes one channel. All
     * three must keep the same length and order, because initNav loops up to channelNames.length.
     */
    private final static String[] channelNames = {"活动", "直播", "商城", "企业服务"};
    private final static int[] channelImagesResID =
            {R.drawable.i1898_nav_act, R.drawable.i1898_nav_live, R.drawable.i1898_nav_mall,
                    R.drawable.i1898_nav_server};
    /**
     * Built once at class load from getYdyHost(). The second entry, for the live channel, is an
     * empty string.
     */
    private final static String[] channelJumpUrls =
            {BaseUrlRequest.getYdyHost() + "ShangmaiApi/myActivity?org_alias=com.i1898&ydytype=1","",
                    "http://shop.example/app/index.php?i=83&c=entry&m=ewei_shopv2&do=mobile",
                    BaseUrlRequest.getYdyHost() + "ShangmaiApi/business?org_alias=com.i1898"};

    public I1898MainListPresenter(Context context, MainView mainView) {
        this.mContext = context;
        this.mMainView = mainView;
        // Channels are built here so that getBusinessChannelBeans returns a filled list before any
        // network call.
        this.initNav();
    }

    public void getData() {

        // Requests are queued back to back without waiting, and none of them depends on another's
        // result.
        getBanner();
        getOrg();
        getAct();
        getLive();
        getNews();
    }

    /**
     * Returns the presenter's own list, not a copy, so changes made by the caller affect later
     * reads.
     */
    public ArrayList<BusinessChannelBean> getBusinessChannelBeans() {
        if (mBusinessChannelBeans == null){
            return new ArrayList<>();
        }
        return mBusinessChannelBeans;

    }

    private void initNav() {
        // Clearing first stops a repeat call from appending a second set of four channels.
        mBusinessChannelBeans.clear();
        for (int i = 0; i < channelNames.length; i++) {
            BusinessChannelBean businessChannelBean = new BusinessChannelBean();
            businessChannelBean.setNav_name(channelNames[i]);
            businessChannelBean.setIconResID(channelImagesResID[i]);
            businessChannelBean.setNav_url(channelJumpUrls[i]);
            mBusinessChannelBeans.add(businessChannelBean);
        }
    }

    /**
     * 轮播图
     */
    private void getBanner() {
        I1898MainBannerRequest mainBannerRequest = new I1898MainBannerRequest(80001, this);
        mainBannerRequest.setParams();
        CMainHttp.getInstance().doRequest(mainBannerRequest);
    }

    /**
     * 组织
     */
    private void getOrg() {
        I1898MainOrgListRequest orgListRequest = new I1898MainOrgListRequest(80002, this);
        orgListRequest.setParams();
        CMainHttp.getInstance().doRequest(orgListRequest);
    }

    /**
     * 活动
     */
    private void getAct() {
        I1898MainActListRequest actListRequest = new I1898MainActListRequest(80003, this);
        actListRequest.setParams();
        CMainHttp.getInstance().doRequest(actListRequest);
    }

    /**
     * 直播
     */
    private void getLive() {
        I1898MainLiveListRequest liveListRequest = new I1898MainLiveListRequest(80004, this);
        liveListRequest.setParams();
        CMainHttp.getInstance().doRequest(liveListRequest);
    }

    /**
     * 资讯
     */
    public void getNews() {
        // Public, unlike the other loaders, so callers can reload news on its own. The request
        // fills its parameters through its own addParam.
        RobotMallNewsRequest newsRequest = new RobotMallNewsRequest(80005, this);
        newsRequest.addParam();
        CMainHttp.getInstance().doRequest(newsRequest);
    }


    @Override public void onHttpStart(IRequest request) {

    }

    @Override public void onHttpResponse(IRequest request) {
        // Holds whatever the request's doParse returned: a List for banner and org, and a bean for
        // activity and live.
        Object o = request.getResponse();
        int httpId = request.getmId();
        mMainView.getListDataSuccess(httpId, o);
    }

    @Override public void onHttpError(IRequest request) {
        mMainView.getListDataFail(request.getmId());
    }

}
