/*
 * List page that shows search results for policy content inside a GCPolicyListView. The search
 * host pushes the keyword, the channel property and the sort type through the SearchDataPageView
 * setters and then calls doRequest. doRequest packs them into request parameters and installs
 * callbacks that hide the loading indicator on success or error. It then sets the request URL and
 * scrolls back to the first item.
 */
package com.veldania.priritor.GreenChina.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldania.priritor.GreenChina.view.GCPolicyListView;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.volley.IRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GCSearchPolicyFragment extends BaseFragment implements
        SearchDataPageView {

    // 网络请求地址
    private String url = "lszg/yy.lszg.getsearch.content.list.groovy";
    // 数据列表
    private List<BaseListData> extendsList;
    /**
     * Built in onCreateView, so it is null before the view exists; the helper methods check for
     * null.
     */
    private GCPolicyListView commenListView;
    private String mTempSearchKeyWord;
    /**
     * Value from setSearchProperty, sent as the "pt" parameter.
     */
    private String channel_list;
    /**
     * Value from setSorttype, sent as the "st" parameter.
     */
    private String sorttype;

    private static final String PAGE_TYPE = "PAGE_TYPE";

    public static GCSearchPolicyFragment newInstance() {

        GCSearchPolicyFragment searchDataFragment = new GCSearchPolicyFragment();

        return searchDataFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_item_search_data, container, false);

        commenListView = new GCPolicyListView(getActivity(),
                "");
        // Pull-down refresh is turned off on this list.
        commenListView.setPullDown(false);
        commenListView
                .setClickItemBeforeSkip(new com.veldania.priritor.GreenChina.view.GCPolicyListView.ClickItemBeforeSkip() {

                    @Override
                    public void clickItemBeforeSkip(BaseInvoke invoke) {
                        // Every item opened from this list is marked as coming from search before
                        // the view navigates.
                        invoke.setClickFrom("search");
                    }
                });
        RelativeLayout myLayout = (RelativeLayout) view
                .findViewById(R.id.searchdataView);
        myLayout.addView(commenListView);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void doRequest() {
        commenListView.setLoadingGone();

        // Parameters are rebuilt on each request; "sc" is fixed at "0", and setters not yet called
        // leave null values in the map.
        Map<String, String> params = new HashMap<String, String>();
        params.put("searchWord", mTempSearchKeyWord);
        params.put("sc", "0");
        params.put("pt", channel_list);
        params.put("st", sorttype);
        commenListView.setOtherParams(params);
        commenListView
                .setDealNetCallBack(new com.veldania.priritor.GreenChina.view.GCPolicyListView.DealNetCallBack() {

                    @SuppressWarnings({ "rawtypes" })
                    @Override
                    public List getAdapterData(IRequest request) {
                        // The raw response list is handed back to the list view as its adapter
                        // data, and the loading indicator is hidden on success as well as on
                        // error.
                        List list = (List) request.getResponse();
                        clearLoadingAnim();
                        return list;
                    }

                    @Override
                    public void getListNetError() {
                        clearLoadingAnim();
                    }
                });

        // Parameters and callback are installed before the URL is given to the list view.
        commenListView.setNetUrl(url);
        gotoFirstItem();
    }

    @Override
    public void setLoadingAnim() {
        if (commenListView != null) {
            commenListView.showLoading();
        }
    }

    public void clearLoadingAnim() {
        if (commenListView != null) {
            commenListView.setLoadingGone();
        }

    }

    public void gotoFirstItem() {
        if (commenListView != null) {
            commenListView.gotoFirstItem();
        }
    }

    @Override
    public void setSearchKeyWord(String keyword) {
        mTempSearchKeyWord = keyword;
    }

    @Override
    public void clearOldData() {
        if (commenListView != null) {
            commenListView.clearData();
        }
    }

	@Override
	public void setSearchProperty(String property) {
		this.channel_list = property;		
	}
    @Override
    public void setSorttype(String sorttype) {
    	// Only stored; it takes effect on the next doRequest.
    	this.sorttype = sorttype;
    }
    
    
}
