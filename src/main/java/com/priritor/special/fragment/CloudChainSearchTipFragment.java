/*
 * Shows a one-column list of search suggestions and passes a tapped suggestion to a registered
 * listener. The host calls doRequest with the typed text, and the presenter asks for tips. The raw
 * reply comes back through onSearchTipData, which parses it into the shared data list that the
 * adapter displays. The view must be created before doRequest is called, and a listener must be
 * set before any item is tapped.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritor.special.adapter.CloudChainTipAdapter;
import com.priritor.special.contract.CloudChainTipContract;
import com.priritor.special.interfaceviews.OnSearchTipListener;
import com.priritor.special.presenters.CloudChainTipPresenter;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: 云链选词列表
 */  
public class CloudChainSearchTipFragment extends BaseFragment implements CloudChainTipContract.View, CloudChainTipAdapter.OnItemClickListener{

	private RecyclerView mRecycleView;
	private CloudChainTipAdapter adapter;
	private List<String> data;
	private OnSearchTipListener mTipClickListener;
	private CloudChainTipPresenter presenter;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
	        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.fragment_cloud_chain_search_tip, container, false);
	    mRecycleView = (RecyclerView) view.findViewById(R.id.cloud_chain_search_tip_rv);
	    return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is handed this same list, so later clear and add calls change what it shows,
		// followed by notifyDataSetChanged.
		data = new ArrayList<String>();
		adapter = new CloudChainTipAdapter(getContext(),data);
		GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
		mRecycleView.setLayoutManager(manager);
		adapter.setOnItemClickListener(this);
		mRecycleView.setAdapter(adapter);
		// The presenter only exists from here on, so doRequest fails if it is called before
		// onViewCreated.
		presenter = new CloudChainTipPresenter(this);
	}
	
	public void doRequest(String s){
		presenter.getTipData(s);
	}
	
	@Override
	public void onSearchTipData(String result) {
		// An empty or null reply returns early and leaves the current tips on screen.
		if(!TextUtils.isEmpty(result)){
			// Strips the wrapping parentheses so the text parses as a JSON array, e.g.
			// ([\"q\",[{\"n\":\"a%20b\"}]]) gives a list holding "a b".
			result = result.replace("(", "").replace(")", "");
			try {
				JSONArray array = new JSONArray(result);
				// Only the second element holds the tips, so a reply of one element or fewer
				// empties the list.
				if(array != null && array.length()>1){
					JSONArray tipArray = (JSONArray) array.get(1);
					data.clear();
					for (int i = 0; i < tipArray.length();i++) {
						JSONObject tipObject = (JSONObject) tipArray.get(i);
						// Each tip's "n" value is URL-decoded before display.
						String key = URLDecoder.decode((String) tipObject.get("n"));
						data.add(key);
					}
				}else{
					data.clear();
				}
			} catch (Exception e) {
				e.printStackTrace();
				data.clear();
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void setOnTipClickListener(OnSearchTipListener listener) {
		mTipClickListener = listener;
	}

	@Override
	public void onItemClick(View view, int pos, String tip) {
		// Throws if setOnTipClickListener was never called.
		mTipClickListener.onTipClick(tip);
	}

}
