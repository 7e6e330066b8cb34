/*
 * Shows the idle search screen: a search-history list and a grid of hot searches. History lives in
 * shared preferences under "searchHistory" as one comma-separated string; getSearchHistory reads
 * it from the end backwards without duplicates, and saveSearchHistory writes the list back in
 * reverse, so the two round-trip. Hot searches arrive under request id 800020, are kept whole in
 * hotAllList and shown six at a time, with the change button stepping through the pages. Taps hand
 * the text to PlatformSearchAllActivity.searchResult and saveHistory, or open a result page
 * directly for hot items that carry an srp id.
 */
package com.priritor.platform.newsouyue.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.priritor.platform.newsouyue.adapter.PlatformSearchAdapter;
import com.priritor.platform.newsouyue.net.req.PlatformSearchHotRequest;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.SearchAdapter;
import com.veldania.priritor.circle.util.JSONUtils;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.HotSearchInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的显示界面
 */
public class PlatformSearchShowFragment extends BaseFragment implements View.OnClickListener {
	private ListView lvSearchHistory;
	private List<String> historyList;
	private SearchAdapter historySearchAdapter;
	private GridView gvHotSearch;
	private PlatformSearchAdapter hotAdapter;
	
	/**
	 * Page of hot searches shown now; notifyHotData starts it at item 6 times this index.
	 */
	private int currentHotIndex = 0;
	/**
	 * Items on the current page, a subList view into hotAllList, used to resolve grid taps.
	 */
	private List<HotSearchInfo> hotShowList;
	private List<HotSearchInfo> hotAllList;
	/**
	 * Upper bound on the number of pages the change button cycles through.
	 */
	private int maxHotNum = 5;
	private String etSearchHint;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_platform_search_show, container, false);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// History is re-read from preferences each time the fragment is shown, so entries
			// saved by the activity while it was hidden appear.
			notifyHistoryData();
		}
	}

	private void initView(View view) {
		TextView tvHotChange = (TextView) view.findViewById(R.id.hot_search_change);
		lvSearchHistory = (ListView) view.findViewById(R.id.search_history_list);
		gvHotSearch = (GridView) view.findViewById(R.id.hot_search_grid);
		Button btnClear = new Button(getActivity());
		btnClear.setText(R.string.clear_search_history);
		btnClear.setTextColor(getResources().getColor(R.color.red_d64844));
		btnClear.setBackgroundColor(Color.TRANSPARENT);
		btnClear.setPadding(0, DeviceUtil.dip2px(getActivity(), 10), 0, DeviceUtil.dip2px(getActivity(), 20));
		// The clear button is a footer of the history list, so it disappears along with the list
		// when history is empty.
		lvSearchHistory.addFooterView(btnClear);
		lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PlatformSearchAllActivity.isFromUserInput = false;
				String content = historyList.get(position);
				((PlatformSearchAllActivity)getActivity()).searchResult(content);
				((PlatformSearchAllActivity)getActivity()).saveHistory(content);
			}
		});
		tvHotChange.setOnClickListener(this);
		btnClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writing an empty string empties the stored history; notifyHistoryData then
				// re-reads it, finds nothing and hides the list.
				CommSharePreference.getInstance().putValue(0L, "searchHistory", "");
				historyList = new ArrayList<String>();
				notifyHistoryData();
			}
		});
		gvHotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter maps the grid position to an index in hotShowList.
				int index = hotAdapter.changePosition(position);
				HotSearchInfo info = hotShowList.get(index);
				String srpId = info.getSrpId();
				// Hot items without an srp id run as an ordinary text search and are saved to
				// history; items with one open their result page directly and are not saved.
				if (TextUtils.isEmpty(srpId)) {
					PlatformSearchAllActivity.isFromUserInput = false;
					((PlatformSearchAllActivity)getActivity()).searchResult(info.getTitle());
					((PlatformSearchAllActivity)getActivity()).saveHistory(info.getTitle());		
				} else {
					IntentUtil.gotoSRP(getActivity(), info.getKeyword(), srpId, info.getUrl(), null, null);
				}
				
			}
		});
	}
	
	private void initData() {
		hotShowList = new ArrayList<HotSearchInfo>();
		getHotList();
		notifyHistoryData();
	}
	
	private void getHotList() {
		PlatformSearchHotRequest request = new PlatformSearchHotRequest(800020, this);
		request.setForceCache(false);
		String key = request.getCacheKey();
		// With cache state 1 or 2 the request is sent twice, first with forceCache set and then
		// again with forceRefresh set; any other state sends it once with forceCache off.
		int flag = mMainHttp.getCacheState(key);
		if(flag == 2 || flag == 1){
			request.setForceCache(true);
			CMainHttp.getInstance().doRequest(request);
			request.setForceRefresh(true);
		} 
		CMainHttp.getInstance().doRequest(request);
	}
	

	private void saveSearchHistory() {
		String history = "";
		// Walks the list from the end so the stored string has the reverse order of historyList,
		// which getSearchHistory reverses again. Example: list [c, a, b] is stored as "b,a,c".
		int size = historyList.size() - 1;
		for (int i=size; i>=0; i--) {
			if (!StringUtils.isEmpty(history)) {
				history += ",";
			}
			history += historyList.get(i);
		}
		CommSharePreference.getInstance().putValue(0L, "searchHistory", history);
	}


    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public void onHttpResponse(IRequest request) {
		int mId = request.getmId();
		HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
		switch (mId) {
		case 800020:
			hotAllList = (List) JSONUtils.fromJsonArray(response.getBodyArray(), new TypeToken<List<HotSearchInfo>>() {}.getType());
			// An empty reply leaves hotAllList empty, the hint unset and the grid unchanged.
			if (hotAllList.isEmpty()) {
				break;
			}
			etSearchHint = getActivity().getResources().getString(R.string.always_search) + hotAllList.get(0).getTitle();
			notifyHotData();
			((PlatformSearchAllActivity)getActivity()).setEditHint(null ,etSearchHint);
			break;
		default:
			break;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hot_search_change:
			currentHotIndex ++;
			// Cycles through the filled pages, at most 0 to 4. From the last the next click returns to 0.
			int pages = hotAllList == null ? maxHotNum : Math.min(maxHotNum, (hotAllList.size() + 5) / 6);
			// Math.max keeps the modulus at least 1 when the hot list is empty. Example: 14 items
			// give (14 + 5) / 6 = 3 pages, so clicks show pages 1, 2, then 0.
			currentHotIndex = currentHotIndex % Math.max(pages, 1);
			notifyHotData();
			break;

		default:
			break;
		}
	}
	
	public void notifyHotData() {
		if (hotAllList == null) {
			return;
		}
		try {
			// Page i covers items 6i to 6i+5, so page 2 is subList(12, 18). With fewer items,
			// the page ends at the last item.
			hotShowList = hotAllList.subList(currentHotIndex * 6, Math.min(6 + 6 * currentHotIndex, hotAllList.size()));
			hotAdapter = new PlatformSearchAdapter(getActivity(), hotShowList , R.layout.item_search_grid);
			gvHotSearch.setAdapter(hotAdapter);
			hotAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void notifyHistoryData() {
		// Rebuilds historyList from preferences and gives it a new adapter, so the shown list
		// always matches what is stored.
		getSearchHistory();
		historySearchAdapter = new SearchAdapter(getActivity(), historyList , R.layout.item_search_list);
		lvSearchHistory.setAdapter(historySearchAdapter);
		historySearchAdapter.setHistoryAdapterCallback(new SearchAdapter.HistoryAdapterCallback()
		{
			@Override
			public void deleteHistoryItem(int position) 
			{
				// Deleting removes the row, hides the list when it was the last one and writes the
				// shortened history back at once.
				if(historyList != null)
				{
					historyList.remove(position);
					if (historyList.isEmpty())
					{
						lvSearchHistory.setVisibility(View.GONE);
					}
					historySearchAdapter.notifyDataSetChanged();
					
					saveSearchHistory();
				}
			}
		});
		historySearchAdapter.notifyDataSetChanged();
		lvSearchHistory.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
	}
	
	private void getSearchHistory() {
		historyList = new ArrayList<String>();
		String history = CommSharePreference.getInstance().getValue(0L, "searchHistory", null);
		if(history != null && !StringUtils.isEmpty(history)){
			// Example: stored "a,b,a,c" reads back as [c, a, b]; reading from the end keeps the
			// last occurrence of each entry. A null or empty value gives an empty list.
			String[] l = history.split(",");
			for (int i = l.length - 1; i >= 0; i--) {//跟随搜索改变防止重复
				String item = l[i];
				if (!historyList.contains(item)) {
					historyList.add(item);
				}
			}
		}
	}

	/**
	 * Null until the first non-empty hot-search reply sets it from the first hot item.
	 */
	public String getEtSearchHint() {
		return etSearchHint;
	}
}
