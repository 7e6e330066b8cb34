/*
 * Picks one of three request types from the "kind" argument and leaves loading, paging and display
 * to BaseLiveListFragment.
 */
package com.veldania.priritor.live.fragment;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.req.LiveForecastListRequest;
import com.veldania.priritor.live.net.req.LiveSeriesRequest;
import com.veldania.priritor.live.net.req.MinePayLiveRequest;

/**
 * The list of one screen of the live module: the user's paid lives, the user's live series or
 * the forecasts of a circle (srp id).
 */
public class LiveRequestListFragment extends BaseLiveListFragment {
    /**
     * Values of the "kind" argument; any other value, or missing arguments, selects the paid-lives
     * request.
     */
    public static final int KIND_PAY = 1;
    public static final int KIND_SERIES = 2;
    public static final int KIND_FORECAST = 3;

    public static LiveRequestListFragment newInstance(int kind, String srpId) {
        LiveRequestListFragment fragment = new LiveRequestListFragment();
        Bundle args = new Bundle();
        args.putInt("kind", kind);
        args.putString("srpId", srpId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRequst createRequest(int requestId, JsonObject sortInfo) {
        Bundle args = getArguments();
        int kind = args == null ? KIND_PAY : args.getInt("kind", KIND_PAY);
        // The kind is read again on each load, so refresh and next page always use the same
        // request type.
        switch (kind) {
            case KIND_SERIES: {
                LiveSeriesRequest request = new LiveSeriesRequest(requestId, this);
                request.setParams(sortInfo);
                return request;
            }
            case KIND_FORECAST: {
                LiveForecastListRequest request = new LiveForecastListRequest(requestId, this);
                // This request takes only the srp id, with an empty string when it is missing;
                // sortInfo is not passed to it.
                request.setParams(args == null ? "" : args.getString("srpId", ""));
                return request;
            }
            default: {
                // Null sortInfo on a refresh, the last row's sort info for a next page.
                MinePayLiveRequest request = new MinePayLiveRequest(requestId, this);
                request.setParams(sortInfo);
                return request;
            }
        }
    }
}
