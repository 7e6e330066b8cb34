/*
 * Loads a community tab's configuration for the module given in the fragment arguments. It then
 * swaps in the matching child fragment. onCreate reads the "ModuleUuid" argument, onViewCreated
 * fires the request, and the response callback picks the child fragment by index_type. When
 * tag_all is present, the callback caches the response as JSON under "post_cat;egory" in shared
 * preferences; otherwise it clears that cache. Failures and errors show a network-error state, and
 * the helper's refresh click re-sends the same request.
 */
package com.veldania.priritor.activeshow.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.module.CommunityTabInfo;
import com.veldania.priritor.activeshow.net.CommunityTabInfoRequest;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.SYSharedPreferences;

public class CommunityNewTabFragment extends BaseTabFragment {

	private View mContent;
	private String mModuleUuid;
	private ProgressBarHelper loadingHelper;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();
		// Arguments must have been set by whoever creates this fragment; without them this line
		// throws.
		mModuleUuid = arguments.getString("ModuleUuid");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_community_tab, null);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
	}

	private void initView(View rootView){
		View loading = findView(rootView,R.id.community_list_loading);
		// The refresh callback re-runs initData, so a retry after an error sends a fresh request
		// with the same module id.
		loadingHelper = new ProgressBarHelper(getActivity(), loading,1);
		loadingHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
			@Override
			public void clickRefresh() {
				initData();
			}
		});
	}


	private void initData(){
		// The fragment is passed as the callback target, so the result comes back through
		// onHttpResponse or onHttpError below.
		CommunityTabInfoRequest request = new CommunityTabInfoRequest(550030,this);
		request.setParams(mModuleUuid);
		CMainHttp.getInstance().doRequest(request);
	}

	@Override
	public void onHttpResponse(IRequest request) {
		try {
			// A response of another type throws here and falls into the catch, which shows the
			// error state.
			CommunityTabInfo info =(CommunityTabInfo) request.getResponse();
			// A null response changes nothing: the loading view stays and the cache is left as it
			// was.
			if (info != null){
				// The fragment swap runs before caching, so an exception thrown during the swap
				// also ends in the catch and clears the cache.
				replaceFragment(info.getIndex_type(),info);
				if (null != info.getTag_all()){
					String str = new Gson().toJson(info);
					SYSharedPreferences.getInstance().putString("post_cat;egory", str) ;
				} else {
					// Without tag_all the cached copy is removed, so a stale entry from an earlier
					// response is not left behind.
					SYSharedPreferences.getInstance().remove("post_cat;egory") ;
				}
			}
		} catch (Exception e) {
			loadingHelper.showNetError();
			SYSharedPreferences.getInstance().remove("post_cat;egory") ;
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		super.onHttpError(request);
		loadingHelper.showNetError();
		// Errors clear the cache as well, so the cache only ever holds the result of the last
		// successful response that had tag_all.
		SYSharedPreferences.getInstance().remove("post_cat;egory") ;
	}

	
	/**
	 *  index_type 0没有；1圈子+新闻；2纯圈子
	 * @param index_type
     * @param info
     */
	private void replaceFragment(int index_type, CommunityTabInfo info) {
		// The loading view is hidden before the type is checked; unknown types then switch it to
		// the no-data state below.
		loadingHelper.goneLoading();
		if (index_type == 1){
			CommunityAndNewsTabFragment newstabFragment = new CommunityAndNewsTabFragment();
			Bundle args = new Bundle();
			// The combined community-and-news tab gets only the srp id and bound keyword, not the
			// whole info object.
			args.putString("srp_id",info.getSrpId());
			args.putString("keyword",info.getBind_keyword());
			newstabFragment.setArguments(args);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			// replace on the child fragment manager removes any earlier child in content_layout,
			// so a repeated response does not stack fragments.
			transaction.replace(R.id.content_layout,newstabFragment);
			transaction.show(newstabFragment);
			transaction.commit();
			return;
		} else if (index_type == 2){
			InCommunityFragment nextFragment = new InCommunityFragment();
			Bundle args = new Bundle();
			// The pure-community tab receives the whole response object, which must therefore stay
			// Serializable.
			args.putSerializable("CommunityTabInfo",info);
			nextFragment.setArguments(args);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.content_layout, nextFragment);
			transaction.show(nextFragment);
			transaction.commit();
			return;
		}

		// Reached for index_type 0 and any value other than 1 or 2.
		loadingHelper.showNoData();
	}

}
