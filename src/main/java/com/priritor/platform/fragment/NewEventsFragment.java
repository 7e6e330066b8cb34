/*
 * Places a list view inside this fragment's search data layout and points it at a search URL, with
 * keyword, md5 and srpId as request parameters. The setters only store these values, and
 * onCreateView copies them into the list view, so they must be set before the view is created.
 */
package com.priritor.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.fragment.SRPFragment;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.ui.CommenListView;

import java.util.HashMap;
import java.util.Map;

public class NewEventsFragment extends SRPFragment	{

	public CommenListView mCommenListView;
	private String netUrl = "search/search.content.groovy";
	public String md5;
	private String mSrpId;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_newevent, container, false);
		mCommenListView = new CommenListView(activity, "");
		RelativeLayout dataView = (RelativeLayout) view.findViewById(R.id.searchdataView);
		dataView.addView(mCommenListView);
		// Each clicked item is tagged with "srp" as its origin before the list view moves on.
		mCommenListView.setClickItemBeforeSkip(new CommenListView.ClickItemBeforeSkip() {
			@Override
			public void clickItemBeforeSkip(BaseInvoke invoke) {
			    invoke.setClickFrom("srp");
			}
		});
		// Called after the list view is created and attached, because it configures that view.
		getDataFromNet();
		return view;
    }
	
	private void getDataFromNet(){
		Map<String, String> map = new HashMap<String, String>();
		// Values are read once, here; setter calls after this never reach the list view.
		map.put("keyword", keyWord);
		map.put("md5", md5);
		map.put("srpId", mSrpId);
		mCommenListView.setOtherParams(map);
		mCommenListView.setNetUrl(netUrl);
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}
	
	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setSrpId(String mSrpId) {
		this.mSrpId = mSrpId;
	}
	
}
