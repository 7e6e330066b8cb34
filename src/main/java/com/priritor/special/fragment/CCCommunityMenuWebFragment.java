/*
 * Hosts a tab whose root view is an AFragmentBaseView, which does the actual work. The
 * HomeBallBean passed to getNewInstance travels in the arguments under "data". onCreateView reads
 * it back and picks the web layout for the SPECIAL and OTHERWEB categories, or the recommend
 * layout otherwise. onViewCreated then attaches the activity, initialises the view, hands it the
 * bean and starts a load, in that order.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.view.AFragmentBaseView;

public class CCCommunityMenuWebFragment
		extends BaseTabFragment {
	private HomeBallBean mData;
	public CCCommunityMenuWebFragment() {
	}
	public static CCCommunityMenuWebFragment getNewInstance(HomeBallBean bean){
		CCCommunityMenuWebFragment fragment=new CCCommunityMenuWebFragment();
		Bundle bundle=new Bundle();
		// The bean must be Serializable to go into the Bundle, and the key must match the one read
		// in onCreateView.
		bundle.putSerializable("data",bean);
		fragment.setArguments(bundle);
		Log.d("111111","WebF onViewCreated");
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
			container, @Nullable Bundle savedInstanceState) {
		mData=(HomeBallBean) getArguments().getSerializable("data");
		// A null bean or any other category falls through to the recommend layout.
		return inflater.inflate(mData!=null&&(TextUtils.equals(mData.getCategory(),HomeBallBean.SPECIAL
		) ||TextUtils.equals(mData.getCategory(), HomeBallBean.OTHERWEB))?
						R.layout.fragment_cloud_tab_web
				: R.layout.fragment_cloud_tab_recommond,
				container, false);
	}

	@Override
	public void onViewCreated(View view,
							  @Nullable Bundle savedInstanceState) {
		// The cast assumes both layouts have an AFragmentBaseView as their root. initView runs
		// before setData so the view is built before the data reaches it.
		super.onViewCreated(view, savedInstanceState);
		((AFragmentBaseView) view).attachActivity(getActivity());
		((AFragmentBaseView) view).initView();
		((AFragmentBaseView) view).setData(mData,this);
		((AFragmentBaseView) view).pullToRefresh(false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
