/*
 * Shows keyword search suggestions in a list and opens the tapped one in a web page. The host
 * calls doRequest with a keyword, which shows the loading view and sends request 800020.
 * onHttpResponse then reads the body's type_list into BanHaoSearchBean items, refills the list the
 * adapter was built over, and switches the loading helper to hidden or no-data. Tapping an item
 * requires login, then sends a click statistic as request 41002 and opens the item's jump_url.
 * initView runs from onCreateView, so doRequest and clearOldData need the view to have been
 * created first.
 */
package com.veldania.priritor.banhao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.adapter.BanHaoSearchAdapter;
import com.veldania.priritor.banhao.module.BanHaoSearchBean;
import com.veldania.priritor.banhao.requests.BanHaoSearchRequest;
import com.veldania.priritor.banhao.requests.BanHaoSendSearchClickRequest;
import com.veldania.priritor.circle.util.JSONUtils;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class BanHaoSearchDataFragment extends BaseFragment  {
	
	private ListView lv_search_list;
	/**
	 * Holds BanHaoSearchBean items; the same instance is handed to the adapter in initView and is
	 * afterwards only cleared and refilled, never reassigned.
	 */
	private List searchAllList;
	private BanHaoSearchAdapter SearchAdapter;
	private String mJump_url;



	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.banhao_fragment_search_data, container, false);
		initView(rootView);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initView(View view){
		searchAllList = new ArrayList();
		lv_search_list = (ListView) view.findViewById(R.id.lv_search_list);
		SearchAdapter = new BanHaoSearchAdapter(context,searchAllList, R.layout.item_banhao_search_list);
		lv_search_list.setAdapter(SearchAdapter);
		lv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without login the tap only opens the login screen; no click statistic is sent
				// and no page opens.
				if(!IntentUtil.isLogin()){
					IntentUtil.goLogin(context, true);
					return;
				}
				 // The list has no header views, so the adapter position indexes searchAllList
				 // directly.
				 BanHaoSearchBean  banHaoSearchBean = (BanHaoSearchBean) searchAllList.get(position);
				 String name = banHaoSearchBean.getName();
				 sendSearchClick(name);
				 IntentUtil.gotoWebWithMapParams(getActivity(), banHaoSearchBean.getJump_url(),"interactWeb", null);
			}
			
		});
		pbHelp = new ProgressBarHelper(context, view.findViewById(R.id.ll_data_loading));
	}
	
	/**
	 * 发送搜索点击统计
	 */
	public void sendSearchClick(String name) {
		BanHaoSendSearchClickRequest request = new BanHaoSendSearchClickRequest(41002, this);
		request.setParams(name);
		CMainHttp.getInstance().doRequest(request);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	
	

	/********************************** 数据请求 ********************************************/

	@Override
	public void onHttpResponse(IRequest request) {
		int mid = request.getmId();
		HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
		switch (mid) {
		case 800020:
			JsonObject allBody = response.getBody();
			if (allBody != null) {
				// Gson returns null here when type_list is absent, which falls through to the
				// no-data view below.
				JsonArray ja = allBody.getAsJsonArray("type_list");
				mJump_url = allBody.has("jump_url") && !allBody.get("jump_url").isJsonNull() ? allBody.get("jump_url").getAsString() : null;
				if (ja != null) {
					// 有数据
					List avmodels = (List) JSONUtils.fromJsonArray(ja,new TypeToken<List<BanHaoSearchBean>>() {}.getType());
					// Refilled in place so the adapter keeps reading the same list; an empty
					// type_list array leaves it empty and the no-data view is shown.
					searchAllList.clear();
					searchAllList.addAll(avmodels);
					if(!CollectionUtils.isEmpty(searchAllList)){
						pbHelp.goneLoading();
					}else {
						pbHelp.showNoData();
					}
					SearchAdapter.notifyDataSetChanged();
					break;
				}
			}
			// 无数据
			pbHelp.showNoData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onHttpError(IRequest request) {
		super.onHttpError(request);
		// Runs for every request this fragment issues; only the search request shows the error view.
		if (request.getmId() == 800020) {
			pbHelp.showNetError();
		}
	}
	//清楚搜索建议旧数据。
	public void clearOldData(){
		// The loading helper's current state is left as it is; only the rows are removed.
		searchAllList.clear();
		SearchAdapter.notifyDataSetChanged();
	}
	
	
	//一次网络请求 获取列表数据
		public void doRequest(String keyword) {
			pbHelp.showLoading();
			BanHaoSearchRequest request = new BanHaoSearchRequest(800020, this);
			request.setParams(keyword);
			CMainHttp.getInstance().doRequest(request);
		}
		
}
