/*
 * Shows up to 20 stored search keywords, with per-row delete and a footer button that clears them
 * all. The keywords are kept as one comma-joined preference string. Tapping a row passes the
 * keyword to the SearchShowView host to search and save, so setSearchShowView must be called
 * before any tap. notifyHistoryData reloads the string and rebuilds the adapter each time, and the
 * history root is hidden whenever the list is empty.
 */
package com.priritor.special.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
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
 * 搜索历史记录
 */
public class DougouSearchVideoHistoryFragment extends BaseFragment {

    private ListView lvSearchHistory;
    private SearchAdapter historySearchAdapter;
    private List<String> historyList;

    /**
     * Preference key for the joined history string; SEARCH_HISTORY holds the same value for use
     * outside this class.
     */
    private String searchHistorySaveKey = "searchVideoHistory";//保存搜索历史的KEY
    public static final String SEARCH_HISTORY = "searchVideoHistory";
    private View history_search_root;
    private SearchShowView mSearchShowView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstance) {
        View view = inflater.inflate(R.layout.fragment_search_show, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        lvSearchHistory = (ListView) view.findViewById(R.id.search_history_list);
        history_search_root = view.findViewById(R.id.history_search_root);
        // The clear-all button is built in code and added as the list footer, so it sits below the
        // last history row.
        Button btnClearHistory = new Button(getActivity());
        btnClearHistory.setText("清除全部搜索记录");
        btnClearHistory.setTextColor(getResources().getColor(com.zensarix.sdk.R.color.color_txt_gray));
        btnClearHistory.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btnClearHistory.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        btnClearHistory.setBackgroundColor(Color.TRANSPARENT);
        btnClearHistory.setPadding(0,
                DeviceUtil.dip2px(getActivity(), 20),
                0, DeviceUtil.dip2px(getActivity(), 20));
        // 底部添加一个清除历史记录的按钮
        lvSearchHistory.addFooterView(btnClearHistory);
        // 监听事件
        lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the search as not typed by the user, then runs it and saves it through the
                // host.
                mSearchShowView.setIsFromUserInput(false);
                // The list has no header view, so position indexes historyList directly.
                String keyword = historyList.get(position);
                mSearchShowView.searchResult(keyword);
                mSearchShowView.saveHistory(keyword);
            }
        });
        // 清空所有记录
        btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清空搜索记录
                CommSharePreference.getInstance().putValue(0L, searchHistorySaveKey, "");
                historyList = new ArrayList<>();
                notifyHistoryData();
            }
        });
    }

    private void initData() {
        notifyHistoryData();
    }

    /**
     * Re-reads the preference, builds a new adapter and sets the root's visibility from the list's
     * size.
     */
    public void notifyHistoryData() {
        getSearchHistory();
        historySearchAdapter = new SearchAdapter(getActivity(), historyList,
                R.layout.item_search_list);
        historySearchAdapter.setHistoryAdapterCallback(new SearchAdapter.HistoryAdapterCallback() {
            @Override
            public void deleteHistoryItem(int position) {
                // Removes the row, hides the root once nothing is left and rewrites the preference
                // from the remaining list.
                if (historyList != null) {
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

    // 保存搜索历史记录
    private void saveSearchHistory() {
        // Writes the list in reverse, and getSearchHistory reverses it again on reading, so the
        // order survives: [c, b, a] is saved as "a,b,c" and read back as [c, b, a].
        String strHistory = "";
        // 逆序输出，仿造成先输入的记录后显示
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if (!StringUtils.isEmpty(strHistory))
                strHistory += ",";
            strHistory += historyList.get(i);
        }
        CommSharePreference.getInstance().putValue(0L, searchHistorySaveKey, strHistory);
    }

    // 获得搜索历史记录
    private void getSearchHistory() {
        // Reads the stored string back to front and keeps only the first copy of each keyword
        // seen. For example, "a,b,a" gives [a, b].
        historyList = new ArrayList<>();
        String strHistory = CommSharePreference.getInstance().getValue(0L, searchHistorySaveKey, null);
        if (strHistory != null && !StringUtils.isEmpty(strHistory)) {
            String[] data = strHistory.split(",");
            // 逆序输出，仿造成先输入的记录后显示
            for (int i = data.length - 1; i >= 0; i--) {
                String  str = data[i];
                if (!historyList.contains(str)) {
                    historyList.add(str);
                }
            }
        }
        // Keeps the first 20 entries after reversal. subList returns a view of the longer list,
        // not a new list.
        if (historyList.size() > 20) {
            historyList = historyList.subList(0, 20);
        }
    }

    public void setSearchShowView(SearchShowView view) {
        this.mSearchShowView = view;
    }

    /**
     * Implemented by the host that runs searches and saves keywords; rows reach it through the
     * item-click listener.
     */
    public interface SearchShowView {
        public void setIsFromUserInput(boolean isFromUserInput);

        public void searchResult(String keyword);

        public void saveHistory(String keyword);
    }

    /**
     * Shows the history root if it is hidden. The null check covers calls made before onCreateView
     * has built the view.
     */
    public void setHistoryVisible() {
        if (history_search_root != null && history_search_root.getVisibility() != View.VISIBLE) {
            history_search_root.setVisibility(View.VISIBLE);
        }
    }

}
