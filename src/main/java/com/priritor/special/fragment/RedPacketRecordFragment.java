/*
 * Shows a paged list of red packet records, either received or sent, chosen by the showType
 * argument that newInstance stores. onViewCreated builds the RecyclerView over dataList, attaches
 * a scroll listener for loading more, and asks for the first page. Each response is parsed by
 * showType, and its rows are appended to dataList. The adapter's more-data status is then set from
 * the response's hasMore flag, and that status decides whether the next scroll to the end requests
 * another page. The page counter is moved forward before each later request and moved back when a
 * later request fails.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.priritor.special.interfaceviews.OnLoadMoreListener;
import com.priritor.special.models.RedPacketReceiveInfo;
import com.priritor.special.models.RedPacketSendInfo;
import com.priritor.special.net.RedPacketRecordRequest;
import com.priritor.special.views.adapter.RedPacketRecordAdapter;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.views.customviews.RecycleViewDivider;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;

import java.util.ArrayList;
import java.util.List;

public class RedPacketRecordFragment extends BaseFragment {

    private RedPacketRecordAdapter mRecordAdapter;
    /**
     * Number of the last page requested, starting at 1; it is sent as a string with every request.
     */
    private int page = 1;
    private int showType;
    private List<Object> dataList;
    private RecyclerView mRecycleView;
    private RelativeLayout rp_rl_loading;

    /**
     * The type goes into the arguments Bundle, not a field, so it can be read back in
     * onViewCreated.
     */
    public static RedPacketRecordFragment newInstance(int showType) {
        RedPacketRecordFragment recordFragment = new RedPacketRecordFragment();
        Bundle data = new Bundle();
        data.putInt("showType",showType);
        recordFragment.setArguments(data);
        return recordFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated without a parent, so its own layout params from XML are not
        // applied.
        return View.inflate(getContext(), R.layout.fragment_red_packet_record, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecycleView = (RecyclerView) view.findViewById(R.id.rp_record_recycle);
        rp_rl_loading = (RelativeLayout) view.findViewById(R.id.rp_rl_loading);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecycleView.setLayoutManager(manager);
        mRecycleView.addItemDecoration(new RecycleViewDivider(getContext(),1,2,getResources().getColor(R.color.bar_line_color)));
        showType = getArguments().getInt("showType");
        dataList = new ArrayList<>();
        mRecordAdapter = new RedPacketRecordAdapter(getContext(),manager,dataList,showType);
        // Item ids are declared stable, so the adapter's getItemId must give each row the same id
        // across updates.
        mRecordAdapter.setHasStableIds(true);
        mRecycleView.setAdapter(mRecordAdapter);
        initLoadMore();
        initData(showType);
    }

    private void initLoadMore() {
        mRecycleView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void onLoading(int countItem, int lastItem) {
                // 1: more data available
                if (mRecordAdapter.getStatus() == 1) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // The counter is moved forward before sending, so a failure must undo it, which
        // onHttpError does.
        page++;
        RedPacketRecordRequest.send(getContext(),RedPacketRecordFragment.this,String.valueOf(showType),String.valueOf(page));
    }

    private void initData(int showType) {
        RedPacketRecordRequest.send(getContext(),this,String.valueOf(showType),String.valueOf(page));
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // If there is no response, nothing is appended and the loading view stays visible.
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        if (response != null) {
            rp_rl_loading.setVisibility(View.GONE);
            JsonObject result = response.getBodyJson();
            Log.d("111111", "RedPacketRecordFragment:"+response.getBodyJson());
            // showType 1: received, 0: sent; status 1: more data, 2: no more data
            if (showType == 1) {
                RedPacketReceiveInfo redPacketReceiveInfo = new Gson().fromJson(result.toString(), RedPacketReceiveInfo.class);
                // Pages accumulate: with 20 rows on page 1 and 20 on page 2, dataList holds 40
                // after the second response.
                dataList.addAll(redPacketReceiveInfo.getBody());
                boolean hasMore = redPacketReceiveInfo.getHead().isHasMore();
                mRecordAdapter.changeMoreStatus(hasMore ? 1 : 2);
            } else if (showType == 0) {
                RedPacketSendInfo redPacketSendInfo = new Gson().fromJson(result.toString(), RedPacketSendInfo.class);
                dataList.addAll(redPacketSendInfo.getBody());
                boolean hasMore = redPacketSendInfo.getHead().isHasMore();
                mRecordAdapter.changeMoreStatus(hasMore ? 1 : 2);
            }
            // The whole list is handed over after each page; for a showType other than 0 or 1,
            // nothing new was added.
            mRecordAdapter.setData(dataList);
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        // Errors are logged, the loading view is hidden and a failed later page is requested again on the next load-more.
        Log.d("111111", "RedPacketRecordFragment onHttpError :"+request.getVolleyError().getErrorCode());
        rp_rl_loading.setVisibility(View.GONE);
        // The counter never drops below 1; a failed first page leaves it at 1 for the next
        // request.
        if (page > 1) {
            page--;
        }
    }
}
