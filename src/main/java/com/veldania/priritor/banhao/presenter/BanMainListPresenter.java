/*
 * Loads the paged main list and turns taps on its items into web page launches. getData picks the
 * page number from the request id and sends BanHaoMainListRequest. The parsed BanHaoMainListBean,
 * or the failure, comes back to the BanHaoMainView with the same id, so the view can tell initial
 * load, refresh and load-more apart. Every navigation method sends a signed-out user to login
 * instead of opening the page.
 */
package com.veldania.priritor.banhao.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.veldania.priritor.banhao.adapter.BanHaoCaseAdapter;
import com.veldania.priritor.banhao.adapter.BanHaoTypeAdapter;
import com.veldania.priritor.banhao.interfaces.BanHaoMainView;
import com.veldania.priritor.banhao.module.BanHaoCaseListBean;
import com.veldania.priritor.banhao.module.BanHaoMainListBean;
import com.veldania.priritor.banhao.module.BanHaoRecommendListBean;
import com.veldania.priritor.banhao.module.BanHaoTypeListBean;
import com.veldania.priritor.banhao.requests.BanHaoMainListRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.IntentUtil;

import java.util.HashMap;

public class BanMainListPresenter implements IVolleyResponse, BanHaoTypeAdapter.BanHaoTypeItemClickListener, BanHaoCaseAdapter.BanHaoCaseClickListener {
    private Context mContext;
    private BanHaoMainView mBanHaoMainView;
    /**
     * Page sent with the last list request. It is 1 after an initial load or refresh, is raised by
     * load-more, and is lowered again when that load-more fails.
     */
    private int pageIndex;

    public BanMainListPresenter(Context context, BanHaoMainView banHaoMainView) {
        this.mContext = context;
        this.mBanHaoMainView = banHaoMainView;
    }

    public void getData(int requestID) {

        // An id other than the three below leaves pageIndex as it is and still sends the request
        // with the current page.
        switch (requestID) {
            case 150001://初始化加载
                pageIndex = 1;
                break;
            case 150002://下拉刷新
                pageIndex = 1;
                break;
            case 150003://加载更多
                // pageIndex starts at 0, so a load-more before any initial load asks for page 1.
                // The value is rolled back on error, so the next load-more asks for the same
                // page again.
                pageIndex++;
                break;
        }

        BanHaoMainListRequest request = new BanHaoMainListRequest(requestID, this);
        request.setParams(pageIndex + "");
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * Each call builds a new adapter with this presenter as its click listener, so taps on its
     * items reach onBanHaoTypeClickListener.
     */
    public BanHaoTypeAdapter getTypeAdapter() {
        BanHaoTypeAdapter adapter = new BanHaoTypeAdapter(mContext);
        adapter.setBanHaoTypeItemClickListener(this);
        return adapter;
    }

    public BanHaoCaseAdapter getCaseAdapter() {
        BanHaoCaseAdapter adapter = new BanHaoCaseAdapter(mContext);
        adapter.setBanHaoCaseClickListener(this);
        return adapter;
    }

    @Override
    public void onHttpStart(IRequest iRequest) {

    }

    @Override
    public void onHttpResponse(IRequest iRequest) {
        BanHaoMainListBean listBean = (BanHaoMainListBean) iRequest.getResponse();
        // The id is the one given to getData, passed back so the view knows which load finished.
        int requestID = iRequest.getmId();
        mBanHaoMainView.getListDataSuccess(requestID, listBean);
    }

    @Override
    public void onHttpError(IRequest iRequest) {
        // Only a failed load-more undoes its page step. For example, at page 2 a failing load-more
        // moves to 3 and back to 2.
        if (iRequest.getmId() == 150003) {
            pageIndex--;
        }
        mBanHaoMainView.getListDataFail(iRequest.getmId());
    }

    @Override
    public void onBanHaoTypeClickListener(View view, BanHaoTypeListBean mBanHaoTypeBean) {
        if (!IntentUtil.isLogin()) {
            IntentUtil.gotoLogin(mContext);
        } else {
            // No extra params are passed here, unlike the recommend and web entries.
            IntentUtil.gotoWebWithMapParams(mContext, mBanHaoTypeBean.getJump_url(), "interactWeb", null);
        }
    }

    @Override
    public void onHaoBanCaseClickListener(View view, BanHaoCaseListBean banHaoCaseBean) {
        if (!IntentUtil.isLogin()) {
            IntentUtil.gotoLogin(mContext);
        } else {
            IntentUtil.gotoWebWithMapParams(mContext, banHaoCaseBean.getJump_url(), "interactWeb", null);
        }
    }

    /**
     * 跳转到推荐页面
     */
    public void invokeToRecommend(BanHaoRecommendListBean bean) {
        if (!IntentUtil.isLogin()) {
            IntentUtil.gotoLogin(mContext);
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Status "1" gives no_share "0"; any other status, null included, gives no_share "1".
            params.put("no_share", TextUtils.equals(bean.getStatus(), "1") ? "0" : "1");
            IntentUtil.gotoWebWithMapParams(mContext, bean.getJump_url(), "interactWeb", params);
        }

    }

    public void invokeToWeb(String url, int shareOrNo) {
        if (!IntentUtil.isLogin()) {
            // 登录
            IntentUtil.gotoLogin(mContext);
        } else {
            HashMap<String, String> params = new HashMap<>();
            // These two entries are sent on both branches. shareOrNo only chooses between the
            // titled and the no-title web launcher, with 1 picking the titled one.
            params.put("no_share", "1");
            params.put("web_title", "发悬赏");
            if (shareOrNo == 1) {
                IntentUtil.gotoWebWithMapParams(mContext, url, "interactWeb", params);
            } else {
                IntentUtil.gotoNoTtileWebWithMapParams(mContext, url, "interactWeb", params);
            }
        }
    }
}
