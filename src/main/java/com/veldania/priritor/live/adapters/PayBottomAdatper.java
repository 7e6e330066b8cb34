/*
 * Builds the pages of the live meeting's bottom pager: two fixed tabs, description and chat, then
 * configurable tabs such as goods or web pages given once by the caller. Each page is inflated by
 * its type and handed to BottomControllerPresenter for setup; the presenter receives this adapter
 * in the constructor. Views are cached per position, and getItemPosition reports their cached key,
 * so pages left unchanged stay in place on a refresh. addConfigurablePageViewAndRefresh rebuilds
 * the tab list and notifies the pager and an optional listener; a configured goods tab waits for
 * setHasGoods(true).
 */
package com.veldania.priritor.live.adapters;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.presenters.BottomControllerPresenter;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;

public class PayBottomAdatper extends PagerAdapter {

	/**
	 * The POS_ values are PageInfo types. instantiateItem uses the cached goods view at whichever
	 * position holds the goods tab.
	 */
	public static final int POS_DESC = 0;
	public static final int POS_LIVE = 1;
	public static final int POS_GOODS = 2;

	/**
	 * A web tab loads the url held in its PageInfo.
	 */
	public static final int POS_WEB = 3;

	/**
	 * Set only by setHasGoods(true) and never reset; setHasGoods(false) changes nothing.
	 */
	boolean hasGoods = false;

	public static interface PageDataSetChangeListener {
		void pageDataSetChange();
	}

	/**
	 * Prebuilt by initGoodsView and used when a goods tab is first instantiated.
	 */
	private View cacheGoodsView = null;

	private PageDataSetChangeListener mPageDataSetChangeListener;

	private ArrayList<PageInfo> mConfigurablePageInfo = null;

	private LiveMeetingActivity mAct = null;

	/**
	 * Views are cached by position and kept after destroyItem, so each position is inflated only
	 * once until the configurable tabs are rebuilt.
	 */
	private SparseArray<View> viewCaches = new SparseArray<View>();

	public void setPageDataSetChangeListener(
			PageDataSetChangeListener pageDataSetChangeListener) {
		this.mPageDataSetChangeListener = pageDataSetChangeListener;
	}

	private final BottomControllerPresenter bottomControllerPresenter;

	private ArrayList<PageInfo> mPageInfos = new ArrayList<PageInfo>();

	public PayBottomAdatper(LiveMeetingActivity act,
			BottomControllerPresenter bottomControllerPresenter) {
		super();
		this.mAct = act;
		this.bottomControllerPresenter = bottomControllerPresenter;
		bottomControllerPresenter.setAdapter(this);
		initPageInfos();
	}

	private void initPageInfos() {
		mPageInfos.add(new PageInfo(POS_DESC, "简介"));
		mPageInfos.add(new PageInfo(POS_LIVE, "交流"));
	}

	public void initGoodsView() {
		// initView takes a position, so this builds the tab at index 2, the first configurable
		// one; with only the two fixed tabs, mPageInfos.get throws IndexOutOfBoundsException.
		cacheGoodsView = initView(POS_GOODS);
	}

	/** 设置有无商品 */
	public void setHasGoods(boolean has) {
		if (Utils.equals(Boolean.valueOf(has), Boolean.valueOf(hasGoods))) {
			return;
		}
		// Only the change to true acts: it appends the configurable tabs, including a goods tab
		// that setConfigurablePageView held back.
		if (has) {
			hasGoods = true;
			addConfigurablePageViewAndRefresh();
		}
	}

	/** 移除商品 */
	public void removeGoodsPage() {
		// Needs setConfigurablePageView to have run first, or mConfigurablePageInfo is null. It
		// edits the caller's list in place, since the list is held by reference.
		for (Iterator<PageInfo> it = mConfigurablePageInfo.iterator(); it
				.hasNext();) {
			if (it.next().getType() == POS_GOODS) {
				it.remove();
			}
		}
		addConfigurablePageViewAndRefresh();
	}

	/** 添加一些可以配置的tab */
	public void setConfigurablePageView(ArrayList<PageInfo> pageViews) {
		// Only the first call counts. If the list contains a goods tab, appending it waits for
		// setHasGoods(true), unless that was already called, or removeGoodsPage.
		if (mConfigurablePageInfo == null) {
			this.mConfigurablePageInfo = pageViews;
			// This local shadows the field; the check below compares the list's goods tab with the
			// field.
			boolean hasGoods = false;
			for (PageInfo pageInfo : pageViews) {
				if (pageInfo.getType() == POS_GOODS) {
					hasGoods = true;
				}
			}
			if (!hasGoods || this.hasGoods) {
				addConfigurablePageViewAndRefresh();
			}
		}
	}

	public void addConfigurablePageViewAndRefresh() {
		if (mConfigurablePageInfo != null) {
			// Replaces the tabs after the two fixed ones with the configurable tabs.
			for (int i = 2; i < mPageInfos.size(); i++) {
				// Drops cached views beyond the fixed tabs so the new tabs are inflated afresh;
				// positions 0 and 1 keep their views.
				viewCaches.remove(i);
			}
			// subList().clear() removes those entries from mPageInfos itself.
			mPageInfos.subList(2, mPageInfos.size()).clear();
			mPageInfos.addAll(mConfigurablePageInfo);
			notifyDataSetChanged();
			if (mPageDataSetChangeListener != null) {
				mPageDataSetChangeListener.pageDataSetChange();
			}
		}
	}

	public boolean isHasGoods() {
		return hasGoods;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return mPageInfos.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// A view still cached keeps its key, so the description view stays at 0. A view dropped
		// during a rebuild gives POSITION_NONE, and the pager destroys it.
		int index = viewCaches.indexOfValue((View) object);
		return index >= 0 ? viewCaches.keyAt(index) : POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Cached views are reused after destroyItem, so each position is inflated only once.
		View view = viewCaches.get(position);
		if (view == null) {
			// The first goods tab takes the prebuilt view when initGoodsView was called.
			if (mPageInfos.get(position).getType() == POS_GOODS
					&& cacheGoodsView != null) {
				view = cacheGoodsView;
			} else {
				view = initView(position);
			}
			viewCaches.put(position, view);
		}
		container.addView(view);

		return view;
	}

	public PageInfo getInfoByPosition(int position) {
		return mPageInfos.get(position);
	}

	private View initView(int position) {
		View view = null;
		PageInfo pageInfo = mPageInfos.get(position);
		switch (pageInfo.getType()) {
		case POS_DESC:
			view = View.inflate(mAct, R.layout.live_meeting_bottom_desc, null);
			bottomControllerPresenter.initDescView(view);
			break;
		case POS_LIVE:
			view = View.inflate(mAct, R.layout.live_meeting_bottom_comment,
					null);
			bottomControllerPresenter.initLiveView(view);
			break;
		case POS_GOODS:
			view = View.inflate(mAct, R.layout.live_meeting_bottom_goods, null);
			bottomControllerPresenter.initGoodsView(view);
			break;
		case POS_WEB:
			view = View.inflate(mAct, R.layout.live_meeting_bottom_web, null);
			// For one specific app id and a tab titled with the shop-goods label, the web view
			// gets an empty URL instead of the tab's own.
			if ("com.jiqirenshangcheng".equals(LiveServicesHelper.getAppid())
					&& TextUtils.equals("店铺商品", pageInfo.getTitle())) {
				bottomControllerPresenter.initWebView(view, "");
			} else {
				bottomControllerPresenter.initWebView(view, pageInfo.getUrl());
			}
			break;
		default:
			// An unknown type yields a null view.
			view = null;
			break;
		}
		return view;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		PageInfo info = mPageInfos.get(position);
		// get throws for a bad position, so null comes back only if a null PageInfo was stored.
		return info != null ? info.getTitle() : null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached; it stays in viewCaches for the next instantiateItem.
		container.removeView((View) object);
	}

	public void onDestroy() {
		if (bottomControllerPresenter != null) {
			bottomControllerPresenter.onDestroy();
		}
	}

	/**
	 * Describes one tab: a POS_ type, its title, and a url that only POS_WEB pages read.
	 */
	public static class PageInfo {
		private int type;
		private String title;
		private String url;

		/**
		 * Leaves url null, which suits the non-web tabs.
		 */
		public PageInfo(int type, String title) {
			this.title = title;
			this.type = type;
		}

		public PageInfo(int type, String title, String url) {
			this.type = type;
			this.title = title;
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
