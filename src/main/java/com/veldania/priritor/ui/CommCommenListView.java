package com.veldania.priritor.ui;

import android.app.Activity;
import android.view.View;

import com.veldania.priritor.net.volley.IRequest;

/**
 * A {@link CommenListView} for search results: it may carry header views above the list (then an
 * empty list is no "no data" case), lets the host show or hide its loading view, and tells the
 * host's callback when a list request fails.
 */
public class CommCommenListView extends CommenListView {

    /** The list's callback, also told when a list request fails. */
    public interface DealNetCallBack extends CommenListView.DealNetCallBack {
        void getListNetError();
    }

    private DealNetCallBack mNetCallBack;
    private boolean hasOtherData;

    public CommCommenListView(Activity activity, String url) {
        super(activity, url);
    }

    public void setDealNetCallBack(DealNetCallBack callBack) {
        mNetCallBack = callBack;
        super.setDealNetCallBack(callBack);
    }

    /** Header views are shown above the list, so an empty list still shows something. */
    public void setHasOtherData() {
        hasOtherData = true;
        pbHelp.goneLoading();
    }

    public void addHeaderView(View view) {
        pullToRefreshListView.getRefreshableView().addHeaderView(view);
    }

    public void showLoading() {
        pbHelp.showLoading();
    }

    public void setLoadingGone() {
        pbHelp.goneLoading();
    }

    /** Drops the items shown so far. */
    public void clearData() {
        shuaxinAdapter();
    }

    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        if (hasOtherData) {
            pbHelp.goneLoading();
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        if (hasOtherData) {
            pbHelp.goneLoading();
        }
        if (mNetCallBack != null) {
            mNetCallBack.getListNetError();
        }
    }
}
