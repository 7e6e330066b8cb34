/*
 * Builds the search landing page with two sections, a local search history list and a hot-search
 * grid, both hidden until they have rows. History lives in preferences as one comma-joined string
 * under SEARCH_HISTORY; notifyHistoryData reloads it newest-first without duplicates and rebinds a
 * fresh adapter, and saveSearchHistory writes it back in stored order after a row is deleted. Hot
 * keywords come from request 800020, whose search_list is parsed in onHttpResponse and shown by
 * notifyHotData, capped at six. Taps in either section hand the keyword to the hosting
 * BanHaoSearchActivity for searching and saving, so the fragment must be hosted by that activity.
 */
package com.veldania.priritor.banhao.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.SearchAdapter;
import com.veldania.priritor.banhao.activity.BanHaoSearchActivity;
import com.veldania.priritor.banhao.adapter.BanHaoSearchAdapter;
import com.veldania.priritor.banhao.module.BanHaoHotSearchBean;
import com.veldania.priritor.banhao.requests.BanHaoHotSearchRequest;
import com.veldania.priritor.circle.util.JSONUtils;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class BanHaoSearchShowFragment extends BaseFragment  {
	
	/**
	 * Preferences key for the history string, read and written with the first argument 0L
	 * everywhere in this class.
	 */
	public static final  String SEARCH_HISTORY = "searchHistory";
	
	private List<String> historyList;
	private SearchAdapter historySearchAdapter;
	private ListView lvSearchHistory;
	/**
	 * Rows currently shown in the grid: the first six of hotAllList, or all of it when it has six
	 * or fewer.
	 */
	private List<BanHaoHotSearchBean> hotShowList;
	private List<BanHaoHotSearchBean> hotAllList;
	private BanHaoSearchAdapter hotAdapter;
	private GridView gvHotSearch;
    private String etSearchHint;
    private int currentHotIndex = 0;
    private int maxHotNum = 5;

    private TextView search_history_title, hot_search_title;



	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.banhao_fragment_search_show, container, false);
		initView(rootView);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	private void initData() {
		hotShowList = new ArrayList<BanHaoHotSearchBean>();
		getHotList();
		notifyHistoryData();
	}

	private void getHotList() {
		BanHaoHotSearchRequest request = new BanHaoHotSearchRequest(800020, this);
		CMainHttp.getInstance().doRequest(request);
	}	
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void initView(View view){
		lvSearchHistory = (ListView) view.findViewById(R.id.search_history_list);
		gvHotSearch = (GridView) view.findViewById(R.id.hot_search_grid);
		hot_search_title = (TextView) view.findViewById(R.id.hot_search_title);
		search_history_title = (TextView) view.findViewById(R.id.search_history_title);
		// Both sections start hidden; notifyHistoryData and notifyHotData reveal each one only
		// when it has rows.
		hot_search_title.setVisibility(View.GONE);
		gvHotSearch.setVisibility(View.GONE);
		search_history_title.setVisibility(View.GONE);
		lvSearchHistory.setVisibility(View.GONE);
		// 添加搜索历史 footerview
		Button b = new Button(getActivity());
		b.setText("清除搜索历史");
		b.setTextColor(getResources().getColor(R.color.red_d64844));
		b.setBackgroundColor(Color.TRANSPARENT);
		b.setPadding(0, DeviceUtil.dip2px(getActivity(), 10.0F), 0, DeviceUtil.dip2px(getActivity(), 20.0F));
		lvSearchHistory.addFooterView(b);
		// 点击搜索历史listitem
		lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The activity's static flag is set this way for both history and hot-search taps
				// before searchResult and saveHistory are called.
				BanHaoSearchActivity.isFromUserInput = false;
				String keyword = historyList.get(position);
				((BanHaoSearchActivity) getActivity()).searchResult(keyword);
				((BanHaoSearchActivity) getActivity()).saveHistory(keyword);
			}
			
		});
	
		// 清除历史按钮
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空历史
				CommSharePreference.getInstance().putValue(0L, SEARCH_HISTORY, "");
				historyList = new ArrayList<String>();
				notifyHistoryData();
			}
		});
		gvHotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The index read from hotShowList comes from the adapter's changePosition, not
				// from the raw grid position.
				int selectPosition = hotAdapter.changePosition(position);
				BanHaoHotSearchBean item = hotShowList.get(selectPosition);
				String keyword = item.getKeyword();
				BanHaoSearchActivity.isFromUserInput = false;
				((BanHaoSearchActivity) getActivity()).searchResult(item.getKeyword());
				((BanHaoSearchActivity) getActivity()).saveHistory(keyword);
			}
		});


    }
	
	
	/**
	 * Called on creation, after clearing, and whenever the fragment is shown again, so entries
	 * saved by the activity while hidden appear; each call builds a new adapter and deletion
	 * callback over the freshly loaded list.
	 */
	public void notifyHistoryData() {
		getSearchHistory();
		historySearchAdapter = new SearchAdapter(getActivity(), historyList, R.layout.item_search_list);
		lvSearchHistory.setAdapter(historySearchAdapter);
		historySearchAdapter.setHistoryAdapterCallback(new SearchAdapter.HistoryAdapterCallback() {

			@Override
			public void deleteHistoryItem(int position) {
				if (null != historyList) {
					// Removes from the list the adapter was built over, then persists it, so the
					// deletion survives the next reload.
					historyList.remove(position);
					// The list and the history title are hidden once the last item is removed.
					if (historyList.isEmpty()) {
						search_history_title.setVisibility(View.GONE);
						lvSearchHistory.setVisibility(View.GONE);
					}
					historySearchAdapter.notifyDataSetChanged();
					saveSearchHistory();
				}
			}
		});
		historySearchAdapter.notifyDataSetChanged();
		search_history_title.setVisibility(historyList.size()==0?View.GONE:View.VISIBLE);
		lvSearchHistory.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
	}
	
	private void getSearchHistory() {
		historyList = new ArrayList<String>();
		String searchHistory = CommSharePreference.getInstance().getValue(0L, SEARCH_HISTORY, null);
		if (searchHistory != null && !StringUtils.isEmpty(searchHistory)) {
			String[] history = searchHistory.split(",");
			// Iterating from the end puts the last stored keyword first and keeps only its latest
			// occurrence; for example "a,b,a,c" loads as [c, a, b].
			for (int c = history.length - 1; c >= 0; c--) {
				String ids = history[c];
				if (!historyList.contains(ids)) {
					historyList.add(ids);
				}
			}
		}
	}
	
	private void saveSearchHistory() {

		String history = "";
		// Writing in reverse puts the newest entry, at the head of historyList, last again; [c, a,
		// b] is saved as "b,a,c", which reloads unchanged.
		for (int i = historyList.size() - 1; i >= 0; i--) {
			if (!StringUtils.isEmpty(history)) {
				history += ",";
			}
			history += historyList.get(i);
		}
		CommSharePreference.getInstance().putValue(0L, SEARCH_HISTORY, history);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		
		// Only the history is refreshed on reshow; the hot section keeps whatever the last
		// response delivered.
		if(!hidden){
			notifyHistoryData();
		}
		
	}

	/********************************** 数据请求 ********************************************/

	@Override
	public void onHttpResponse(IRequest request) {
		int mid = request.getmId();
		HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
		switch (mid) {
			case 800020:
				JsonObject allBody = response.getBody();
				// With a null body hotAllList keeps its earlier value, null on first load, and
				// notifyHotData then hides the hot section.
				if (allBody != null) {
					JsonArray ja = allBody.getAsJsonArray("search_list");
					hotAllList = (List<BanHaoHotSearchBean>) JSONUtils.fromJsonArray(ja,new TypeToken<List<BanHaoHotSearchBean>>() {}.getType());
				}
				notifyHotData();
				break;
			default:
				break;
		}
	}

	public void notifyHotData() {
		if (hotAllList == null || hotAllList.isEmpty()) {
			hot_search_title.setVisibility(View.GONE);
			gvHotSearch.setVisibility(View.GONE);
		} else {
			try {
				hot_search_title.setVisibility(View.VISIBLE);
				gvHotSearch.setVisibility(View.VISIBLE);
				int size = hotAllList.size();
				// subList gives a six-item view backed by hotAllList; with ten hot keywords only
				// the first six are displayed.
				if (size > 6) {
					this.hotShowList = hotAllList.subList(0, 6);
				} else {
					this.hotShowList = hotAllList;
				}
				hotAdapter = new BanHaoSearchAdapter(getActivity(), hotShowList, R.layout.item_search_grid);
				gvHotSearch.setAdapter(hotAdapter);
				hotAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String getEtSearchHint() {
		return etSearchHint;
	}
}
