/*
 * Shows stored search keywords, newest first, and passes a tapped keyword back to the host through
 * SearchShowView. The history is one comma-joined string in CommSharePreference under
 * searchHistorySaveKey. getSearchHistory reads it in reverse, drops duplicates and keeps at most
 * 20, and saveSearchHistory writes the list back reversed so the stored order is kept.
 * notifyHistoryData reloads and rebuilds the adapter and hides the root when nothing is stored,
 * and the footer button wipes the stored string.
 */
package com.priritor.special.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.veldania.priritor.R;
import com.veldania.priritor.adapter.SearchAdapter;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:搜索记录
 */
public class DougouSearchHistoryFragment extends BaseFragment{

	private View history_search_root;
	private ListView lvSearchHistory;
	private List<String> historyList;
	private SearchAdapter historySearchAdapter;
	public static final String SEARCH_HISTORY = "searchGoodsHistory";
	private String searchHistorySaveKey = SEARCH_HISTORY;
	/**
	 * Host callbacks; setSearchShowView must be called before a row is tapped.
	 */
	private SearchShowView mSearchShowView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_show, container, false);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		lvSearchHistory = (ListView) view.findViewById(R.id.search_history_list);
		history_search_root = view.findViewById(R.id.history_search_root);
		Button btn = new Button(getActivity());
		btn.setText("清除全部搜索记录");
		btn.setTextColor(getResources().getColor(com.zensarix.sdk.R.color.color_txt_gray));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		btn.setBackgroundColor(Color.TRANSPARENT);
		btn.setPadding(0, DeviceUtil.dip2px(getActivity(), 20), 0, DeviceUtil.dip2px(getActivity(), 20));
		// Added as a list footer so the clear button scrolls with the entries.
		lvSearchHistory.addFooterView(btn);

		lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSearchShowView.setIsFromUserInput(false);
				String keyword = historyList.get(position);
				mSearchShowView.searchResult(keyword);
				mSearchShowView.saveHistory(keyword);
			}
		});

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty string is treated by getSearchHistory as no history.
				CommSharePreference.getInstance().putValue(0L, searchHistorySaveKey, "");
				historyList = new ArrayList<String>();
				notifyHistoryData();
			}
		});
	}

	private void initData() {
		notifyHistoryData();
	}

	public void notifyHistoryData() {
		getSearchHistory();
		historySearchAdapter = new SearchAdapter(getActivity(), historyList, R.layout.item_search_list);
		historySearchAdapter.setHistoryAdapterCallback(new SearchAdapter.HistoryAdapterCallback() {
			@Override
			public void deleteHistoryItem(int position) {
				if (historyList != null) {
					// A deleted row is written back to the store immediately.
					historyList.remove(position);
					if (historyList.isEmpty()) {
						history_search_root.setVisibility(View.GONE);
					}
					historySearchAdapter.notifyDataSetChanged();
					saveSearchHistory();
				}
			}
		});
		lvSearchHistory.setAdapter(historySearchAdapter);
		historySearchAdapter.notifyDataSetChanged();
		history_search_root.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/**
	 * 保存搜索历史
	 */
	private void saveSearchHistory() {
		StringBuilder sb = new StringBuilder();
		// Iterates from the end because the list is newest-first; [c, b, a] is stored as "a,b,c".
		for (int i = historyList.size() - 1; i >= 0; i--) {
			if (!StringUtils.isEmpty(sb.toString())) {
				sb.append(",");
			}
			sb.append(historyList.get(i));
		}
		CommSharePreference.getInstance().putValue(0L, searchHistorySaveKey, sb.toString());
	}

	/**
	 * 获取所有搜索历史
	 *
	 */
	private void getSearchHistory() {
		historyList = new ArrayList<String>();

		String searchHistory = CommSharePreference.getInstance().getValue(0L, searchHistorySaveKey, null);
		if (searchHistory != null && !StringUtils.isEmpty(searchHistory)) {
			String[] split = searchHistory.split(",");
			// Reading from the end keeps the newest copy of a repeated keyword; "a,b,a,c" gives
			// [c, a, b].
			for (int i = split.length - 1; i >= 0; i--) {
				String keyword = split[i];
				if (!historyList.contains(keyword)) {
					historyList.add(keyword);
				}
			}
		}
		if (historyList.size() > 20) {
			// Only the 20 newest keywords are kept, and subList returns a view of the list.
			historyList = historyList.subList(0, 20);
		}
	}
	public void setSearchShowView(SearchShowView searchShowView){
		this.mSearchShowView = searchShowView;
	}

	public void setHistoryVisible(){
		// Only makes the root visible again; it does not reload the entries.
		if(history_search_root != null && history_search_root.getVisibility() != View.VISIBLE){
			history_search_root.setVisibility(View.VISIBLE);
		}
	}

	public interface SearchShowView{
		void setIsFromUserInput(boolean isFromUserInput);
		void searchResult(String keyWord);
		void saveHistory(String keyword);
	}
}
