/*
 * Fills BaseLiveListFragment's request hook with a LiveListRequest for the stored list type,
 * defaulting to 2, so loading, paging and display come from the base class.
 */
package com.veldania.priritor.live.fragment;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.req.LiveListRequest;

/**
 * The "new" tab of the live list (the org alias of the list is kept in the arguments).
 */
public class LiveNewListFragment extends BaseLiveListFragment {
    private static final String KEY_TYPE = "listType";
    private static final String KEY_ORG = "org_alias";

    public static LiveNewListFragment newInstance(int listType, String orgAlias) {
        LiveNewListFragment fragment = new LiveNewListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_TYPE, listType);
        args.putString(KEY_ORG, orgAlias);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRequst createRequest(int requestId, JsonObject sortInfo) {
        // Type 2 is used only when the arguments or key are missing; newInstance can still set any
        // type.
        int listType = getArguments() == null ? 2 : getArguments().getInt(KEY_TYPE, 2);
        LiveListRequest request = new LiveListRequest(listType, requestId, this);
        // Null sortInfo on a refresh, the last row's sort info for a next page.
        request.setParams(sortInfo);
        return request;
    }
}
