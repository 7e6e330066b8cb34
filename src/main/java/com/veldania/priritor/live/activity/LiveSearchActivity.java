/*
 * Searches live items and groups by keyword and shows them in two sections, a grid for lives and a
 * list for groups, with one more page loaded each time the scroll view reaches the bottom. A
 * search started from the keyboard action or the search label calls startSearch. It clears both
 * adapters and sends request id 10039 with no sort info. Later pages send the last item's sort
 * info instead. onHttpResponse takes only id 10039, appends the page to the adapters, and updates
 * the section headers and the footer. The startSearch flag tells a fresh search apart from a page
 * load, and isLoadingData stops two page requests from overlapping.
 */
package com.veldania.priritor.live.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.LiveAlbumAdapter;
import com.veldania.priritor.live.adapters.LiveSearchAdapter;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveSearchRequest;
import com.veldania.priritor.live.net.resp.LiveSearchResultResp;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.InvokeUtils;
import com.veldania.priritor.live.utils.NetUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.views.BottomScrollView;
import com.veldania.priritor.live.views.ScrollerGridView;
import com.veldania.priritor.live.views.ScrollerListView;
import com.veldania.priritor.live.views.customviews.BallSpinLoadingView;
import com.veldania.priritor.live.views.pulltorefresh.CFootView;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

public class LiveSearchActivity extends BaseActivity implements
		IRequst, View.OnClickListener, AdapterView.OnItemClickListener {

	ImageButton goBack;
	private EditText etSearch;
	private ScrollerGridView mGridView;
	private ScrollerListView mListView;
	private CFootView footerView;
	private ImageView mIvEditDelete;

	private LiveSearchAdapter mLiveSearchAdapter;
	private LiveAlbumAdapter mLiveAlbumAdapter;

	/**
	 * Both lists are replaced in onHttpResponse by the latest page's lists. Paging then reads the
	 * sort cursor from the last page only.
	 */
	ArrayList<BaseDelegatedMod> liveList = new ArrayList<BaseDelegatedMod>();
	ArrayList<BaseDelegatedMod> groupList = new ArrayList<BaseDelegatedMod>();
	private TextView liveTv;
	private TextView albumTv;
	private InputMethodManager mInputMethodManager;
	private BottomScrollView mScrollView;
	/**
	 * Taken from each response. It allows a bottom-scroll load only while the server reports more
	 * pages.
	 */
	private boolean hasMore;
	/**
	 * Set in getData and cleared on response or error. While true, scrolling to the bottom starts
	 * no new request.
	 */
	private boolean isLoadingData;
	BallSpinLoadingView loading;
	private String keyword;
	/**
	 * True for a fresh search and false for a next-page load. It decides whether a response clears
	 * the adapters and whether an empty result shows a toast.
	 */
	boolean startSearch = false;

	public static void invoke(Context context) {
		final Intent intent = new Intent(context, LiveSearchActivity.class);
		context.startActivity(intent);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);

		initView();
		initData();
		initListenr();
		showSoft();
	}

	private void showSoft() {
		showSoftInputForce(etSearch);
		// Focus is requested now, but the keyboard itself is shown by the delayed runnable in
		// showSoftInputForce.
		etSearch.requestFocus();
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	if (etSearch != null)
    		etSearch.clearFocus();

    }
    @Override
    protected void  onStart(){
    	super.onStart();
    	setStateBarColor(getResources().getColor(R.color.discover_bg));
    }

    @Override
    protected void onPause() {
        super.onPause();
		if (etSearch != null)
			etSearch.clearFocus();

    }

    private void initView() {
		goBack = (ImageButton) findViewById(R.id.goBack);
		SkinUtils.renderImage(this, goBack, R.drawable.imgbtn_goback_normal,
				R.drawable.imgbtn_goback_selected);
		etSearch = (EditText) findViewById(R.id.search_edit);
		mIvEditDelete = (ImageView) findViewById(R.id.search_edit_delete);
		mGridView = (ScrollerGridView) findViewById(R.id.search_live);
		mListView = (ScrollerListView) findViewById(R.id.search_album);
		liveTv = (TextView) findViewById(R.id.search_live_tv);
		
		Drawable drawable = SkinUtils.tintDrawableWithMainColor(this, R.drawable.live_search_icon);
        // setCompoundDrawables draws using the drawable's bounds. Without setBounds the icon has
        // zero size and does not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		liveTv.setCompoundDrawables(drawable, null, null, null);
		albumTv = (TextView) findViewById(R.id.search_album_tv);
		
		Drawable drawable2 = SkinUtils.tintDrawableWithMainColor(this, R.drawable.live_search_album_icon);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
		albumTv.setCompoundDrawables(drawable2, null, null, null);
		mScrollView = (BottomScrollView) findViewById(R.id.scrollView);
		loading = (BallSpinLoadingView) findViewById(R.id.loadingView);
		// The footer is only created here. It is added to the list in onHttpResponse once a
		// response reports more pages.
		footerView = new CFootView(mContext);
		footerView.initView();
	}

	public void setLoadingAnim() {
		loading.setVisibility(View.VISIBLE);
	}

	public void clearLoadingAnim() {
		loading.setVisibility(View.GONE);
	}

	private void initData(){
		mLiveSearchAdapter = new LiveSearchAdapter(mContext, liveList);
		mGridView.setAdapter(mLiveSearchAdapter);
		
		mLiveAlbumAdapter = new LiveAlbumAdapter(mContext, groupList);
		mListView.setAdapter(mLiveAlbumAdapter);
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void initListenr(){
		goBack.setOnClickListener(this);
		TextView searchTv = (TextView) findViewById(R.id.searchTv);
		searchTv.setTextColor(SkinUtils.getMainColor(this));
		searchTv.setOnClickListener(this);
		mIvEditDelete.setOnClickListener(this);

		mInputMethodManager = (InputMethodManager) this.getSystemService(
				Context.INPUT_METHOD_SERVICE);

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				boolean visible = !TextUtils.isEmpty(s.toString());
				// INVISIBLE keeps the delete icon's space, so the edit box does not shift as it
				// appears.
				mIvEditDelete.setVisibility(visible ? View.VISIBLE:View.INVISIBLE);
			}
		});
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
				// IME_NULL covers the hardware Enter key. For key events only ACTION_DOWN starts a
				// search, and other actions are consumed with true, so one press searches once.
				switch (i) {
				case EditorInfo.IME_NULL:
				case EditorInfo.IME_ACTION_GO:
				case EditorInfo.IME_ACTION_SEARCH:
				case EditorInfo.IME_ACTION_SEND:
				case EditorInfo.IME_ACTION_DONE:
					if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					hideSoft(textView);
                    startSearch();
					return true;
				}
				return false;
			}
		});

		etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				// startSearch clears focus, so this also hides the keyboard after each search.
				if (v.getId() == R.id.search_edit && !hasFocus) {
					hideKeyboard();
				}
			}
		});

		mScrollView.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {

			@Override
			public void onScrollBottomListener(boolean isBottom) {

				if (isBottom && hasMore && !isLoadingData){
					footerView.setLoading();
					isLoadingData = true;
					JsonObject jsonObject = null;
					// The cursor comes from groupList if the last page had groups, otherwise from
					// liveList. For example, a page with 0 groups and 5 lives takes the fifth live
					// item's sort info.
					if (groupList.size() > 0 ) {
						jsonObject = InvokeUtils.getLastSortInfo(groupList);
					} else {
						jsonObject = InvokeUtils.getLastSortInfo(liveList);
					}
					// Marks this as a page load, so the response appends instead of clearing.
					startSearch = false;
					getData(keyword, jsonObject);
				}
			}
		});

		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				hideSoft();
				// Returns false so the scroll view still gets the touch and scrolls.
				return false;
			}
		});

		mGridView.setOnItemClickListener(this);

		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// List positions are one past adapter indices, so position 1 maps to item 0.
				// Position 0 and any position past the count are ignored.
				if (mLiveAlbumAdapter.getCount() <= 0)
					return;
				// This shares the static throttle with the grid, so a click in either list blocks
				// the other for 2 seconds.
				if (!LiveSearchActivity.isFastDoubleClick()) {
					if (position >= 1 && position <= mLiveAlbumAdapter.getCount()) {
						BaseDelegatedMod item = mLiveAlbumAdapter.getItem(position - 1);
						if (item != null) {
							InvokeUtils.invoke(mContext, item);
						}
					}
				} 
			}
		});
	}

	private void hideSoft(TextView textView) {
		InputMethodManager imm = (InputMethodManager) textView.getContext().
				getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(textView.getApplicationWindowToken() , 0);
		}
	}

    private void startSearch() {

        etSearch.clearFocus();
        // The trimmed keyword is stored in the field and reused for every later page request.
        keyword = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(keyword.trim())) {
            SXBToast.showShort(mContext, "请输入搜索内容");
        } else {
            if (NetUtils.isNetworkAvailable(mContext)){
				// Old results are cleared and both headers hidden before the request, so nothing
				// stale shows while the spinner runs.
				mLiveSearchAdapter.clear();
				mLiveAlbumAdapter.clear();
                liveTv.setVisibility(View.GONE);
                albumTv.setVisibility(View.GONE);
                setLoadingAnim();
                footerView.setLoadDone();
                startSearch = true;
				getData(keyword, null);
			} else {
				SXBToast.showShort(mContext, "暂无网络");
			}
        }
    }

	private void getData(String keyword, JsonObject jsonObject){
		isLoadingData = true;
		// The id 10039 is how onHttpResponse and onHttpError recognise this request. They ignore
		// all other ids.
		BaseRequst request = new LiveSearchRequest(10039, this);
		((LiveSearchRequest)request).setParams(keyword, jsonObject);
		OKhttpHelper.getInstance().doRequest(mContext, request );
	}

	// 收起键盘
	private void hideKeyboard() {
		((InputMethodManager) (mContext)
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(etSearch.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// onTouchEvent only gets touches that no child view consumed. A tap on empty space
			// hides the keyboard.
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				mInputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onHttpResponse(BaseRequst requst) {

		int requestId = requst.getRequestId();
		if (requestId != 10039) {
			return;
		}

		clearLoadingAnim();
		// This cast assumes a response for id 10039 is always a LiveSearchResultResp.
		LiveSearchResultResp baseResponse = (LiveSearchResultResp) requst.getBaseResponse();
		mListView.setVisibility(View.VISIBLE);
		liveList = baseResponse.getLiveList();
		groupList = baseResponse.getGroupList();
    	// The empty-result toast shows only for a fresh search, not when a later page comes back
    	// empty.
    	if (groupList.size() == 0 && liveList.size() == 0 && startSearch) {
			SXBToast.showShort(mContext, "暂无相关数据");
		}
    	// A fresh search clears again here, so only this response's items are shown.
    	if (startSearch) {
    		mLiveSearchAdapter.clear();
			mLiveAlbumAdapter.clear();
		}
		hasMore = baseResponse.isHasMore();
		// addAll appends. On page loads the new page is added after the earlier items.
		mLiveSearchAdapter.addAll(liveList);
		mLiveAlbumAdapter.addAll(groupList);

		if (mLiveSearchAdapter.getCount() > 0) {
			liveTv.setVisibility(View.VISIBLE);
		} else {
			liveTv.setVisibility(View.GONE);
		}
		if (mLiveAlbumAdapter.getCount() > 0) {
			albumTv.setVisibility(View.VISIBLE);
		} else {
			albumTv.setVisibility(View.GONE);
		}

		if (hasMore){
			// Checking the footer count keeps the footer from being added twice over several
			// pages.
			if (mListView.getRefreshableView().getFooterViewsCount() == 0){
				mListView.getRefreshableView().addFooterView(footerView);
			}
		} else {
			// When there are no more pages the footer switches to its done state but stays in the
			// list.
			footerView.setLoadDone();
		}
		isLoadingData = false;
	}
	
	@Override
	public void onHttpError(BaseRequst requst) {
		
		int requestId = requst.getRequestId();
		if (requestId != 10039) {
			return;
		}
		
		// Clearing the flag lets the next scroll to the bottom try the page again.
		isLoadingData = false;
		clearLoadingAnim();
		
	}

	@Override
	public void onBackPressed(){
		super.onBackPressed();

		// Hides the keyboard after the default back handling has started finishing the activity.
		hideSoft();
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == R.id.goBack) {
			hideSoft();
			this.finish();
		} else if (id == R.id.searchTv) {
			hideKeyboard();
            startSearch();
		} else if (id == R.id.search_edit_delete) {
			// Emptying the text also hides the delete icon through the TextWatcher.
			keyword = "";
			etSearch.setText("");
		}
	}

	private static long lastClickTime;
	/**
	 * Static, so every instance and both lists share one timestamp. A click within 2000 ms of the
	 * last accepted click is rejected and does not reset the timer. Clicks at 0, 1500 and 2100 ms
	 * are accepted, rejected and accepted.
	 */
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();
	    if (time - lastClickTime < 2000) {
	        return true;
	    } else { 
		    lastClickTime = time;
		    return false;
	    }
	    
	}

	// 收起当前焦点所在窗口的输入法
	private void hideSoft() {
		InputMethodManager imm = (InputMethodManager)mContext.
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus is null right after startSearch clears focus, so this call can do
		// nothing then.
		if (getCurrentFocus() != null) {
			// Nothing is hidden when no view has focus.
			imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 延迟显示软键盘
	 * @param editText 需要输入的编辑框
	 */
	public void showSoftInputForce(final EditText editText){

		// The runnable is posted to the view's handler and asks for the keyboard 900 ms later on
		// the UI thread.
		editText.postDelayed(new Runnable() {
			@Override
			public void run() {
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(editText, 0);
			}
		}, 900);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!LiveSearchActivity.isFastDoubleClick()) {
				BaseDelegatedMod item = null;
		// Only grid clicks give an item, and grid positions map straight to adapter indices with
		// no offset.
		if (parent instanceof ScrollerGridView) {
			item = mLiveSearchAdapter.getItem(position);
				}
		if (item != null) {
			InvokeUtils.invoke(mContext, item);
		}
		}
	}
}
