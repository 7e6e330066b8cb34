/*
 * Hosts a search screen with an edit box on top and three child fragments stacked in one
 * container, only one of them shown at a time: history and hot content (SearchShowFragment),
 * typing tips (CloudChainSearchTipFragment) and paged results (SearchDataFragment). Once the view
 * exists it requests the module's search configuration. The response, or on error the cached copy
 * or built-in defaults, becomes mPropertyInfo, and only then are the child fragments built. Typing
 * goes through the TextWatcher methods to switch between the show and tip pages. An editor action,
 * a tip click or a SearchShowView call ends in searchResult, and each search started from the box
 * is appended to a comma-separated history in shared preferences.
 */
package com.veldania.priritor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritor.special.fragment.CloudChainSearchTipFragment;
import com.priritor.special.interfaceviews.OnSearchTipListener;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.util.JSONUtils;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.module.SearchModulePropertyInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.search.SearchModulePropertyRequest;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYInputMethodManager;

public class SearchAllFragment extends BaseTabFragment implements TextWatcher,
		View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener,
		IVolleyResponse, SearchShowFragment.SearchShowView, OnSearchTipListener {

	/**
	 * Argument key under which newInstance stores the module uuid that onCreate reads back.
	 */
	public static final String SEARCH_MODULE_UUID = "SearchModuleUuid";
    public static final String SEARCH_TEXT = "SEARCH_TEXT";
    public static final String SEARCH_SOURCE = "SEARCH_SOURCE";
	private EditText etSearch;
	private ImageButton mBtnBack;
	private Button mBtnCancel;
	private SearchDataFragment searchDataFragment;// 搜索结果显示页面
	private SearchShowFragment searchShowFragment;// 提示，历史，热门等显示
	private CloudChainSearchTipFragment searchTipFragment;
	/**
	 * Assigned in onActivityCreated, so showSoft, hideKeyboard and onClickCancel need the fragment
	 * attached to its activity first.
	 */
	private BaseActivity mActivity;
	private String mSearchModelUuid;
	/**
	 * Stays null until the configuration request succeeds or fails, and all three child fragment
	 * fields stay null until then too.
	 */
	private SearchModulePropertyInfo mPropertyInfo;
	/**
	 * Last full text seen by onTextChanged; startSearch also overwrites it with the hint-derived
	 * keyword when the box is empty.
	 */
	private CharSequence keyword;
	// 是否由用户输入直接触发
	public static boolean isFromUserInput = false;
	/**
	 * Both flags are static, so every instance shares them: a tap on the edit box sets
	 * isFromUserInput true and isSearching false, and startSearch sets isSearching true.
	 */
	public static boolean isSearching = false;

	/**
	 * Set through setNotaTab, which must run before onCreateView for initView to see it. When
	 * false, the cancel button starts hidden and appears once results are shown; when true, cancel
	 * always closes the activity.
	 */
	private boolean not_a_tab;

	private ImageView mIvEditDelete;
	private View shadow;

	/**
	 * onCreate reads the uuid back from the arguments, so a fragment built without this factory
	 * has null arguments there.
	 */
	public static SearchAllFragment newInstance(String searchModuleUuid) {
		SearchAllFragment fragment = new SearchAllFragment();
		Bundle bundle = new Bundle();
		bundle.putString(SEARCH_MODULE_UUID, searchModuleUuid);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSearchModelUuid = getArguments().getString(SEARCH_MODULE_UUID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_all, container,
				false);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initData();
		// The configuration request follows view creation because its callbacks add child
		// fragments into R.id.search_fragment_container.
		doGetModuleProperty();
	}

	private void doGetModuleProperty() {
		// 800030 is the request id that onHttpResponse and onHttpError match to route this call's
		// outcome.
		SearchModulePropertyRequest.send(800030,
				this, mSearchModelUuid);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (BaseActivity) getActivity();
		// mActivity must be set before showSoft, which builds its input helper from it.
		showSoft();
	}

	private void showSoft() {
		new SYInputMethodManager(mActivity).showSoftInputForce(etSearch);
		etSearch.requestFocus();
	}

	@Override
	public void onResume() {
		super.onResume();
        if(etSearch != null) {
        	etSearch.clearFocus();
        }
	}

	private void initView(View view) {
        etSearch = (EditText) view.findViewById(R.id.search_edit);
        mBtnCancel = (Button) view.findViewById(R.id.search_cancel);
		mBtnBack = (ImageButton) view.findViewById(R.id.button_back);
		shadow = view.findViewById(R.id.search_shadow);

		mIvEditDelete = (ImageView) view.findViewById(R.id.search_edit_delete);
		// In tab mode the cancel button starts hidden and is only made visible by searchResult
		// when it switches to the result page.
		if (!not_a_tab && mBtnCancel != null) {
			mBtnCancel.setVisibility(View.GONE);
		}

		etSearch.addTextChangedListener(this);
		etSearch.setOnEditorActionListener(this);
		etSearch.setOnFocusChangeListener(this);
		etSearch.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mIvEditDelete.setOnClickListener(this);
		shadow.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	private void initData() {
	}


	/**
	 * Maps the comma-separated search scope to a pager type. "0,1" gives two entries and ALL_FR,
	 * "0" gives INSIDE_FR, any other single number such as "1" gives OUTSIDE_FR, and null or empty
	 * gives ALL_FR. Three or more entries set nothing, so the result fragment stays UN_INIT and
	 * its onStart falls back to INSIDE_FR.
	 */
	private void getDataPageType() {
		String scope = mPropertyInfo.getSearchscope();
		String[] scopeStr = TextUtils.isEmpty(scope) ? new String[0] : scope.split(",");
		if (scopeStr.length == 0) {
			searchDataFragment.setPagerType(SearchDataFragment.ALL_FR);
		} else {
			if (scopeStr.length == 1) {
				// 0 表示应用内，其余表示全网
				if (Integer.valueOf(scopeStr[0]) == 0) {
					searchDataFragment
							.setPagerType(SearchDataFragment.INSIDE_FR);
				} else {
					searchDataFragment.setPagerType(SearchDataFragment.OUTSIDE_FR);
				}
			} else if (scopeStr.length == 2) {
				searchDataFragment.setPagerType(SearchDataFragment.ALL_FR);
			}
		}
	}

	private void initFragment() {
		searchDataFragment = new SearchDataFragment();
		// The pager type must be set first because it creates the result pages, and the two
		// setters below only reach pages already in the list.
		getDataPageType();
		searchDataFragment.setSearchProperty(mPropertyInfo.getChannel_list());
		searchDataFragment.setSortType(mPropertyInfo.getSorttype());
		searchShowFragment = new SearchShowFragment();
		// A hotmodule of 0 passes true, the same value the built-in defaults use.
		searchShowFragment.setHotModule(mPropertyInfo.getHotmodule() == 0);
		searchShowFragment.setSearchShowView(this);
		searchTipFragment = new CloudChainSearchTipFragment();
		searchTipFragment.setOnTipClickListener(this);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		// Child fragments left from an earlier configuration load or from restored state are
		// removed, so a second response does not stack another set in the container.
		if (getChildFragmentManager().getFragments() != null) {
			for (Fragment old : getChildFragmentManager().getFragments()) {
				if (old != null) {
					ft.remove(old);
				}
			}
		}
		ft.add(R.id.search_fragment_container, searchDataFragment);
		ft.add(R.id.search_fragment_container, searchShowFragment);
		ft.add(R.id.search_fragment_container, searchTipFragment);
		showFragment(searchShowFragment, searchDataFragment, searchTipFragment);
		// commitAllowingStateLoss lets this run even if the response arrives after the activity
		// saved its state, where commit() would throw.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Shows the first fragment and hides the other two in one transaction, and does nothing while
	 * any of them is null, as before the configuration loads.
	 */
	private void showFragment(Fragment fragment, Fragment f2, Fragment f3) {
		if (fragment == null || f2 == null || f3 == null) {
			return;
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.hide(f2);
		ft.hide(f3);
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back empties the box, runs the cancel logic and then finishes the host activity in every
		// case.
		case R.id.button_back:
			etSearch.setText("");
			onClickCancel();
			clearEditFocus();
			getActivity().finish();
			break;
		case R.id.search_edit:
			SearchAllFragment.isFromUserInput = true;
			SearchAllFragment.isSearching = false;
			break;
		// Emptying the text drives afterTextChanged, which brings back the show page and hides
		// this delete icon.
		case R.id.search_edit_delete:
			etSearch.setText("");
			break;
		case R.id.search_cancel:
			etSearch.setText("");
			onClickCancel();
			clearEditFocus();
			break;
		// Tapping the shadow only drops focus, and onFocusChange then hides the keyboard.
		case R.id.search_shadow:
			clearEditFocus();
			break;
		}
	}

	/**
	 * Finishes the activity when no result page exists yet, when it is hidden, or outside tab
	 * mode. Otherwise it goes from results back to the show page and hides the cancel button
	 * again.
	 */
	public void onClickCancel() {
		if (searchDataFragment == null || searchDataFragment.isHidden()
				|| not_a_tab) {
			mActivity.finish();
		} else {
			mBtnCancel.setVisibility(View.GONE);
			showFragment(searchShowFragment, searchDataFragment,
					searchTipFragment);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Stored because afterTextChanged and startSearch test this field rather than the
		// Editable.
		keyword = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text returns to history and hot content. Non-empty text shows the tip page and
		// requests tips only when the platform app name equals the one value tested below;
		// otherwise whichever page was showing stays.
		if (StringUtils.isEmpty(keyword)) {
			showFragment(searchShowFragment, searchDataFragment,
					searchTipFragment);
			mIvEditDelete.setVisibility(View.INVISIBLE);
		} else {
            // 只有 com.shangmai 显示输入提示
			if(TextUtils.equals(AppInfoUtils.getPfAppName(), "com.shangmai")) {
				showFragment(searchTipFragment, searchShowFragment,
						searchDataFragment);
				// All three child fragments are created together in initFragment, so this check
				// stands for the configuration having loaded.
				if(searchDataFragment != null){
					searchTipFragment.doRequest(s.toString());
				}
			}
			mIvEditDelete.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_NULL:
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_DONE:
			// A hardware Enter sends a down and an up event; only the down starts a search and the
			// up is consumed, so one press searches once. IME actions arrive with a null event and
			// search directly.
			if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			startSearch(v);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Hides the keyboard, resolves the keyword, then shows results, saves history and refreshes
	 * the history list, in that order.
	 */
	private void startSearch(TextView v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
		// With an empty box the keyword is taken from the hint between the first and second colon,
		// so a hint "Search:shoes" yields "shoes". A null hint or one with no colon throws, which
		// is caught, and nothing is searched.
		if(TextUtils.isEmpty(keyword)){ try {
			keyword = v.getHint().toString().split(":")[1];
		} catch (Exception e) {
			return;
		}}
		String keywordStr = keyword.toString().trim();
		isSearching = true;
		// Writing the keyword back fires the TextWatcher, which keeps keyword and the delete icon
		// in step with the box.
		etSearch.setText(keyword);
		etSearch.setSelection(keyword.length());
		searchResult(keywordStr);
		saveHistory(keywordStr);
		if (searchShowFragment != null) {
			searchShowFragment.notifyHistoryData();
		}
	}

	/**
	 * Clears earlier results and makes the box match the keyword. The request goes out at once if
	 * results are already visible; otherwise the result page is shown first and the request runs
	 * 1000 ms later from the edit box's message queue. Nothing happens before the configuration
	 * loads, because searchDataFragment is null then.
	 */
	@Override
	public void searchResult(final String keyword) {
		if (searchDataFragment != null) {
			searchDataFragment.clearOldData();
		}
		if (keyword != null && searchDataFragment != null) {
			etSearch.clearFocus();
			// this.keyword is null until the first text change, and the empty string keeps the
			// toString below from throwing.
			if (this.keyword == null) {
				this.keyword = "";
			}
			// startSearch passes a trimmed keyword, so typing " shoes " leaves this.keyword as "
			// shoes ", the two differ, and the box is rewritten to "shoes".
			if (!keyword.equals(this.keyword.toString())) {
				etSearch.setText(keyword);
				etSearch.setSelection(keyword.length());
			}
			if (searchDataFragment.isVisible()) {
				searchDataFragment.doRequest(keyword);
				return;
			}
			if (!not_a_tab && mBtnCancel != null) {
				mBtnCancel.setVisibility(View.VISIBLE);
			}
			showFragment(searchDataFragment, searchShowFragment,
					searchTipFragment);
			etSearch.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					searchDataFragment.doRequest(keyword);						
				}
			}, 1000);
		}
	}

	@Override
	public void saveHistory(String keyword) {
		if (searchShowFragment != null) {
			searchShowFragment.setHistoryVisible();
		}
		if (StringUtils.isEmpty(keyword)) {
			return;
		}
		String key = keyword.trim();
		String history = CommSharePreference.getInstance().getValue(0,
				"searchHistory", null);
		if (!StringUtils.isEmpty(history)) {
			history += ",";
		} else {
			history = "";
		}
		history += key;
		CommSharePreference.getInstance()
				.putValue(0, "searchHistory", history);
	}

	@Override
	public void setIsFromUserInput(boolean value) {
		isFromUserInput = value;
	}

	@Override
	public void onHttpStart(IRequest request) {
	}

	/**
	 * Handles only the configuration request, caching its body before parsing so that a later
	 * failure can fall back to it.
	 */
	@Override
	public void onHttpResponse(IRequest request) {
		int responseId = request.getmId();
		HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
		switch (responseId) {
		case 800030:
			String needInitString = response.getBody().toString();
			saveCacheProperty(needInitString);
			getSearchModulePropertySuccess(needInitString);
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		int responseId = request.getmId();
		switch (responseId) {
		// On failure the last cached configuration is used; when none was stored, the empty string
		// makes getSearchModulePropertySuccess build the defaults.
		case 800030:
			PririTorToast.showShortInTest(context, "模块不存在，获取配置异常");
			getSearchModulePropertySuccess(getCacheProperty());
			return;
		}
	}

	private void saveCacheProperty(String needInitString) {
		// Empty bodies are not stored, so an empty response never replaces a cached copy.
		if (!TextUtils.isEmpty(needInitString)) {
			CommSharePreference.getInstance().putValue(0,
					"searchCacheProperty", needInitString);
		}
	}

	private String getCacheProperty() {
		String s = CommSharePreference.getInstance().getValue(0,
				"searchCacheProperty", "");
		return s;
	}

	/**
	 * Runs after both success and error; each call replaces mPropertyInfo and rebuilds all child
	 * fragments. The default scope "0,1" maps to ALL_FR in getDataPageType.
	 */
	private void getSearchModulePropertySuccess(String property) {
		if (TextUtils.isEmpty(property)) {
			mPropertyInfo = new SearchModulePropertyInfo();
			mPropertyInfo.setSearchscope("0,1");// 默认应用内和全网都搜
			mPropertyInfo.setHotmodule(0);// 显示热门订阅、最近搜索等默认值
			mPropertyInfo.setScopetype("");
			mPropertyInfo.setChannel_list("");
		} else {
			mPropertyInfo = JSONUtils.fromJson(property,
					SearchModulePropertyInfo.class);
		}
		initFragment();
	}

	public void clearEditFocus() {
		this.etSearch.clearFocus();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Losing focus hides the keyboard, whether it comes from clearEditFocus, searchResult,
		// onResume or the shadow tap.
		if (v.getId() == R.id.search_edit) {
			if (!hasFocus) {
				hideKeyboard();
			}
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Dereferences searchDataFragment without a check, so the configuration must have loaded
	 * first.
	 */
	public boolean isDataFragmentShow() {
		return !this.searchDataFragment.isHidden();
	}

	/**
	 * Same page switch as the non-finishing branch of onClickCancel, but it leaves the cancel
	 * button alone.
	 */
	public void hideDataFragment() {
		showFragment(searchShowFragment, searchDataFragment, searchTipFragment);
	}

	public void setNotaTab(Boolean b) {
		this.not_a_tab = b;
	}

	/**
	 * A tapped tip is searched directly, and no history is saved for it.
	 */
	@Override
	public void onTipClick(String content) {
		searchResult(content);
	}
}
