/*
 * Hosts a search screen made of an edit box and two child fragments stacked in one container: a
 * SearchShowFragment (history) and a GCSearchDataFragment (result tabs), with only one shown at a
 * time. Once the view exists it requests the module configuration. A response is cached in shared
 * preferences, and an error falls back to that cache or to preset defaults; either way the child
 * fragments are then built. An editor action runs startSearch, which fills in the keyword, calls
 * searchResult to switch to the result tabs and query them, and appends the word to the stored
 * history. The static flags isSearching and isFromUserInput are shared by every instance.
 */
package com.veldania.priritor.GreenChina.fragments;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.util.JSONUtils;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.SearchShowFragment;
import com.veldania.priritor.module.SearchModulePropertyInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.search.SearchModulePropertyRequest;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYInputMethodManager;

public class GCSearchAllFragment extends BaseTabFragment implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, View.OnFocusChangeListener, IVolleyResponse, SearchShowFragment.SearchShowView {
    /**
     * Argument key for the module uuid. onCreate reads it from getArguments(), so instances should
     * come from newInstance.
     */
    public static final String SEARCH_MODULE_UUID = "SearchModuleUuid";

    public static GCSearchAllFragment newInstance(String searchModuleUuid) {
        GCSearchAllFragment frag = new GCSearchAllFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_MODULE_UUID, searchModuleUuid);
        frag.setArguments(args);
        return frag;
    }

    private BaseActivity mActivity;

    private Button mBtnCancel;
    private EditText etSearch;
    private ImageView mIvEditDelete;
    private CharSequence keyword;

    // search part
    private GCSearchDataFragment searchDataFragment;
    private SearchShowFragment searchShowFragment;
    private String mSearchModelUuid;
    private SearchModulePropertyInfo mPropertyInfo;
    // 搜索状态标记
    public static boolean isSearching = false;
    public static boolean isFromUserInput = false;
    private View shadow;

    /**
     * Read by initView and onClickCancel. setNotaTab must run before onCreateView for initView's
     * cancel-button choice to see it.
     */
    private boolean not_a_tab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchModelUuid = getArguments().getString(SEARCH_MODULE_UUID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_all, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragments are built only when this request answers or fails. Until then
        // searchDataFragment and searchShowFragment are null, and searchResult does nothing.
        doGetModuleProperty();
    }

    /**
     * 获取模块配置信息
     */
    private void doGetModuleProperty() {
        // 从网络获取模块配置
        SearchModulePropertyRequest.send(800030, this, mSearchModelUuid);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // The id set in doGetModuleProperty is matched here; responses with any other id are
        // ignored.
        int hashCode = request.getmId();
        HttpJsonResponse rsp = (HttpJsonResponse) request.getResponse();
        switch (hashCode) {
            case 800030:
                // 加载模块配置成功
                String propertyJson = rsp.getBody().toString();
                // The body is cached before it is parsed, so the error path can reuse the last
                // configuration that arrived.
                saveCacheProperty(propertyJson);
                getSearchModulePropertySuccess(propertyJson);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()) {
            case 800030:
                // 加载模块配置失败，需根据容错进行处理
                PririTorToast.showShortInTest(context, "模块不存在，获取配置异常");
                // Uses the cached JSON. If nothing was ever cached, the empty string leads to the
                // preset defaults in getSearchModulePropertySuccess.
                getSearchModulePropertySuccess(getCacheProperty());
                break;
            default:
                break;
        }

    }


    /**
     * 加缓存保存模块配置信息
     */
    private void saveCacheProperty(String propertyJson) {
        if (!TextUtils.isEmpty(propertyJson)) {
            // Empty bodies are not written, so the last non-empty configuration stays cached.
            CommSharePreference.getInstance().putValue(0L, "searchCacheProperty", propertyJson);
        }
    }

    /**
     * 获取缓存的模块配置信息
     */
    private String getCacheProperty() {
        return CommSharePreference.getInstance().getValue(0L, "searchCacheProperty", "");
    }

    /**
     * 获取模块配置信息成功
     */
    private void getSearchModulePropertySuccess(String propertyJson) {
        // Defaults when no configuration is available: search scope "0,1", hot module 0, empty
        // scope type and empty channel list.
        if (TextUtils.isEmpty(propertyJson)) {
            // 取不到配置信息，默认显示预设内容
            mPropertyInfo = new SearchModulePropertyInfo();
            mPropertyInfo.setSearchscope("0,1");
            mPropertyInfo.setHotmodule(0);
            mPropertyInfo.setScopetype("");
            mPropertyInfo.setChannel_list("");
        } else {
            mPropertyInfo = JSONUtils.fromJson(propertyJson, SearchModulePropertyInfo.class);
        }

        // Both branches end here, so each response or error call adds a fresh pair of child
        // fragments.
        initFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = (BaseActivity) getActivity();
        // showSoft needs mActivity, assigned just above, and etSearch, set earlier by initView.
        showSoft();
    }

    private void showSoft() {
        new SYInputMethodManager(mActivity)
                .showSoftInputForce(etSearch);
        etSearch.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after onActivityCreated, so the focus requested by showSoft is released here.
        // Losing focus reaches hideKeyboard through onFocusChange.
        if (etSearch != null)
            etSearch.clearFocus();
    }

    private void initView(View view) {
        etSearch = (EditText) view.findViewById(R.id.search_edit);
        mBtnCancel = (Button) view.findViewById(R.id.search_cancel);
        shadow = view.findViewById(R.id.search_shadow);
        mIvEditDelete = (ImageView) view.findViewById(R.id.search_edit_delete);
        // In tab mode the cancel button starts hidden; searchResult shows it when results are
        // displayed.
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
    }

    /**
     * initPagers must run before setSearchProperty and setSortType, because both loop over the
     * pages it creates. The two fragments share one container, and the history fragment starts
     * visible while the results are hidden.
     */
    private void initFragment() {
        searchDataFragment = new GCSearchDataFragment();
        searchDataFragment.initPagers();
        searchDataFragment.setSearchProperty(mPropertyInfo.getChannel_list());
        searchDataFragment.setSortType(mPropertyInfo.getSorttype());

        searchShowFragment = new SearchShowFragment();
        searchShowFragment.setHotModule(false);
        searchShowFragment.setSearchShowView(this);
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.add(R.id.search_fragment_container, searchDataFragment);
        ft.add(R.id.search_fragment_container, searchShowFragment);
        showFragment(searchShowFragment, searchDataFragment);

        ft.commit();
    }

    private void showFragment(Fragment showFrag, Fragment hideFrag) {
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.hide(hideFrag);
        ft.show(showFrag);
        ft.commit();
    }

    /**
     * 控件监听onclick
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_edit:
                // Tapping the edit box marks the input as user-typed and leaves the searching
                // state.
                isFromUserInput = true;
                isSearching = false;
                break;
            case R.id.search_edit_delete:
                etSearch.setText("");
                break;
            case R.id.search_cancel:
                // Clears the text, then onClickCancel either leaves the screen or returns to the
                // history view.
                etSearch.setText("");
                onClickCancel();
                clearEditFocus();
                break;
            case R.id.search_shadow:
                clearEditFocus();
                break;
        }
    }

    public void onClickCancel() {
        // Finishes the activity when results are not up (not built yet or hidden) or when not in
        // tab mode. Otherwise it hides cancel and shows the history fragment again.
        if (searchDataFragment == null || searchDataFragment.isHidden() || not_a_tab) {
            mActivity.finish();
        } else {
            mBtnCancel.setVisibility(View.GONE);
            showFragment(searchShowFragment, searchDataFragment);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Records the text on every change; afterTextChanged and startSearch read this field
        // rather than the Editable.
        this.keyword = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete icon is visible only while there is text.
        if (StringUtils.isEmpty(keyword)) {
            mIvEditDelete.setVisibility(View.INVISIBLE);
        } else {
            mIvEditDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始搜索
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 6:
                // Among key events only ACTION_DOWN leads to a search. The matching key-up is
                // consumed with true, so one press of Enter searches once. A null event starts the
                // search directly.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                startSearch(v);
                return true;
        }
        // Action ids not listed above are not consumed.
        return false;
    }

    /**
     * 搜索
     */
    private void startSearch(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden before the search starts.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

        // Empty input falls back to the text after the first ':' in the hint; for example, the
        // hint "Search:cats" yields "cats". A hint with no ':' or a null hint throws, the
        // exception is caught, and nothing is searched.
        if (TextUtils.isEmpty(keyword)) {
            try {
                keyword = v.getHint().toString().split(":")[1];
            } catch (Exception e) {
                return;
            }
        }

        // The trimmed word is searched and saved, while the edit box is set to the untrimmed
        // keyword.
        final String word = keyword.toString().trim();
        isSearching = true;
        etSearch.setText(keyword);
        etSearch.setSelection(keyword.length());
        searchResult(word);
        saveHistory(word);
        if (searchShowFragment != null)
            searchShowFragment.notifyHistoryData();
    }

    /**
     * 显示搜索结果页并按关键词搜索
     */
    @Override
    public void searchResult(final String word) {
        if (searchDataFragment != null) {
            searchDataFragment.clearOldData();
        }
        // Old results are cleared first, even when word is null. A search only runs once the
        // configuration has built searchDataFragment.
        if (word != null && searchDataFragment != null) {
            etSearch.clearFocus();

            if (keyword == null)
                keyword = "";
            // The text is rewritten only when it differs; for example, keyword " cats" against
            // word "cats" sets the box to "cats".
            if (!word.equals(keyword.toString())) {
                etSearch.setText(word);
                etSearch.setSelection(word.length());
            }
            // If the results are already visible the request runs at once. Otherwise the view
            // switches to the results, shows cancel in tab mode, and posts the request 1000 ms
            // later on the edit box.
            if (searchDataFragment.isVisible()) {
                searchDataFragment.doRequest(word);
            } else {
                if (!not_a_tab && mBtnCancel != null) {
                    mBtnCancel.setVisibility(View.VISIBLE);
                }
                showFragment(searchDataFragment, searchShowFragment);
                // 延迟1s再搜索
                etSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchDataFragment.doRequest(word);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void saveHistory(String keyword) {
        if (searchShowFragment != null) {
            searchShowFragment.setHistoryVisible();
        }
        // The history view is made visible even for an empty keyword, but empty keywords are not
        // stored.
        if (StringUtils.isEmpty(keyword))
            return;
        String historyStr = CommSharePreference.getInstance().getValue(0L, "searchHistory", null);
        // Keywords are joined with commas: stored "a,b" plus "c" gives "a,b,c", and with nothing
        // stored yet it gives "c". A repeated keyword is appended again.
        historyStr = (!StringUtils.isEmpty(historyStr) ? historyStr + "," : "") + keyword;
        CommSharePreference.getInstance().putValue(0L, "searchHistory", historyStr);
    }

    @Override
    public void setIsFromUserInput(boolean isFromUserInput) {
        // This writes the static field, so it affects every instance.
        this.isFromUserInput = isFromUserInput;
    }

    public void clearEditFocus() {
        etSearch.clearFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.search_edit) {
            // Losing focus on the edit box hides the keyboard.
            if (!hasFocus) {
                hideKeyboard();
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isDataFragmentShow() {
        // True while the results fragment is not hidden; initFragment must have run first.
        return searchDataFragment.isHidden() ? false : true;
    }

    public void hideDataFragment() {
        showFragment(searchShowFragment, searchDataFragment);
    }

    public void setNotaTab(Boolean is_not_tab) {
        not_a_tab = is_not_tab;
    }
}
