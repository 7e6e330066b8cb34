/*
 * Shows one user's profile page: a header of profile details above two swipeable tabs, with a
 * collapsible panel and a pull-to-refresh. onCreate finds the views, styles the tab strip, reads
 * the PersonPageParam from the launching intent and uses it to decide whether the viewer is
 * looking at their own page and what IM status the other user has. It then builds a
 * PercenterPresenter, which loads the header data and fills the widgets this class hands out
 * through its IPercenterView getters. The panel state, the pager scroll state and the refresh
 * control are tied together, so pull-to-refresh is on only while the panel is expanded and no page
 * is being dragged. initNavData, once called, builds the tab titles and the two fragments behind
 * them.
 */
package com.priritor.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.priritor.platform.adapter.PercenterAdapter;
import com.priritor.platform.fragment.ContentFragment;
import com.priritor.platform.fragment.QCFocusFragment;
import com.priritor.platform.net.PercenterPresenter;
import com.priritor.platform.view.percenter.DragTopView;
import com.priritor.platform.view.percenter.IPercenterView;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.CustomLoading;
import com.veldania.priritor.activity.TouchGalleryActivity;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.view.PagerSlidingTabStrip;
import com.veldania.priritor.circle.view.PersonalCenterImAlertMenu;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.module.TouchGallerySerializable;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.CustomViewPager;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PersonalCenterActivity_priritor extends BaseActivity implements IPercenterView,View.OnClickListener {

	/**
	 * Extra key used by invoke and read back in initLocalData; the same text is also the key of
	 * the bundle built in initNavData.
	 */
	public static final String PARAM = "param";
	/**
	 * Request codes passed to mPresenter.start: the GET code is used once from initHeadViewData,
	 * and the PULL code by swipe refresh and the error-view retry.
	 */
	public static final int PERCENTER_TOP_GET = 1001;
	public static final int PERCENTER_TOP_PULL = 1002;
	
	public static final String MODIFI_REMARK = "MODIFI_REMARK";
	
	private PersonalCenterImAlertMenu menu;
	/**
	 * Tab indices: index 0 gets a QCFocusFragment and is selected first, and any other index gets
	 * a ContentFragment.
	 */
	public static final int PERCENT_LIVE = 0;
	public static final int PERCENT_POST = 1;
	
	private PercenterPresenter mPresenter;
	private List<String> titles;
	private PercenterAdapter mPercenterAdapter;
	private RelativeLayout rootView;
	private ImageView percenter_bg;
	private ZSImageView percenter_mask;

	/**
	 * Read from IMApi.getPersonStatus: 2 shows the menu button and a chat action, 3 an add-friend
	 * action, and any other value leaves the chat view unset; it is also handed to the presenter.
	 */
	private int imStatus;
	private PersonPageParam mParam;
	private ImageButton percenter_backBtn;
	private ImageButton percenter_menuBtn;
	private PagerSlidingTabStrip slidingtabstrip;
	private CustomViewPager mViewPager;
	private List<BaseFragment> mFragments;
	
	private TextView percenter_title;    	//标题
	private LinearLayout ll_top_view;			//顶部View
	private LinearLayout ll_content_view;		//内容View
	private ImageView percenter_gender;	//性别
	private TextView percenter_grade;		//等级
	private TextView percenter_signature;	//签名
	private TextView percenter_nickname;	//昵称
	private TextView percenter_focus;		//关注
	private TextView percenter_follow;		//粉丝
	private TextView percenter_attention;  //关注按钮
	private TextView percenter_chat;		//聊天按钮
	private LinearLayout percenter_focus_layout;	//关注聊天布局
	private ZSImageView percenter_head_img;	//用户头像
	private LinearLayout ll_data_loading;
	private DragTopView dragtopview;
	private RelativeLayout rl_percenter_title;
	
	private Handler mHandler = new Handler();
	private ProgressBarHelper mProgressBarHelper;
	private CustomLoading mLoading;
	private User mUser;
	private SwipeRefreshLayout percenter_srl;
	
	/**
	 * True from loadding() until loadDone(); menu actions are ignored while it is set.
	 */
	private boolean isLoadding;
	private boolean isSelf;
	/**
	 * Becomes 1 only when the param's from value is 1, otherwise it stays 0; it is passed to the
	 * presenter.
	 */
	private int from;
	
	/**
	 * Starts this screen with the param serialized under PARAM; initLocalData reads it back.
	 */
	public static void invoke(Context activity, PersonPageParam mParam) {
		Intent intent = new Intent(activity, PersonalCenterActivity_priritor.class);
		intent.putExtra(PARAM, mParam);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.priritor_personal_center);
		initView();
		initTabView();
		initData();
		bindListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		isAttachTop();
	}
	/**
	 * A divider color of 0 and an underline height of 0 leave only the indicator and text colors
	 * visible.
	 */
	private void initTabView() {
		slidingtabstrip.setTextColorResource(R.color.pstrip_text__normal_color);
		slidingtabstrip.setIndicatorColorResource(R.color.qc_main_head);
        slidingtabstrip.setDividerColor(0);
        slidingtabstrip.setTextSelectedColorResource(R.color.qc_main_head);
        slidingtabstrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_16));
        slidingtabstrip.setUnderlineHeight(0);
	}
	private void bindListener() {
		// The page listener is set on the tab strip, which forwards pager events; selecting a tab
		// moves the pager and sets the attach listener on the newly shown fragment.
		slidingtabstrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
				isAttachTop();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Called repeatedly while a page moves; refresh stays off until
				// onPageScrollStateChanged turns it back on.
				percenter_srl.setEnabled(false);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// Refresh is enabled only when the panel is not collapsed and the pager is idle or
				// settling; for example, EXPANDED with SCROLL_STATE_IDLE enables it, while
				// COLLAPSED with any state disables it.
				if (dragtopview.getState() == DragTopView.PanelState.COLLAPSED || state == ViewPager.SCROLL_STATE_DRAGGING ) {
					percenter_srl.setEnabled(false);
				}else {
					percenter_srl.setEnabled(true);
				}
			}
		});
		//SwipeRefreshLayout刷新事件监听
		percenter_srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				//刷新时调用请求网络Presenter
				BaseFragment baseFragment = getCurrentFragment();
				if(mPresenter != null) mPresenter.start(PERCENTER_TOP_PULL);
				if(baseFragment instanceof QCFocusFragment) {
					((QCFocusFragment)baseFragment).refresh();
				}
				if(baseFragment instanceof ContentFragment) {
					((ContentFragment)baseFragment).setRefresh();
				}
				isAttachTop();
			}
		});
		dragtopview.listener(new DragTopView.PanelListener() {

			
			@Override
			public void onSliding(float slidingFactor) {
			}
			
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onPanelStateChanged(DragTopView.PanelState panelState) {
				// Collapsed: shows the title on a black bar. Own page uses the own-home text;
				// otherwise the presenter's title is formatted in only when imStatus is not 2, so
				// a remark name set in onActivityResult is kept.
				if (panelState == DragTopView.PanelState.COLLAPSED) {
					percenter_srl.setEnabled(false);
					if(isSelf){
						percenter_title.setText(getResources().getString(R.string.my_info_home));	
					}else if (imStatus != 2) {
						percenter_title.setText(String.format(getResources().getString(R.string.others_info_home), mPresenter.getTitle()));
					}
					percenter_title.setVisibility(View.VISIBLE);
					rl_percenter_title.setBackgroundColor(Color.BLACK);
					
				} else if (panelState == DragTopView.PanelState.EXPANDED) {
					percenter_srl.setEnabled(true);
					percenter_title.setVisibility(View.GONE);
					rl_percenter_title.setBackgroundColor(Color.TRANSPARENT);
				} else if (panelState == DragTopView.PanelState.SLIDING) {
					percenter_srl.setEnabled(false);
					percenter_title.setVisibility(View.GONE);
					rl_percenter_title.setBackgroundColor(Color.TRANSPARENT);
				}
				isAttachTop();
			}
		});
		
		percenter_backBtn.setOnClickListener(this);
		percenter_menuBtn.setOnClickListener(this);
		percenter_attention.setOnClickListener(this);
		// The menu is created lazily here and again in onClick, so it exists before its click
		// handler is set.
		if(menu == null) {
			menu = new PersonalCenterImAlertMenu(this);
		}
		menu.setOnMenuClick(new PersonalCenterImAlertMenu.OnMenuClick() {
			
			@Override
			public void onClick(View view) {
				// Each action uses the viewed user's id and closes the menu afterwards; delete
				// also passes the param's from value.
				if (isLoadding) {
					return;
				}
				switch (view.getId()) {
				case R.id.percenter_im_menu_send:
					IMApi.sendCard(PersonalCenterActivity_priritor.this, mParam.getViewerUid());
					menu.dismiss();
					break;
				case R.id.percenter_im_menu_rename:
					IMApi.modifyNoteName(PersonalCenterActivity_priritor.this, mParam.getViewerUid());
					menu.dismiss();
					break;
				case R.id.percenter_im_menu_del:
					IMApi.deleteFriend(PersonalCenterActivity_priritor.this, mParam.getViewerUid(),mParam.getFrom());
					menu.dismiss();
					break;
				}
			}
		});
		mProgressBarHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {

			@Override
			public void clickRefresh() {
				// The casts follow initNavData's order (index 0 QCFocusFragment, index 1
				// ContentFragment); the size check skips fragment refresh until both tabs exist.
				if(mPresenter != null) mPresenter.start(PERCENTER_TOP_PULL);
				if(mFragments != null && mFragments.size() > 1){
					QCFocusFragment focusFragment = (QCFocusFragment) mFragments.get(0);
					ContentFragment contentFragment = (ContentFragment) mFragments.get(1);
					focusFragment.refresh();
					contentFragment.setRefresh();
				}
			}
		});
		
		percenter_head_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The empty default makes gotoTouchGallery return early when there is no
				// presenter.
				String head_img =""; 
				if(mPresenter != null)
					head_img = mPresenter.getHead_img();
				
				gotoTouchGallery(head_img);
			}
		});
	}
	
	private void gotoTouchGallery(String clickImg) {
		// Empty or null image URLs open nothing; otherwise the gallery gets a one-item list with
		// index 0 selected, serialized under "touchGalleryItems".
		if("".equals(clickImg) || StringUtils.isEmpty(clickImg)) {
			return ;
		}
		Intent intent = new Intent();
		intent.setClass(PersonalCenterActivity_priritor.this, TouchGalleryActivity.class);
		TouchGallerySerializable touchGalleryItems = new TouchGallerySerializable();
		List<String> list = new ArrayList<String>();
		list.add(clickImg);
		touchGalleryItems.setItems(list);
		touchGalleryItems.setClickIndex(0);
		
		Bundle bundle = new Bundle();
		bundle.putSerializable("touchGalleryItems", touchGalleryItems);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	//获取初始化数据
	private void initData() {
		// The lists must exist before initNavData appends to them; initLocalData runs before the
		// presenter is built because it sets mParam, imStatus and from, which the constructor
		// takes.
		titles = new ArrayList<String>();
		mFragments = new ArrayList<BaseFragment>();
		initLocalData();
		initHeadViewData();
	}
	
	//初始化TabView
	public void initNavData() {
		// Own page uses the "my" titles; for others, sex 0 picks the his titles, 1 the her titles,
		// and any other value, or no presenter, the neutral ones. Each branch adds exactly two
		// titles, so calling this again appends two more titles and fragments.
		if(isSelf) {
			titles.add(getResources().getString(R.string.my_posts));
			titles.add(getResources().getString(R.string.mine_live_title));
		}else {
			if (mPresenter != null) {
				if (mPresenter.getOtherSex() == 0) {
					titles.add(getResources().getString(R.string.his_posts));
					titles.add(getResources().getString(R.string.his_live_title));
				}else if (mPresenter.getOtherSex() == 1) {
					titles.add(getResources().getString(R.string.her_posts));
					titles.add(getResources().getString(R.string.her_live_title));
				}else {
					titles.add(getResources().getString(R.string.other_posts));
					titles.add(getResources().getString(R.string.other_live_title));
				}
			}else {
				titles.add(getResources().getString(R.string.other_posts));
				titles.add(getResources().getString(R.string.other_live_title));
			}
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("param", mParam);
		
		// With two titles, i = 0 creates QCFocusFragment.newInstance(3, viewerUid, 1) and i = 1
		// creates a ContentFragment built from mParam.
		for (int i = 0; i < titles.size(); i++) {
			BaseFragment baseFragment;
			if (i == PERCENT_LIVE) {
				baseFragment = QCFocusFragment.newInstance(3, mParam.getViewerUid(),1);
				mFragments.add(baseFragment);
			}else {
				baseFragment = ContentFragment.newInstance(1,this, mParam);
				mFragments.add(baseFragment);
			}
		}
		// The adapter must be on the pager before the tab strip is bound to it, then the first tab
		// is selected.
		mPercenterAdapter = new PercenterAdapter(getSupportFragmentManager(), titles, mFragments);
		mViewPager.setAdapter(mPercenterAdapter);
		slidingtabstrip.setViewPager(mViewPager);
		mViewPager.setCurrentItem(PERCENT_LIVE);
	}
	
	//初始化本地数据
	private void initLocalData() {
		// Falls back to a long "param_userId" extra when no param was passed, building a param
		// with from 0. If neither is present mParam stays null and isSelf, imStatus and from keep
		// their defaults (false, 0, 0).
		mParam = (PersonPageParam) getIntent().getSerializableExtra(PARAM);
		mUser = SYUserManager.getInstance().getUser();
		long userId = getIntent().getLongExtra("param_userId", 0L);
		if (userId != 0L && mParam == null) {
			mParam = new PersonPageParam();
			mParam.setViewerUid(userId);
			mParam.setFrom(0);
		}

		if (mParam != null && mUser != null) {
			int formType = mParam.getFrom();
			if(formType == 1){
				from = 1;
			}
			long viewUid = mParam.getViewerUid();
			// Own page when the viewed uid equals the logged-in user's id; this hides the
			// follow/chat row and changes titles.
			if (viewUid == mUser.userId()) { //查看自己的其他页面
				isSelf = true;
			}else {//查看别人的页面
				isSelf = false;
			}
			// If getPersonStatus throws, imStatus stays 0 and updateImView is skipped, so the
			// follow/chat row keeps its layout visibility.
			try {
				imStatus = IMApi.getPersonStatus(mParam.getViewerUid());
				updateImView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void updateImView() {
		// The follow/chat row is hidden on one's own page or when the logged-in user's type is
		// "0".
		if (isSelf || "0".equals(mUser.userType())) { //自己关注或粉丝不显示
			percenter_focus_layout.setVisibility(View.GONE);
		}else {
			percenter_focus_layout.setVisibility(View.VISIBLE);
		}

		if (imStatus == 2) {
			percenter_menuBtn.setVisibility(View.VISIBLE);
			percenter_chat.setText("聊天");
			percenter_chat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicks are ignored while the progress helper is loading. With from 3 this
					// activity finishes instead of opening a chat.
					if (mProgressBarHelper!=null && mProgressBarHelper.isLoading) { //加载数据时不能点击
						return;
					}
					try {
						if (mParam.getFrom() == 3) {
							finish();
						}else {
							IMApi.personGotoIMChat(PersonalCenterActivity_priritor.this, mParam.getViewerUid());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}else {
			percenter_menuBtn.setVisibility(View.INVISIBLE);
		}
		
		// Status 3 relabels the chat view and makes it add the viewed user as a friend; the menu
		// button stays invisible from the branch above.
		if (imStatus == 3) {
			percenter_chat.setText("添加好友");
			percenter_chat.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mProgressBarHelper!=null && mProgressBarHelper.isLoading) { //加载数据时不能点击
						return;
					}
					try {
						IMApi.addFriend(PersonalCenterActivity_priritor.this, mParam.getViewerUid());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

	}
	
	
	//初始化头部View数据
	private void initHeadViewData() {
		// The presenter gets this activity as its view plus the param, IM status and from value,
		// then starts the first header load.
		mPresenter = new PercenterPresenter(this,mParam,imStatus,from);
		mPresenter.start(PERCENTER_TOP_GET);
	}
	
	private void initView() {
		rootView = (RelativeLayout) findViewById(R.id.activity_main);
		percenter_bg = (ImageView) findViewById(R.id.percenter_bg);
		percenter_mask = (ZSImageView) findViewById(R.id.percenter_mask);
		//SwipeRefreshLayout
		percenter_srl = (SwipeRefreshLayout)findViewById(R.id.percenter_srl);
		percenter_backBtn = (ImageButton) findViewById(R.id.percenter_backBtn);
		percenter_menuBtn = (ImageButton) findViewById(R.id.percenter_menuBtn);
		percenter_title = (TextView) findViewById(R.id.percenter_title);
		dragtopview = (DragTopView) findViewById(R.id.dragtopview);
		ll_top_view = (LinearLayout) findViewById(R.id.ll_top_view);
		ll_content_view = (LinearLayout) findViewById(R.id.ll_content_view);
		
		percenter_head_img = (ZSImageView) findViewById(R.id.percenter_head_img);
		percenter_nickname = (TextView) findViewById(R.id.percenter_nickname);
		percenter_gender = (ImageView) findViewById(R.id.percenter_gender);
		percenter_grade = (TextView) findViewById(R.id.percenter_grade);
		percenter_signature = (TextView) findViewById(R.id.percenter_signature);
		percenter_focus = (TextView) findViewById(R.id.percenter_focus_count);
		percenter_follow = (TextView) findViewById(R.id.percenter_follow_count);
		percenter_focus_layout = (LinearLayout) findViewById(R.id.percenter_focus_layout);
		percenter_attention = (TextView) findViewById(R.id.percenter_attention);
		percenter_chat = (TextView) findViewById(R.id.percenter_chat);
		
		slidingtabstrip = (PagerSlidingTabStrip)findViewById(R.id.slidingtabstrip);
		mViewPager = (CustomViewPager)findViewById(R.id.view_pager);
		ll_data_loading = (LinearLayout) findViewById(R.id.ll_data_loading);
		rl_percenter_title = (RelativeLayout) findViewById(R.id.rl_percenter_title);
		
		// The error/empty helper starts hidden; showError and showEmpyError reveal it, loadDone
		// hides it again.
		mProgressBarHelper = new ProgressBarHelper(PersonalCenterActivity_priritor.this,
				ll_data_loading);
		mProgressBarHelper.goneLoading();
		
		mLoading = new CustomLoading(this);
		// Full-size loading overlay placed 50 dp below the top, with the dp value converted to
		// pixels; loadding() starts it right away, so isLoadding is true until the presenter calls
		// loadDone.
		RelativeLayout.LayoutParams loadingLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		loadingLayoutParams.topMargin = DeviceUtil.dip2px(PersonalCenterActivity_priritor.this, 50);
		mLoading.setLayoutParams(loadingLayoutParams);
		rootView.addView(mLoading, loadingLayoutParams);
		loadding();
		
		percenter_srl.setColorSchemeColors(getResources().getColor(com.zensarix.sdk.R.color.white));
		percenter_srl.setProgressBackgroundColorSchemeColor(getResources().getColor(R.color.gray_4e));
	
		percenter_srl.setEnabled(true);
	}
	/**
	 * Returns null until initNavData has created the adapter.
	 */
	private BaseFragment getCurrentFragment() {
		BaseFragment curFragment = null;
		if(mPercenterAdapter!=null){
			curFragment=(BaseFragment)mPercenterAdapter.getItem(mViewPager.getCurrentItem());
		}
		return curFragment;
	}
	/**
	 * 为当前内容页设置吸顶监听，以切换DragTopView的触摸模式
	 * */
	private void isAttachTop() {
		// Only a ContentFragment gets the listener; when the focus tab is shown, the touch mode
		// keeps whatever value it last had.
		BaseFragment curFragment = getCurrentFragment();
		if(curFragment==null)
			return;
		
		if(curFragment instanceof ContentFragment){
			((ContentFragment)curFragment).setOnAttachListener(new ContentFragment.OnAttachListener() {

				@Override
				public void onAttach(boolean isAttach) {
					onEvent(isAttach);
				
				}
			});
		}
	}
	
	/**
	 * Hands the content fragment's attach flag to the panel as its touch mode.
	 */
	private void onEvent(boolean isAttach) {
		if(dragtopview != null) {
			dragtopview.setTouchMode(isAttach);
		}
	}
	
	/**
	 * These getters give the header widgets to the IPercenterView holder, such as mPresenter,
	 * which receives this activity in its constructor.
	 */
	@Override
	public ImageView getPercenterBg() {
		return percenter_bg;
	}

	@Override
	public ZSImageView getPercenterMask() {
		return percenter_mask;
	}

	@Override
	public ZSImageView getPercenterHeadImg() {
		return percenter_head_img;
	}
	@Override
	public TextView getPercenterTitle() {
		return percenter_title;
	}
	@Override
	public ImageView getPercenterGender() {
		return percenter_gender;
	}

	@Override
	public TextView getPercenterGrade() {
		return percenter_grade;
	}

	@Override
	public TextView getPercenterSignature() {
		return percenter_signature;
	}

	@Override
	public TextView getPercenterNick() {
		return percenter_nickname;
	}

	@Override
	public TextView getFocusCount() {
		return percenter_focus;
	}
	
	@Override
	public TextView getFollowCount() {
		return percenter_follow;
	}

	@Override
	public void showEmpyError() {
		if (!CMainHttp.getInstance().isNetworkAvailable(
				PersonalCenterActivity_priritor.this)) {
			mProgressBarHelper.showNetError();
		} else {
			mProgressBarHelper.showNoData();
		}
	}

	@Override
	public void loadding() {
		if(mLoading != null) {
			mLoading.setLoadingAnim();;
			isLoadding = true;
		}
	}

	@Override
	public void loadDone() {
		if(mLoading != null) {
			mLoading.clearLoadingAnim();;
			isLoadding = false;
		}
		if (mProgressBarHelper != null) {
			mProgressBarHelper.goneLoading();
		}
	}
	
	@Override
	public void showError() {
		if(mProgressBarHelper != null) {
			mProgressBarHelper.showNetError();
		}
	}

	@Override
	public TextView getFocusView() {
		return percenter_attention;
	}
	
	@Override
	public SwipeRefreshLayout getRefreshLayout() {
		return percenter_srl;
	}

	@Override
	public LinearLayout getTopView() {
		return ll_top_view;
	}

	@Override
	public LinearLayout getContentView() {
		return ll_content_view;
	}

	@Override
	public DragTopView getDragTopView() {
		return dragtopview;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.percenter_backBtn:
			onBackPressed();
			break;
		case R.id.percenter_attention:
			if(mPresenter != null) mPresenter.requestFocus(mPresenter.isAttention());
			break;
		case R.id.percenter_menuBtn:
			if(menu == null) {
				menu = new PersonalCenterImAlertMenu(this);
			}
			// Drop offset is title bar height plus 48 dp, minus space_12; for example, a 72 px
			// bar, 144 px for 48 dp and 36 px for space_12 give 180 px.
			int titlebarHeight = Utils.getTitleBarHeight(this);
			int offsetY = titlebarHeight + DeviceUtil.dip2px(this, 48);
			int offsetX = getResources().getDimensionPixelOffset(R.dimen.space_12);
			menu.showTopDialog(percenter_menuBtn, offsetY - offsetX);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // 备注修改返回。
				if(data != null){
					String name = data.getStringExtra("ImModifyNoteName");
					if(StringUtils.isNotEmpty(name)) {
						percenter_nickname.setText(name);
						percenter_nickname.setVisibility(View.VISIBLE);
						if (imStatus == 2) {
							percenter_title.setText(String.format(getResources().getString(R.string.others_info_home), name));
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
}
