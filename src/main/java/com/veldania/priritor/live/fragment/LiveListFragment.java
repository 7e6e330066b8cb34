/*
 * Fills BaseLiveListFragment's request hook with a LiveListRequest for the list type stored in the
 * arguments by newInstance.
 */
package com.veldania.priritor.live.fragment;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.req.LiveListRequest;

/**
 * One tab of the live list: lives on air (type 1) or recorded lives (type 3).
 */
public class LiveListFragment extends BaseLiveListFragment {
    private static final String KEY_TYPE = "listType";

    public static LiveListFragment newInstance(int listType) {
        LiveListFragment fragment = new LiveListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRequst createRequest(int requestId, JsonObject sortInfo) {
        // Missing arguments or key default to type 1; the type is read again for each request.
        int listType = getArguments() == null ? 1 : getArguments().getInt(KEY_TYPE, 1);
        LiveListRequest request = new LiveListRequest(listType, requestId, this);
        // sortInfo is null on a refresh and holds the last row's sort info for a next page.
        request.setParams(sortInfo);
        return request;
    }
}
