/*
 * Places a CommenListView_priritor inside the searchdataView container of the inflated layout and
 * hands it the URL stored by setUrl. onCreateView passes netUrl to the list view straight away, so
 * setUrl must be called before the view is created; a later call only changes the field.
 */
package com.priritor.platform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldania.priritor.R;
import com.veldania.priritor.fragment.SRPFragment;

public class InfoPublishFragment extends SRPFragment {

	private CommenListView_priritor mCommenListView;
	private String netUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_infopublish, container, false);
		mCommenListView = new CommenListView_priritor(activity, "");
		RelativeLayout searchDataView = (RelativeLayout) convertView.findViewById(R.id.searchdataView);
		searchDataView.addView(mCommenListView);
		// Only forwards netUrl; if setUrl was never called, the list view receives null.
		getDataFromNet();
		return convertView;
	}

	private void getDataFromNet() {
		mCommenListView.setNetUrl(netUrl);
	}

	public void setUrl(String netUrl) {
		this.netUrl = netUrl;

	}

	public CommenListView_priritor getCommenListView() {
		return mCommenListView;
	}

	/**
	 * Only swaps the reference; the new view is not added to searchdataView, and the old one stays
	 * in the layout.
	 */
	public void setCommenListView(CommenListView_priritor commenListView) {
		this.mCommenListView = commenListView;
	}

}
