/*
 * Loads the community post list through a CommunityNavRequest with id 10023 and feeds the result
 * into the view's ListViewAdapter. Paging combines pno and psize with the id of the last row from
 * getLastId; a first load or click refresh switches to pull-to-refresh mode, which resets pno to 1
 * and sends "0" as the last id. The response is a positional list whose index 0 holds hasMore and
 * indices 1 to 4 hold carousel, focus, post and hot-search lists, and the refresh flags decide
 * whether posts replace or extend the list.
 */
package com.veldania.priritor.activeshow.presenter;

import android.view.View;

import com.veldania.priritor.activeshow.fragment.CommunityFragment;
import com.veldania.priritor.activeshow.net.CommunityNavRequest;
import com.veldania.priritor.activeshow.view.ICommunityPost;
import com.veldania.priritor.adapter.baselistadapter.ListViewAdapter;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.CrouselItemBean;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.List;

public class CommunityPostPresenter implements IVolleyResponse, CommunityPostPresenterInterface {
	private int pno = 1;// 分页
	private int psize = 10;// 条数
	private ICommunityPost communityPost;
	private boolean isFirst = true;
	private boolean isClickRefresh = false;
	private boolean hasMore;
	private boolean pullToRefresh;
	private ListViewAdapter mListViewAdapter;
	private CommunityFragment mCommunityFragment;
	private String srp_id;
	private String tag_id;
	private boolean isLoadAll = false;

	public CommunityPostPresenter(CommunityFragment context, ICommunityPost view) {
		mCommunityFragment = context;
		communityPost = view;
		srp_id = mCommunityFragment.getSrp_id();
		tag_id = mCommunityFragment.getTagId();
		mListViewAdapter = communityPost.getListViewAdapter();
	}

	@Override
	public void start(int goup) {
		// Entering pull-to-refresh mode here makes getLastId return "0" and pno 1, so the request
		// fetches the first page.
		if (isFirst || isClickRefresh) { // 如果是第一次初始化或者强制刷新（点击tab）时显示loading状态
			communityPost.setLoadding();
			setPullToRefresh(true);
		}
		getListFromNet();
	}

	private void getListFromNet() {
		CommunityNavRequest request = new CommunityNavRequest(
				10023, this);
		// getLastId is read when the request is built, so it reflects the rows already shown; e.g.
		// a last row with id 42 sends "42".
		request.addParams(srp_id, getLastId(), pno, psize, tag_id);
		CMainHttp.getInstance().doRequest(request);
	}

	public String getLastId() {
		int size;
		List<BaseListData> temp = null;
		long id = 0;
		if (null == mListViewAdapter) {
			return "0";
		}
		if (pullToRefresh) {
			return "0";
		}
		temp = mListViewAdapter.getDatas();
		if (temp == null) {
			return "0";
		}
		size = temp.size();

		if (size == 0) {
			return "0";
		} else {
			BaseListData item = temp.get(size - 1);
			id = item.getId();
		}
		return id + "";
	}

	public boolean isPullToRefresh() {
		return pullToRefresh;
	}

	@Override
	public void setPullToRefresh(boolean isPullToRefresh) {
		this.pno = 1;
		this.pullToRefresh = isPullToRefresh;

	}

	public boolean isClickRefresh() {
		return isClickRefresh;
	}

	@Override
	public void setClickRefresh(boolean isClickRefresh) {
		this.isClickRefresh = isClickRefresh;
	}

	public boolean isFirst() {
		return isFirst;
	}

	@Override
	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	private void getCommunityPageListSuccess(IRequest request) {
		List mList = (List) request.getResponse();
		// Index 0 of the response list carries the hasMore flag as a Boolean.
		hasMore = (Boolean) mList.get(0);
		if (pullToRefresh || isFirst || isClickRefresh) {
			isFirst = false;
			pullToRefresh = false;
			isClickRefresh = false;
			updateDataToAdapter(request, 0);
		} else {
			updateDataToAdapter(request, 1);
		}
	}

	private void refreshComplete() {
		if (communityPost != null) {
			// Both the drag layout and the progress view are used without null checks, so the view
			// has to provide them.
			communityPost.getDragTopLayout().onRefreshComplete();
			communityPost.getRefreshProgress().setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isHasMore() {
		return hasMore;
	}

	private void updateDataToAdapter(IRequest req, int flag) {

		List mList = (List) req.getResponse();
		// Positions are fixed: 1 carousel, 2 focus, 3 posts, 4 hot search; only the post list
		// reaches the adapter.
		List<BaseListData> carouslist = (List<BaseListData>) mList.get(1);
		List<BaseListData> focuslist = (List<BaseListData>) mList.get(2);
		List<BaseListData> postlist = (List<BaseListData>) mList.get(3);
		List hotsearchlist = (List) mList.get(4);

		if (postlist != null && !postlist.isEmpty()) {
			communityPost.setLoadDone();
			if (flag == 0) {
				mListViewAdapter.clear();
				setDatas(carouslist, focuslist, postlist);
			} else {
				communityPost.setFootDone();
				mCommunityFragment.setIsloadding(false);
				mListViewAdapter.addLast(postlist);
			}
			// pno advances only after a non-empty page, so the next load-more asks for the
			// following page; after the first page it becomes 2.
			pno++;
		}
		// With psize 10, a page of 7 posts marks the end of the list.
		if (postlist == null || postlist.isEmpty() || postlist.size() < psize) {// 如果返回的数据量如果小于请求量或者数据为空
			isLoadAll = true;// 加载完
			if (mListViewAdapter.getCount() != 0) {// 如果adapter不为空,则显示footview
				communityPost.setFootDone();
			}
		}
		if ((postlist == null || postlist.size() == 0) && mListViewAdapter.getCount() == 0) {
			communityPost.showEmptyData();
		}
		mListViewAdapter.notifyDataSetChanged();
	}

	private void setDatas(List<BaseListData> carouslist, List<BaseListData> focuslist,
			List<BaseListData> postlist) {
		if (focuslist != null && focuslist.size() > 0) {
			CrouselItemBean crouselItemBean = new CrouselItemBean();
			crouselItemBean.setViewType(20);
			crouselItemBean.setFocus(focuslist);
			carouslist.add(0, crouselItemBean);
		}
		mListViewAdapter.setData(postlist);
	}

	@Override
	public void onHttpResponse(IRequest request) {
		switch (request.getmId()) {
		case 10023:
			getCommunityPageListSuccess(request);
			refreshComplete();
			break;

		default:
			break;
		}
	}

	@Override
	public void onHttpStart(IRequest request) {

	}

	@Override
	public void onHttpError(IRequest request) {
		switch (request.getmId()) {

		// Any failure of request 10023 shows the empty view, whether or not rows are already
		// listed.
		case 10023:
			if (communityPost != null) {
				communityPost.setLoadDone();
				communityPost.showEmptyData();
			}
			refreshComplete();
			break;
		default:
			break;
		}

	}

}
