/*
 * Shows search results for one keyword in two stages. initHeaderData clears the container, builds
 * a fresh CommCommenListView and sends a community search; onHttpResponse turns up to ten
 * community hits into header rows and then calls doRequest, which attaches the list view to the
 * container and lets it load the paged content search from url. An exact community-name match
 * opens that community's home page, and an exact title match on an "interest" item in the content
 * results opens its circle, with isJump holding back the second jump once the first has happened.
 * A local broadcast receiver, registered in onStart and removed in onDestroy, keeps the subscribe
 * flag of the prepended extension items up to date.
 */
package com.priritor.platform.newsouyue.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priritor.platform.newsouyue.activity.PlatformSearchAllActivity;
import com.priritor.platform.newsouyue.module.SearchItemData;
import com.priritor.special.models.entity.CommunitySearchData;
import com.priritor.special.net.CommunitySearchReq;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.circle.adapter.CircleMemberListGridAdapter;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.BallSpinLoadingView;
import com.veldania.priritor.ui.CommCommenListView;
import com.veldania.priritor.utils.IntentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformSearchDataFragment extends BaseFragment {
	private CommCommenListView commenListView;
	/**
	 * Extension items from slot 5 of the content response, kept so the subscribe receiver can find
	 * them by srp id after they are merged into the adapter data.
	 */
	private List<BaseListData> extendsList;
	RelativeLayout layout;
	private BallSpinLoadingView loading;
	private LocalBroadcastManager localBroadcastManager;
	private String url = "search/search.content.groovy";
	/**
	 * Request id that onHttpResponse matches to recognise the community search reply.
	 */
	private final int COMMUNITY_SEARCH_DATA = 10000;
    /**
     * Set by doSkip once a community home page has been opened; doSkipXingQu checks it so one
     * search does not open two pages. Reset on every new search.
     */
    private boolean isJump=false;
    /**
     * Current search keyword: sent as the keyword parameter by doRequest and compared with
     * community names and interest titles for the exact-match jumps.
     */
    String keyWord = "";	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_data, container, false);
		// A list view exists from the start so clearOldData and gotoFirstItem have something to
		// act on before the first search; initHeaderData replaces it.
		initView();
		layout = (RelativeLayout) view.findViewById(R.id.searchdataView);
		loading = new BallSpinLoadingView(getActivity());
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		loading.setLayoutParams(loadingParams);
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// setUpdateReceiver returns early when a receiver is already held, so repeated onStart
		// calls register it only once.
		setUpdateReceiver();
	}

	@Override
	public void onDestroy() {
		cancelReceiver();
		super.onDestroy();
	}


	public void initHeaderData(String key){
		
		/**再次搜索时，用于清空之前的结果**/
		if(layout!=null){
			layout.removeAllViews();
		}
		
		// A fresh list view is needed because header rows from the previous community search were
		// added to the old one; the new view is only put into the layout later, by doRequest.
		initView();
		isJump=false;
		keyWord=key;
		// The reply arrives in onHttpResponse under COMMUNITY_SEARCH_DATA, which then starts the
		// content search.
		CommunitySearchReq req = new CommunitySearchReq(COMMUNITY_SEARCH_DATA,this);
		req.setParams(key);
		CMainHttp.getInstance().doRequest(req);
	}
	private void initView() {
		commenListView = new CommCommenListView(getActivity(), "");
		commenListView.setPullDown(false);
		commenListView
				.setClickItemBeforeSkip(new CommCommenListView.ClickItemBeforeSkip() {
					@Override
					public void clickItemBeforeSkip(BaseInvoke invoke) {
						invoke.setClickFrom("search");
					}
				});
	}

	public void doRequest() {
		Map<String, String> otherParams = new HashMap<String, String>();
		// Sent with every page request the list view makes to url.
		otherParams.put("keyword", keyWord);
		commenListView.setOtherParams(otherParams);
		commenListView.setDealNetCallBack(new CommCommenListView.DealNetCallBack() {

			@Override
			public List getAdapterData(IRequest request) {
				// The response is a positional list: 0 is the has-more flag, 1 and 2 the
				// first-page results and focus images, 3 the normal results and 5 the extension
				// items.
				List list = (List) request.getResponse();
			  	List baseMobileSubResultList = (List) list.get(3);// 正常的搜索数据
			  	extendsList = (List)list.get(5);
			  	if(extendsList !=null && extendsList.size()>0){
			  		// Extension items go in front of the normal results, keeping their own order.
			  		baseMobileSubResultList.addAll(0, extendsList);
			  	}
				clearLoadingAnim();
				// Only the first item whose title equals the keyword exactly and whose category is
				// "interest" triggers a jump, and the loop returns right after it. Example:
				// keyword "tea" with items titled "tea shop" and "tea" (interest) jumps to the
				// second.
				if(AppInfoUtils.isNewPririTor()){
					for (int i=0;i<baseMobileSubResultList.size();i++)
					{
						String title = ((BaseListData) baseMobileSubResultList.get(i)).getTitle();
						String category = ((BaseListData) baseMobileSubResultList.get(i)).getCategory();
						if (TextUtils.equals(title, keyWord) && TextUtils.equals("interest", category)  )
						{
							
							doSkipXingQu((BaseListData) baseMobileSubResultList.get(i));
							return baseMobileSubResultList;
						}
						
					}
				}
				return baseMobileSubResultList;
			}

			@Override
			public List getAdapterFirstData(IRequest request) {
				List list = (List) request.getResponse();
				List mResultList=(List) list.get(1);
				List listFouces = (List) list.get(2);
				// A non-empty focus list becomes one carousel row of view type 20 at the top of
				// the first page.
				if (listFouces != null && listFouces.size() > 0) {//首页焦点图
					CrouselItemBean mCarouselInfo =  new CrouselItemBean();
					mCarouselInfo.setViewType(20);
					mCarouselInfo.setFocus(listFouces);
					mResultList.add(0, mCarouselInfo);
				}
				return mResultList;
			}

			@Override
			public boolean isHasMore(IRequest request) {
				List list = (List) request.getResponse();
				boolean isMore = (Boolean) list.get(0);// true还有下一页
				return isMore;
			}

			@Override
			public void getListNetError() {

			}

		});
		commenListView.setNetUrl(url);
		// Adding the view here, after the community headers were attached in onHttpResponse, is
		// what makes the results appear.
		layout.addView(commenListView);

	}
		
		
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Assumes the host is PlatformSearchAllActivity; whenever the results become visible,
			// the activity is told to hide the view behind setAutoVisibility.
			PlatformSearchAllActivity activity = (PlatformSearchAllActivity) getActivity();
			activity.setAutoVisibility(View.GONE);
		}
	}

	private void addNullItem(List<BaseListData> list){
		BaseListData headData = new BaseListData(); 
        headData.setViewType(63);
        list.add(headData);
	}
	public void clearLoadingAnim() {
	}

	public void clearOldData(){
		if(commenListView!=null){
			commenListView.clearData();
		}
	}
	public void  gotoFirstItem(){
		if(commenListView!=null){
			commenListView.gotoFirstItem();
		}
	}
	public void setLoadingAnim() {
	}
	public class UpdateSubStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finds the first extension item whose srp id equals the extra and sets its subscribe
			// flag from result: 1 subscribed, 0 not, and a missing extra counts as 0. The list is
			// refreshed even when nothing matched.
			if (intent.getAction().equals("com.veldania.priritor.sub.status")){
				int result = intent.getIntExtra("result", 0);
				String srpId = intent.getStringExtra("srp_id");
				
				if(extendsList != null){
					for(BaseListData baseListData : extendsList){
						String id = baseListData.getInvoke().getSrpId();
						if(id.equals(srpId)){
							if (result == 1) {
								((SearchItemData)baseListData).setIsSubscribe(1);
							} else if (result == 0) {
								((SearchItemData)baseListData).setIsSubscribe(0);
							}
							break;
						}
					}
				}
				commenListView.notifyDataSetChanged();
			}
		} 
	};
	private UpdateSubStatusReceiver subStatusReceiver;
	private void setUpdateReceiver() {
		if (subStatusReceiver != null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.veldania.priritor.sub.status");
		subStatusReceiver = new UpdateSubStatusReceiver();
		localBroadcastManager.registerReceiver(subStatusReceiver, intentFilter);
	}
	private void cancelReceiver() {
		try {
			if (subStatusReceiver != null) {
				// Any failure while unregistering is printed instead of being thrown out of
				// onDestroy.
				localBroadcastManager.unregisterReceiver(subStatusReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	@Override
	public void onHttpResponse(IRequest request) {
		switch (request.getmId()) {
			case COMMUNITY_SEARCH_DATA:
				String result = (String) request.getResponse();
				// Only this reply is a raw JSON string, parsed here with Gson.
				CommunitySearchData communitySearchData = new Gson().fromJson(result, CommunitySearchData.class);
				if(communitySearchData != null) {
					List<CommunitySearchData.DataBean> data = communitySearchData.getData();
					if(data != null && data.size() > 0) {
						// Index of the last header row, the one shown with the spacer: 9 for more
						// than ten hits, otherwise the last hit. Example: 4 hits give headers 0 to
						// 3 with the spacer on header 3; 15 hits give headers 0 to 9 with the
						// spacer on header 9.
						int index = 9;
						if (data.size() <= 10) {
							index = data.size() - 1;
						}
						for (int i = 0; i < data.size(); i++) {
							if (i < 10) {
								if (i == index) {
									commenListView.addHeaderView(getView(data.get(i), true));
								} else {
									commenListView.addHeaderView(getView(data.get(i), false));
								}
							}
							// The exact-name check runs on every hit, including those past the
							// tenth, and calls doSkip for each match.
							if (TextUtils.equals(data.get(i).getOrganization(), keyWord)) {
								clearLoadingAnim();
								doSkip(data.get(i));
							}
						}
						commenListView.setHasOtherData();
					}
				}
				// The content search starts whether or not the community search found anything.
				doRequest();
				break;
		}
	}

	/**
	 * Builds one community header row with name, slogan, a verified badge when is_auth is "1", a
	 * category badge for types "1" to "3" and the logo; tapping it opens the community through
	 * doSkip.
	 */
	public View getView(final CommunitySearchData.DataBean dataBean, boolean isShowHeaderInterval) {
		View view = View.inflate(getContext(), R.layout.item_search_community_result, null);
		TextView item_title = (TextView) view.findViewById(R.id.item_title);
		TextView item_dec = (TextView) view.findViewById(R.id.item_dec);
		ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
		ImageView iv_has_authenticate_tag = (ImageView) view.findViewById(R.id.iv_has_authenticate_tag);
		ImageView iv_category_type = (ImageView) view.findViewById(R.id.iv_category_type);
		View header_interval = view.findViewById(R.id.search_header_interval);
		if(isShowHeaderInterval) {
			header_interval.setVisibility(View.VISIBLE);
		}
		item_title.setText(dataBean.getOrganization());
		item_dec.setText(dataBean.getSlogan());
		if(TextUtils.equals(dataBean.getIs_auth(), "1")) {
			iv_has_authenticate_tag.setVisibility(View.VISIBLE);
		} else {
			iv_has_authenticate_tag.setVisibility(View.GONE);
		}
		// Any other category type leaves the badge as the layout defines it.
		if (TextUtils.equals(dataBean.getCategory_type(), "1")) {
			iv_category_type.setImageResource(R.drawable.community_category_type_hangye);
			iv_category_type.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(dataBean.getCategory_type(), "2")) {
			iv_category_type.setImageResource(R.drawable.community_category_type_qiye);
			iv_category_type.setVisibility(View.VISIBLE);
		} else if (TextUtils.equals(dataBean.getCategory_type(), "3")) {
			iv_category_type.setImageResource(R.drawable.community_category_type_xq);
			iv_category_type.setVisibility(View.VISIBLE);
		}
		PhotoUtils.showCard(PhotoUtils.UriType.HTTP, dataBean.getLogo_url(), item_icon, CircleMemberListGridAdapter.options);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSkip(dataBean);
			}
		});
		return view;
	}

	private void doSkip(CommunitySearchData.DataBean dataBean) {
		// Without a login only the login screen opens, and isJump stays false.
		if (!IntentUtil.isLogin()) {
			IntentUtil.gotoLogin(getContext());
			return;
		}
		isJump = true;
		UIHelper.goBusinessHome(getActivity(), dataBean.getOrg_alias(), "");
	}

	private void doSkipXingQu(BaseListData itemData )
	{
		if(isJump){//防止重复跳转

    		return;
    	}
		if(!IntentUtil.isLogin()){
			IntentUtil.gotoLogin(getContext());
			return ;
		}
		
		// Invoke type 23 opens InCommunityActivity with the srp id and keyword; 21 opens the
		// circle index with name, icon and md5; other types do nothing.
		int resultCode = itemData.getInvokeType();
		if(resultCode == 23){
			InCommunityActivity.invoke(getActivity(), itemData.getInvoke().getSrpId(),
					itemData.getInvoke().getKeyword(), "", "", "", "", 0L);
		}else if(resultCode == 21){
			IntentUtil.gotoCircleIndex(getActivity(), itemData.getInvoke().getSrpId(), itemData.getInvoke().getKeyword(),
					itemData.getInvoke().getInterestName(), itemData.getInvoke().getIconUrl(), itemData.getInvoke().getMd5());
		}
	}
}
