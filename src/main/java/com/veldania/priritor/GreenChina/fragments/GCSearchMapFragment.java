/*
 * Search screen that takes a keyword and opens the map activity with it, while a child
 * SearchShowFragment shows the saved search history. Typed text is tracked in keyword through the
 * TextWatcher callbacks. An IME action runs startSearch, which hides the keyboard and saves the
 * value to shared preferences. It then refreshes the history list and hands the value to
 * searchResult, which launches GCMapActivity. The two public static flags are shared by every
 * instance and are also read or set through the SearchShowView callbacks.
 */
package com.veldania.priritor.GreenChina.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.GreenChina.GCMapActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.SearchShowFragment;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYInputMethodManager;

public class GCSearchMapFragment extends BaseTabFragment implements
		TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
		View.OnFocusChangeListener, IVolleyResponse, SearchShowFragment.SearchShowView {

	/**
	 * Argument key under which newInstance stores the module id in the fragment's Bundle.
	 */
	public static final String SEARCH_MODULE_UUID = "SearchModuleUuid";

	private ImageView mIvEditDelete;
	private EditText etSearch;
	private Button mBtnCancel;
	private BaseActivity mActivity;
	/**
	 * Latest text from onTextChanged; startSearch may replace it with text taken from the hint
	 * when the field is empty.
	 */
	private CharSequence keyword;
	/**
	 * Static, so one value is shared by all instances; set true when the edit box is tapped or
	 * through setIsFromUserInput.
	 */
	public static boolean isFromUserInput = false;
	/**
	 * Set true once startSearch has run, and reset to false when the edit box is tapped again.
	 */
	public static boolean isSearching = false;
	private SearchShowFragment searchShowFragment;
	private View shadow;

	/**
	 * 创建新实例
	 */
	public static GCSearchMapFragment newInstance(String searchModuleUuid) {
		GCSearchMapFragment f = new GCSearchMapFragment();

		Bundle args = new Bundle();
		args.putString(SEARCH_MODULE_UUID, searchModuleUuid);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		initFragment();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mActivity is only assigned here, so showSoft, hideKeyboard and onClickCancel depend on
		// this callback having run; etSearch already exists because onCreateView runs first.
		mActivity = (BaseActivity) getActivity();
		showSoft();
	}

	/**
	 * 显示软键盘
	 */
	private void showSoft() {
		SYInputMethodManager inputMethod = new SYInputMethodManager(mActivity);
		inputMethod.showSoftInputForce(etSearch);
		etSearch.requestFocus();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (etSearch != null) {
			// Clearing focus fires onFocusChange with hasFocus false when the field was focused,
			// and that hides the keyboard opened in onActivityCreated.
			etSearch.clearFocus();
		}
	}

	// 初始化视图
	private void initView(View view) {
		etSearch = (EditText) view.findViewById(R.id.search_edit);
		mBtnCancel = (Button) view.findViewById(R.id.search_cancel);
		shadow = view.findViewById(R.id.search_shadow);
		mIvEditDelete = (ImageView) view.findViewById(R.id.search_edit_delete);
		etSearch.addTextChangedListener(this);
		etSearch.setOnEditorActionListener(this);
		etSearch.setOnFocusChangeListener(this);
		etSearch.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mIvEditDelete.setOnClickListener(this);
		shadow.setOnClickListener(this);
	}

	private void initFragment() {
		// The child is configured and given this fragment as its SearchShowView before the
		// transaction adds it, so its callbacks reach searchResult, saveHistory and
		// setIsFromUserInput.
		searchShowFragment = new SearchShowFragment();
		searchShowFragment.setHotModule(false);
		searchShowFragment.setGCMApShowPage(true);
		searchShowFragment.setSearchShowView(this);
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.search_fragment_container, searchShowFragment);
		ft.show(searchShowFragment);
		ft.commit();
	}

	@Override
	public void refresh() {
		if (searchShowFragment != null) {
			searchShowFragment.notifyHistoryData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_edit:
			isFromUserInput = true;
			isSearching = false;
			break;
		case R.id.search_cancel:
			// The field is emptied before the host activity is finished and focus is dropped.
			etSearch.setText("");
			onClickCancel();
			clearEditFocus();
			break;
		case R.id.search_edit_delete:
			etSearch.setText("");
			break;
		case R.id.search_shadow:
			clearEditFocus();
			break;

		default:
			break;
		}
	}

	/**
	 * 取消按钮
	 */
	public void onClickCancel() {
		mActivity.finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		keyword = s;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// onTextChanged has already stored the new text in keyword, so the delete icon tracks the
		// current contents.
		if (StringUtils.isEmpty(keyword)) {
			mIvEditDelete.setVisibility(View.INVISIBLE);
		} else {
			mIvEditDelete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理输入法回车键
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_NULL:
		case EditorInfo.IME_ACTION_GO:
		case EditorInfo.IME_ACTION_SEARCH:
		case EditorInfo.IME_ACTION_SEND:
		case EditorInfo.IME_ACTION_DONE:
			// A hardware Enter key sends both down and up events; only the down event starts a
			// search, and the up event is consumed. Soft-keyboard actions arrive with a null event
			// and search at once.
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
	 * 搜索请求
	 */
	private void startSearch(TextView v) {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
		// With an empty field the hint supplies the keyword from the part after the first colon,
		// e.g. hint "Hot:forest" gives "forest". A null hint or one without a colon throws, and
		// the search is dropped.
		if (TextUtils.isEmpty(keyword)) {
			try {
				keyword = v.getHint().toString().split(":")[1];
			} catch (Exception e) {
				return;
			}
		}
		String searchValue = keyword.toString().trim();
		isSearching = true;
		// Writing the text back fires onTextChanged, which leaves keyword holding the same text.
		etSearch.setText(keyword);
		etSearch.setSelection(keyword.length());
		// 保存历史记录
		saveHistory(searchValue);
		// History is saved first so the refreshed list already contains the new entry.
		searchShowFragment.notifyHistoryData();
		searchResult(searchValue);
	}

	@Override
	public void searchResult(String result) {
		if (result != null) {
			etSearch.clearFocus();
			if (keyword == null) {
				keyword = "";
			}
			// The field is only rewritten when the result differs from the current keyword, for
			// example when a history entry is chosen.
			if (!result.equals(keyword.toString())) {
				etSearch.setText(result);
				etSearch.setSelection(result.length());
			}
			GCMapActivity.invoke(getActivity(), result);
		}
	}

	@Override
	public void saveHistory(String searchValue) {
		// 显示历史纪录
		if (searchShowFragment != null) {
			// The history section is made visible even when the value is empty and nothing is
			// saved.
			searchShowFragment.setHistoryVisible();
		}
		if (StringUtils.isEmpty(searchValue)) {
			return;
		}
		// 保存到本地 历史纪录
		StringBuffer mStringBuffer = new StringBuffer();
		// History lives as one comma-joined string under id 0L; each value is appended at the end
		// without removing duplicates, e.g. "a,b" plus "c" becomes "a,b,c".
		String searchHistory = CommSharePreference.getInstance().getValue(0L,
				"search_gc_map_history", null);
		if (!StringUtils.isEmpty(searchHistory)) {
			mStringBuffer.append(searchHistory).append(",");
		}
		mStringBuffer.append(searchValue);

		CommSharePreference.getInstance().putValue(0L,
				"search_gc_map_history",
				mStringBuffer.toString());
	}

	@Override
	public void setIsFromUserInput(boolean isUserInput) {
		isFromUserInput = isUserInput;
	}

	public void clearEditFocus() {
		etSearch.clearFocus();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == R.id.search_edit) {
			// Leaving the search field always hides the soft keyboard.
			if (!hasFocus)
				hideKeyboard();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(etSearch.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

}
