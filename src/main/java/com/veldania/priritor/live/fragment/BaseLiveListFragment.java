/*
 * Runs a paged list. onCreateView wires the list and state text and starts a refresh; load builds
 * the subclass's request and hands it to OKhttpHelper; results come back through onHttpResponse or
 * onHttpError. mLoading stops scrolling or a retry tap from starting a second request while one is
 * out, and mHasMore, taken from the last response, gates further pages. A refresh replaces the
 * adapter's rows and a more-request appends; the state text shows only while the list is empty.
 */
package com.veldania.priritor.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.base.BaseFragment;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.BaseLiveListData;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.InvokeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of live items from the server: the first page on open, the next page (after the sort
 * info of the last item) when the list is scrolled to its end while the server has more; a tap
 * opens the item.
 */
public abstract class BaseLiveListFragment extends BaseFragment implements IRequst {
    /**
     * Tells onHttpResponse whether to replace or append rows; any id other than REQUEST_REFRESH
     * appends.
     */
    protected static final int REQUEST_REFRESH = 1;
    protected static final int REQUEST_MORE = 2;

    protected ListView mListView;
    protected TextView mStateView;
    protected ListViewAdapter mAdapter;
    /**
     * Starts false, so no next page can be asked for until a response reports that more exist.
     */
    private boolean mHasMore;
    private boolean mLoading;

    /** Builds the list request; sortInfo is null for the first page. */
    protected abstract BaseRequst createRequest(int requestId, JsonObject sortInfo);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        mListView = (ListView) view.findViewById(R.id.live_list_view);
        mStateView = (TextView) view.findViewById(R.id.tv_live_list_state);
        mAdapter = new ListViewAdapter(getActivity(), new ArrayList<BaseDelegatedMod>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof BaseDelegatedMod) {
                    InvokeUtils.invoke(getActivity(), (BaseDelegatedMod) item);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
                // Fires once the last row is visible, e.g. first 10 + visible 5 >= total 15.
                // onScroll repeats during scrolling, so mLoading limits this to one request at a
                // time.
                if (total > 0 && first + visible >= total && mHasMore && !mLoading) {
                    load(REQUEST_MORE);
                }
            }
        });
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the state text retries the first page unless a request is already out.
                if (!mLoading) {
                    load(REQUEST_REFRESH);
                }
            }
        });
        load(REQUEST_REFRESH);
        return view;
    }

    protected void load(int requestId) {
        mLoading = true;
        // The next page is keyed by the sort info InvokeUtils takes from the rows already held; a
        // refresh sends null.
        JsonObject sortInfo = requestId == REQUEST_MORE ? InvokeUtils.getLastSortInfo(mAdapter.getDatas()) : null;
        // The loading text shows only over an empty list, so a refresh keeps rows already on
        // screen visible.
        if (requestId == REQUEST_REFRESH && mAdapter.getCount() == 0) {
            showState(R.string.live_loading);
        }
        OKhttpHelper.getInstance().doRequest(getActivity(), createRequest(requestId, sortInfo));
    }

    /** Items of a list response; subclasses whose response is no BaseLiveListData override it. */
    protected List<BaseDelegatedMod> getItems(BaseResponse response) {
        return response instanceof BaseLiveListData ? ((BaseLiveListData) response).getLiveList() : null;
    }

    @Override
    public void onHttpResponse(BaseRequst request) {
        mLoading = false;
        // mListView is set in onCreateView; without views there is nothing to update, but mLoading
        // is still cleared first.
        if (mListView == null) {
            return;
        }
        BaseResponse response = request.getBaseResponse();
        List<BaseDelegatedMod> items = response == null ? null : getItems(response);
        // A missing response turns paging off until a later response reports more.
        mHasMore = response != null && response.isHasMore();
        List<BaseDelegatedMod> list = new ArrayList<>();
        if (items != null) {
            // Null entries are dropped so the adapter never holds a null row.
            for (BaseDelegatedMod item : items) {
                if (item != null) {
                    list.add(item);
                }
            }
        }
        if (request.getRequestId() == REQUEST_REFRESH) {
            mAdapter.setData(list);
        } else {
            mAdapter.addLast(list);
        }
        mAdapter.notifyDataSetChanged();
        // An empty refresh shows the no-data text; an empty next page keeps the existing rows and
        // hides the text.
        if (mAdapter.getCount() == 0) {
            showState(R.string.live_no_data);
        } else {
            mStateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpError(BaseRequst request) {
        mLoading = false;
        // Errors while rows are shown change nothing visible, so the user keeps the rows already
        // loaded.
        if (mListView != null && mAdapter.getCount() == 0) {
            showState(R.string.live_net_error);
        }
    }

    private void showState(int textId) {
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setText(textId);
    }
}
