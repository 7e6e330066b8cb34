/*
 * Uses a LiveValueRequest and overrides getItems to merge the response's forecast list and live
 * list into one row list, with forecasts first. The rest of loading, paging and display comes from
 * BaseLiveListFragment.
 */
package com.veldania.priritor.live.fragment;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.req.LiveValueRequest;
import com.veldania.priritor.live.presenters.LiveNewListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The "value" tab of the live list: forecasts first, then lives; the first page also tells the
 * screen whether to show the "start a live" button.
 */
public class LiveValueListFragment extends BaseLiveListFragment {
    /**
     * Optional; if it is unset when a response arrives, that response's create-button data is not
     * passed on.
     */
    private LiveNewListPresenter.OnListPresenter onLiveListPresenterListener;

    public static LiveValueListFragment newInstance() {
        return new LiveValueListFragment();
    }

    public void setOnLiveListPresenterListener(LiveNewListPresenter.OnListPresenter listener) {
        this.onLiveListPresenterListener = listener;
    }

    @Override
    protected BaseRequst createRequest(int requestId, JsonObject sortInfo) {
        LiveValueRequest request = new LiveValueRequest(requestId, this);
        // Only sortInfo varies between loads; the other two params are always 0 and an empty
        // string.
        request.setParams(sortInfo, 0, "");
        return request;
    }

    @Override
    protected List<BaseDelegatedMod> getItems(BaseResponse response) {
        // Any other response type gives null, which the base class treats as no rows.
        if (!(response instanceof LiveValueBean)) {
            return null;
        }
        LiveValueBean bean = (LiveValueBean) response;
        List<BaseDelegatedMod> items = new ArrayList<>();
        if (bean.getForeshowViewList() != null) {
            // Either list may be null; a null list is skipped, so the result is never null for a
            // LiveValueBean.
            items.addAll(bean.getForeshowViewList());
        }
        if (bean.getLiveList() != null) {
            items.addAll(bean.getLiveList());
        }
        // Runs on every response that carries a create button, next pages included.
        if (onLiveListPresenterListener != null && bean.getCreateButton() != null) {
            onLiveListPresenterListener.onShowLiveButton(bean.getCreateButton());
        }
        return items;
    }
}
