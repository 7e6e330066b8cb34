/*
 * Shows one community's home tab: it works out which community to show, fetches its info and hands
 * the response to a child list fragment that renders the header. Inside MainActivity,
 * getCommunityInfo first sends request 11 with the current bottom tab's UUID, and that request's
 * callback passes the returned key to startGetInfo; under any other host, startGetInfo falls back
 * to the platform app name. The info response (id 35002) fills the shared fields such as
 * community_name, mOrg_alias and mRole, then builds the child fragment and the role-dependent
 * function popup. Clicks, sharing and web pages read those fields, so they carry real data only
 * after a response. A broadcast, the retry helper, onResume and one activity result all rerun the
 * fetch.
 */
package com.priritor.special.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.business.activity.CreateIMGroupActivity;
import com.priritor.business.fragment.BusinessValueListFragment;
import com.priritor.business.interfaceviews.BusinessCommunityHeaderView;
import com.priritor.business.models.BusinessCommunityInfoBean;
import com.priritor.business.models.BusinessCommunityInfoResponse;
import com.priritor.business.models.BusinessCommunityVipBean;
import com.priritor.business.net.BusinessCommunityInfoRequest;
import com.priritor.business.net.BusinessUuidRequest;
import com.zensarix.sdk.ContextUtil;
import com.zensarix.sdk.R;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.activity.PickerMethod;
import com.veldania.priritor.activity.QRCodeActivity;
import com.veldania.priritor.content.ShareContent;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.im.util.MyDisplayImageOption;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.share.ShareByTencentQQ;
import com.veldania.priritor.share.ShareByTencentQQZone;
import com.veldania.priritor.share.ShareByWeibo;
import com.veldania.priritor.share.ShareByWeixin;
import com.veldania.priritor.share.ShareMenuDialog;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BusinessCommunityTabFragment extends BaseTabFragment implements
		View.OnClickListener, ProgressBarHelper.ProgressBarClickListener, MyFragmentTabHost.OnTabClickListener,
		PickerMethod , BusinessCommunityHeaderView {
	/**
	 * Replaced on every non-null info response, possibly with null, so code reading it must allow
	 * for null.
	 */
	private BusinessCommunityInfoBean mInfo;
	private BusinessCommunityVipBean mIsvip;
	/**
	 * Only mOrg_alias gets the empty-string initializer; the other four start as null until an
	 * info response arrives.
	 */
	private String community_id, community_name, community_logo, admin_username, mOrg_alias = "";
	private View back;
	private View ivShare, ivCommunityFounction;
	private View iv_share_white;
	private TextView tv_title;
	private View iv_back_white, ll_white_title_bar;
	/**
	 * Role from the info response. initPopup shows all management entries for 1, 2 or 3, and for 0
	 * at most the IM group entry.
	 */
	private int mRole;
	private Bitmap imageBitmap;
	private ShareContent content;
	private ShareMenuDialog mShareMenuDialog;
	private PopupWindow mMenu;
	private View mMenuCreateImGroup, mMenuCreateImGroupRoot,
			mMenuCommunityLookThrough, mMenuCommunityLookThroughRoot,
			mMenuCommunityManage, mMenuCommunityManageRoot;
	protected ProgressBarHelper pbHelp;
	/**
	 * Registered in onViewCreated through setReceiver and unregistered in onDestroy.
	 */
	private UpdateBroadCastRecever receiver;
	/**
	 * Created once on the first response; later responses only push new header data into it.
	 */
	private BusinessValueListFragment mBusinessValueListFragment;
	public static BusinessCommunityTabFragment newInstance(){
		return new BusinessCommunityTabFragment();
	}

	/**
	 * Handles only the one action it is registered for, and refetches only while a user id is
	 * present.
	 */
	public class UpdateBroadCastRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.updatehomeWebview")) {
				if (SYUserManager.getInstance().getUserId() != null) {
					clickRefresh();
				}

			}
		}
	}
	
    @Override
    public void onDestroy() {
    	// Pairs with the registration in setReceiver, so the activity does not keep delivering
    	// broadcasts to a destroyed fragment.
    	getActivity().unregisterReceiver(receiver);
    	super.onDestroy();
    }

	@Override
	public void onHttpResponse(IRequest pRequest) {
		switch (pRequest.getmId()) {
		case 35002:
			BusinessCommunityInfoResponse mBusinessCommunityInfoResponse = (BusinessCommunityInfoResponse) pRequest
					.getResponse();
			// A null response leaves the loading view and all earlier state untouched.
			if (mBusinessCommunityInfoResponse != null) {
				mInfo = mBusinessCommunityInfoResponse.getInfo();
				if(mInfo != null){
					community_id = mInfo.getId();
					community_name = mInfo.getOrganization();
					tv_title.setText(community_name);
					community_logo = mInfo.getLogo_url();
					admin_username = mInfo.getAdmin_username();
					mOrg_alias = mInfo.getOrg_alias();//全局变量用于拼接时代表对应社群
					// Also published globally; onResume puts it back when this tab is shown again.
					ContextUtil.org_alias = mOrg_alias;
				}
				mIsvip = mBusinessCommunityInfoResponse.getIsvip();
				mRole = mBusinessCommunityInfoResponse.getRole();
				// Order matters: initFragment reads the fields set just above, and initPopup reads
				// mRole and mIsvip set on the two lines before it.
				initFragment(mBusinessCommunityInfoResponse);
				// Each response builds a fresh PopupWindow and replaces mMenu, so the menu always
				// matches the latest role.
				initPopup();
				pbHelp.goneLoading();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Adds the child list fragment into content_layout through the child fragment manager only
	 * once, then hands it this fragment as header view together with the response.
	 */
	private void initFragment(BusinessCommunityInfoResponse mBusinessCommunityInfoResponse){
		if(mBusinessValueListFragment == null){
			mBusinessValueListFragment = BusinessValueListFragment.newCommunityInstance(community_id
					, community_name, community_logo, mOrg_alias, admin_username);
			FragmentTransaction beginTransaction = getChildFragmentManager()
					.beginTransaction();
			beginTransaction.add(R.id.content_layout, mBusinessValueListFragment);
			beginTransaction.show(mBusinessValueListFragment);
			beginTransaction.commit();
		}
		// Runs on every response, including refreshes, so an existing child gets the new data
		// without being added again.
		mBusinessValueListFragment.setCommunityHeaderData(this, mBusinessCommunityInfoResponse);
	}

	/**
	 * Builds the function menu from the popup layout. Focus, outside touch and a background
	 * drawable are set so that a tap outside closes it.
	 */
	public void initPopup() {
		View popupView = View.inflate(context,
				com.veldania.priritor.R.layout.business_community_funciton_pop, null);
		mMenu = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mMenu.setFocusable(true);
		mMenu.setOutsideTouchable(true);
		mMenu.setBackgroundDrawable(new BitmapDrawable());
		mMenuCreateImGroup = popupView.findViewById(com.veldania.priritor.R.id.create_community_im_group);
		mMenuCreateImGroupRoot = popupView.findViewById(com.veldania.priritor.R.id.create_community_im_group_root);
		mMenuCommunityLookThrough = popupView.findViewById(com.veldania.priritor.R.id.community_look_through);
		mMenuCommunityLookThroughRoot = popupView.findViewById(com.veldania.priritor.R.id.community_look_through_root);
		mMenuCommunityManage = popupView.findViewById(com.veldania.priritor.R.id.community_manage);
		mMenuCommunityManageRoot = popupView.findViewById(com.veldania.priritor.R.id.community_manage_root);
		// All three role entries are hidden first, so each rebuild starts with none shown and only
		// the role check below turns them on.
		mMenuCreateImGroupRoot.setVisibility(View.GONE);
		mMenuCommunityLookThroughRoot.setVisibility(View.GONE);
		mMenuCommunityManageRoot.setVisibility(View.GONE);
			// For example, role 2 shows IM group, look-through and manage; role 0 can show only
			// the IM group entry; any role outside 0 to 3 shows none of the three.
			if (mRole == 0) {
				if(mIsvip.getIsPay() != "0"){
					mMenuCreateImGroupRoot.setVisibility(View.VISIBLE);
					mMenuCreateImGroup.setOnClickListener(this);
				}
			} else if(mRole == 1 || mRole == 2 || mRole == 3){
				mMenuCreateImGroupRoot.setVisibility(View.VISIBLE);
				mMenuCommunityLookThroughRoot.setVisibility(View.VISIBLE);
				mMenuCommunityManageRoot.setVisibility(View.VISIBLE);
				mMenuCreateImGroup.setOnClickListener(this);
				mMenuCommunityLookThrough.setOnClickListener(this);
				mMenuCommunityManage.setOnClickListener(this);
			}
		
		// About and QR code are wired for every role, whatever the checks above decided.
		popupView.findViewById(com.veldania.priritor.R.id.community_about).setOnClickListener(this);
		popupView.findViewById(com.veldania.priritor.R.id.community_qr_code).setOnClickListener(this);
	}

	@Override
	public void onHttpError(IRequest pRequest) {
		// Failures of the info request and of the uuid request (id 11) show the network error.
		switch (pRequest.getmId()) {
		case 11:
		case 35002:
			pbHelp.showNetError();
			break;
		default:
			break;
		}
	}
	
	// 回调
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Any result for request code 10001 refetches the community info, whatever the result
			// code.
			if (requestCode == 10001) {
				getCommunityInfo();
			}
		}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root parameters come from the host container.
		View inflate = View.inflate(context, com.veldania.priritor.R.layout.activity_business_community, null);
		initView(inflate);
		return inflate ;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Starts the first fetch. onResume also calls clickRefresh, so on first display two fetch
		// rounds are sent.
		getIntentData();
		setReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty alias leaves the global alias alone; a non-empty one overwrites whatever
		// another screen set while this tab was away.
		if(TextUtils.isEmpty(mOrg_alias)){
		}else{
			ContextUtil.org_alias = mOrg_alias;
		}	
		clickRefresh();
	}

	private void getIntentData() {
		getCommunityInfo();
	}

	private void setReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.updatehomeWebview");
		receiver = new UpdateBroadCastRecever();
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void getCommunityInfo() {
		// Only MainActivity has a current tab, so only there is the community key resolved by tab
		// UUID.
		if(getActivity() instanceof MainActivity){
			// 先按当前底部标签的UUID取社群标识，再请求社群信息
			int currentTab = ((MainActivity) getActivity()).getCurrentTab();
			CloudingConfigBean configBean = CloudingConfigBean.getInstance(getContext());
			List<CloudingConfigBean.CloudingTab> bar = configBean.getTabBarConfigList();
			// The current tab index must be within the cloud tab bar list, or get throws.
			CloudingConfigBean.CloudingTab cloudingTab = bar.get(currentTab);
			String tabUUID = cloudingTab.getTabUUID();
			BusinessUuidRequest uuidRequest = new BusinessUuidRequest(11,this);
			uuidRequest.setCallBack(new OATimeWidgit.PopCallBack() {
				
				@Override
				public void callBack(Object object) {
					// The callback result is turned into a string by concatenation, so a null
					// result becomes the text "null", which is not empty and is sent as the key.
					startGetInfo(object+"");
					return;
				}
			});
			uuidRequest.setParams(tabUUID);
			CMainHttp.getInstance().doRequest(uuidRequest);
		}else{
			startGetInfo("");
		}
	}
	
	public void startGetInfo(String uuid){
		BusinessCommunityInfoRequest mBusinessCommunityInfoRequest = new BusinessCommunityInfoRequest(
				35002, this);
		// An empty key, as passed from non-MainActivity hosts, falls back to the platform app
		// name.
		mBusinessCommunityInfoRequest.setParams(uuid.isEmpty() ? AppInfoUtils.getPfAppName() : uuid);
		CMainHttp.getInstance().doRequest(mBusinessCommunityInfoRequest);
	}
	
	@Override
	public void setTitleBarAlpha( float alpha) {
		// The negated test also catches NaN. For example, -1 and NaN become 0, 0.3 stays 0.3, and
		// 0.6 snaps to 1.
		if(!(alpha >= 0)){
			alpha = 0;
		}
		if(alpha > 0.5f){
			alpha = 1;
		}
		ll_white_title_bar.setAlpha(alpha);
	}

	@Override
	public boolean checkLogin(String showTip) {
		return false;
	}

	@Override
	public void setCurrentTabByIndex(int tabIndex) {
	}

	@Override
	public void setCurrentTabByTag(String tabTag) {

	}

	@Override
	public void setTabViewBageTips(int bageNum, int tabIndex) {

	}

	private void initView(View view) {
		back = findView(view, com.veldania.priritor.R.id.iv_back);
		iv_back_white = findView(view, com.veldania.priritor.R.id.iv_back_white);
		
		// Both back buttons and both share icons start invisible. The title bar starts fully
		// transparent through setTitleBarAlpha(0).
		back.setVisibility(View.INVISIBLE);
		iv_back_white.setVisibility(View.INVISIBLE);
		ll_white_title_bar = findView(view, com.veldania.priritor.R.id.ll_white_title_bar);
		tv_title = (TextView) findView(view, com.veldania.priritor.R.id.tv_title);
		
		setTitleBarAlpha(0.0f);
		ivShare = findView(view, com.veldania.priritor.R.id.iv_share);
		
		ivShare.setVisibility(View.INVISIBLE);
		
		iv_share_white = findView(view, com.veldania.priritor.R.id.iv_share_white);
		iv_share_white.setVisibility(View.INVISIBLE);
		ivCommunityFounction = findView(view, com.veldania.priritor.R.id.iv_community_function);
		// This fragment is the helper's click listener; clickRefresh below refetches the info.
		pbHelp = new ProgressBarHelper(getActivity(),
				view.findViewById(com.veldania.priritor.R.id.ll_data_loading));
		pbHelp.setProgressBarClickListener(this);
		initListener();
	}

	private void initListener() {
		ivShare.setOnClickListener(this);
		ivCommunityFounction.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Popup entries reach here only if initPopup gave them a listener, so role checks are not
		// repeated here.
		switch (v.getId()) {
		case com.veldania.priritor.R.id.create_community_im_group:
			CreateIMGroupActivity.invoke(context, mOrg_alias, admin_username, mRole);
			break;
		case com.veldania.priritor.R.id.community_qr_code:
			invokeToQRCode();
			break;
		case com.veldania.priritor.R.id.community_look_through:
			invokeToOrgCheck();
			break;
		case com.veldania.priritor.R.id.community_manage:
			invokeToCommunityManage();
			break;
		case com.veldania.priritor.R.id.community_about:
			invokeToCommunityAbout();
			break;
		case com.veldania.priritor.R.id.iv_share:
			showShareDialog();
			break;
		case com.veldania.priritor.R.id.iv_community_function:
			showFunctionPopup(v);
			break;
		}

	}

	private void invokeToQRCode(){
		Intent mIntent = new Intent(getActivity(), QRCodeActivity.class);
		mIntent.putExtra("name", community_name);
		mIntent.putExtra("image", community_logo);
		mIntent.putExtra("orgs_id", mOrg_alias);
		// auth_tag is added only once info has loaded; before that, name, image and orgs_id are
		// still sent, as null or empty values.
		if (mInfo != null) {
			mIntent.putExtra("auth_tag", mInfo.getIs_auth());
		}
		startActivity(mIntent);
	}

	private void showShareDialog() {
		// Created once and reused, so every share uses the same dialog.
		if(mShareMenuDialog == null){
			mShareMenuDialog = new ShareMenuDialog(context, this, "14");
		}
		mShareMenuDialog.showBottonDialog();
	}

	private void showFunctionPopup(View v) {
		// Before the first info response there is no menu, and the tap does nothing.
		if (mMenu == null) {
			return;
		}
		// Placed 9 px from the right edge and below the anchor. For example, an anchor bottom of
		// 100 gives a y offset of 140.
		mMenu.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 9,
				(int) (v.getBottom() * 1.4));
	}

	/**
	 * Opens host + "SocialManage/orgCheck?org_alias=" + alias in the web screen, with no_share set
	 * to "1"; the manage and about pages below use the same pattern with a different path and
	 * title.
	 */
	private void invokeToOrgCheck(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("web_title", "申请审核");
		params.put("no_share", "1");
		StringBuilder urlSB = new StringBuilder();
		urlSB.append(UrlConfig.getCloudingHost())
				.append("SocialManage/orgCheck")
				.append("?org_alias=").append(mOrg_alias);
		IntentUtil.gotoWebWithMapParams(context, urlSB.toString(), "interactWeb" , params);
	}

	/**
	 * Same pattern as invokeToOrgCheck, with path SocialManage/index.
	 */
	private void invokeToCommunityManage(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("web_title", "社群管理");
		params.put("no_share", "1");
		StringBuilder urlSB = new StringBuilder();
		urlSB.append(UrlConfig.getCloudingHost())
				.append("SocialManage/index")
				.append("?org_alias=").append(mOrg_alias);
		IntentUtil.gotoWebWithMapParams(context, urlSB.toString(), "interactWeb" , params);
	}

	/**
	 * Same pattern, with path SocialManage/orgDetails.
	 */
	private void invokeToCommunityAbout(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("web_title", "关于");
		params.put("no_share", "1");
		StringBuilder urlSB = new StringBuilder();
		urlSB.append(UrlConfig.getCloudingHost())
				.append("SocialManage/orgDetails")
				.append("?org_alias=").append(mOrg_alias);
		IntentUtil.gotoWebWithMapParams(context, urlSB.toString(), "interactWeb" , params);
	}
	
	@Override
	public void clickRefresh() {
		getCommunityInfo();
	}

	@Override
	public void loadData(int sharetype) {
		// Sharing needs external storage and a network connection, and stops with a toast if
		// either is missing.
		if (!Utils.isSDCardExist()) {
			Toast.makeText(MainApplication.getInstance(),
					getString(com.veldania.priritor.R.string.sdcard_exist), Toast.LENGTH_SHORT).show();
			return;
		}

		if (CMainHttp.getInstance().isNetworkAvailable(context)) {
			// Share content is rebuilt on each share, so it reflects the latest community fields.
			content = getShareContent();
		} else {
			PririTorToast.makeText(context,
					getString(com.veldania.priritor.R.string.nonetworkerror), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Types 2 and 3 go to the same sharer and differ only in the boolean flag; 12, 11 and 1
		// each use their own sharer; 9 and any other type do nothing.
		switch (sharetype) {
		case 2:
			ShareByWeixin.getInstance().share(content, false);
			break;
		case 3:
			ShareByWeixin.getInstance().share(content, true);
			break;
		case 12:
			ShareByTencentQQZone.getInstance().share(context, content);
			break;

		case 11:
			ShareByTencentQQ.getInstance().share(context, content);
			break;
		case 1:
			ShareByWeibo.getInstance().share(context, content);
			break;
		case 9:

			break;
		}
	}
	
	/**
	 * Builds the invite link as share host + "m/user/reginvite?" + getShareUrlParam(), and the
	 * title as the user's name + the fixed invite text + community name. It reads mInfo's slogan,
	 * so info must have loaded.
	 */
	public ShareContent getShareContent() {
		if (!TextUtils.isEmpty(community_logo))
			getImage(community_logo);
		StringBuilder sb = new StringBuilder();
		sb.append(UrlConfig.getShareToFirend()).append("m/user/reginvite?")
		.append(getShareUrlParam());
		StringBuilder title = new StringBuilder();
		title.append(SYUserManager.getInstance().getName())
		.append("邀请您加入")
		.append(community_name);
		// imageBitmap is whatever getImage left; with an empty logo, getImage is skipped and the
		// bitmap from an earlier share stays.
		return new ShareContent(title.toString(),
				sb.toString(), imageBitmap, mInfo.getSlogan(), community_logo);
	}

	/**
	 * Tries the image loader's disk cache first. On a miss it runs one load, then reads the cache
	 * again under the same key; if both reads fail, imageBitmap stays null.
	 */
	private void getImage(String icon) {
		if (!TextUtils.isEmpty(icon)) {
			try {
				// The cache key is StringUtils.UpaiYun(icon), the same key the load below uses, so
				// both lookups match.
				imageBitmap = ImageUtil.getSmallBitmap(ImageLoader.getInstance()
						.getDiskCache().get(StringUtils.UpaiYun(icon))
						.getAbsolutePath());
			} catch (Exception e) {
				imageBitmap = null;
			}

			if (imageBitmap == null) {
				// The new ImageView is never added to a layout; after this call the disk cache is
				// read again.
				PhotoUtils.showCard(PhotoUtils.UriType.HTTP, StringUtils.UpaiYun(icon),
						new ImageView(context), MyDisplayImageOption.bigoptions);
				try {
					File iconFile = ImageLoader.getInstance().getDiskCache()
							.get(StringUtils.UpaiYun(icon));
					// A missing cache file is passed as an empty path; any exception is only
					// printed, and imageBitmap stays null.
					imageBitmap = ImageUtil
							.getSmallBitmap(iconFile != null ? iconFile
									.getAbsolutePath() : "");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * For example, alias "abc" gives "s_name=abc&pfappname=<app name>&plat_type=<type>&ext=". ext
	 * is always left empty.
	 */
	public String getShareUrlParam() {
		StringBuilder builder = new StringBuilder();
		builder.append("s_name=").append(mOrg_alias)
				.append("&pfappname=").append(AppInfoUtils.getPfAppName())
				.append("&plat_type=").append(AppInfoUtils.getPlatType())
				.append("&ext=");
		return builder.toString();
	}
}
