/*
 * Search screen with a text field, a completion list over a shadow view, and two fragments in one
 * container: a results fragment and a fragment whose history is refreshed through
 * notifyHistoryData. Typing sends completion request 13026, whose reply flows through
 * onHttpResponse, getSearchSuccess and showAuto into the list. Pressing search or a keyboard
 * action runs startSearch: it hides the keyboard, picks the query, calls searchResult to swap in
 * the results fragment, appends the query to stored history and refreshes that fragment. Cancel
 * and back first return from results to history, and only a second press finishes the activity.
 * The static flags isFromUserInput and isSearching gate whether completions are requested and
 * shown.
 */
package com.priritor.platform.newsouyue.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.adapter.PlatformSearchAdapter;
import com.priritor.platform.newsouyue.fragment.PlatformSearchDataFragment;
import com.priritor.platform.newsouyue.fragment.PlatformSearchShowFragment;
import com.priritor.platform.newsouyue.net.req.SuberSearchRequest;
import com.zensarix.sdk.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.util.JSONUtils;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.module.SuberedItemInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.SYInputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * app搜索
 */
public class PlatformSearchAllActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Intent extra keys written by gotoSearchAll and read back in initData.
     */
    public static final String SEARCH_SOURCE = "SEARCH_SOURCE";
    public static final String SEARCH_TEXT = "SEARCH_TEXT";
    /**
     * Static, so shared by every instance. While true, a non-empty text change sends a completion
     * request. showSoft and a tap on the field set it; picking a completion sets it false so the
     * setText in searchResult sends no request.
     */
    public static boolean isFromUserInput;
    /**
     * Static. While true, getSearchSuccess drops completion responses. It is set when a search
     * starts and cleared when the field is tapped or a completion request is sent.
     */
    public static boolean isSearching;

    /**
     * Both fragments are added to the same container, and showFragment keeps exactly one of them
     * visible.
     */
    private PlatformSearchDataFragment searchDataFragment;
    private PlatformSearchShowFragment searchShowFragment;

    /**
     * Items from the latest completion reply; the list's click handler indexes it by position, so
     * it must match the adapter built in showAuto.
     */
    private List<SuberedItemInfo> actList;
    private InputMethodManager mInputMethodManager;
    private View shadow;
    /**
     * Latest field text, stored by onTextChanged; startSearch may overwrite it with the fallback
     * word taken from the hint.
     */
    private CharSequence keyword;

    private EditText etSearch;
    private ImageView mIvEditDelete;
    private ListView lvAutoComplete;
    private String mSource;
    private String mHintOutter;
    private Button mBtnCancel;
    private Button mBtnSearch;
    /**
     * True only between showSoft and the first onResume, so the keyboard opened at creation is not
     * dismissed at once.
     */
    private boolean keepFocusOnResume;

    /**
     * The context is cast to Activity for the transition, so a non-Activity context fails there.
     * An empty searchWord is not stored, and initData then reads null and leaves the hint alone.
     */
    public static void gotoSearchAll(Context context, String source, String searchWord) {
        Intent intent = new Intent(context, PlatformSearchAllActivity.class);
        intent.putExtra(SEARCH_SOURCE, source);
        if (!TextUtils.isEmpty(searchWord)) {
            intent.putExtra(SEARCH_TEXT, searchWord);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    /**
     * initView must run before initData, because setEditHint uses etSearch. initData creates the
     * fragments that initFragment adds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.veldania.priritor.R.layout.activity_platform_search_all);
        initView();
        initData();
        initFragment();
        showSoft();
    }

    /**
     * 强制显示软键盘
     */
    private void showSoft() {
        new SYInputMethodManager(this).showSoftInputForce(etSearch);
        etSearch.requestFocus();
        isFromUserInput = true;
        keepFocusOnResume = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate keeps the focus requested in showSoft. Later resumes
        // drop it; losing focus fires onFocusChange, which hides the keyboard.
        if (etSearch != null && !keepFocusOnResume) {
            etSearch.clearFocus();
        }
        keepFocusOnResume = false;
    }

    private void initView() {
        etSearch = (EditText) findViewById(com.veldania.priritor.R.id.search_edit);
        lvAutoComplete = (ListView) findViewById(com.veldania.priritor.R.id.search_auto_complete);
        mBtnCancel = (Button) findViewById(com.veldania.priritor.R.id.search_cancel);
        // The search button's id comes from com.kevin.crop.R; onClick switches on the same
        // constant, so the two must stay in step.
        mBtnSearch = (Button) findViewById(com.kevin.crop.R.id.search_button);
        ImageButton mIvBack = (ImageButton) findViewById(com.veldania.priritor.R.id.search_back);
        shadow = findViewById(com.veldania.priritor.R.id.search_shadow);
        mIvEditDelete = (ImageView) findViewById(com.veldania.priritor.R.id.search_edit_delete);

        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnFocusChangeListener(this);
        etSearch.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mIvEditDelete.setOnClickListener(this);
        shadow.setOnClickListener(this);
        // This manager is used only by onTouchEvent; startSearch and hideKeyboard look up their
        // own.
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    private void initData() {
        searchDataFragment = new PlatformSearchDataFragment();
        searchShowFragment = new PlatformSearchShowFragment();

        // 输入提示
        actList = new ArrayList<>();

        Intent intent = getIntent();
        mSource = intent.getStringExtra(SEARCH_SOURCE);
        // startSearch later takes the piece between the first and second ':' of the hint as its
        // fallback query. So this word becomes searchable on an empty field only when the combined
        // hint contains a colon.
        mHintOutter = intent.getStringExtra(SEARCH_TEXT);

        // 如有默认词，显示默认词
        if (!TextUtils.isEmpty(mHintOutter)) {
            // The non-null "" as cont also clears the field's text; the hint is set only if the
            // current hint lacks a ':'.
            setEditHint("", getResources().getString(com.veldania.priritor.R.string.always_search) + mHintOutter);
        }

    }

    private void initFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(com.veldania.priritor.R.id.search_fragment_container, searchDataFragment);
        ft.add(com.veldania.priritor.R.id.search_fragment_container, searchShowFragment);
        // The show fragment starts visible and the results fragment hidden.
        showFragment(searchShowFragment, searchDataFragment);
        ft.commit();
    }

    /**
     * 切换fragment
     *
     * @param showFg 要显示的fragment
     * @param hideFg 要隐藏的fragment
     */
    private void showFragment(Fragment showFg, Fragment hideFg) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(hideFg);
        ft.show(showFg);
        ft.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the field re-enables completion requests and lets their replies be shown
            // again.
            case com.veldania.priritor.R.id.search_edit:
                isFromUserInput = true;
                isSearching = false;
                break;
            case com.kevin.crop.R.id.search_button:
                startSearch(etSearch);
                break;
            case com.veldania.priritor.R.id.search_cancel:
                // Clearing the text first also hides the completion list through afterTextChanged.
                // onClickCancel then either leaves results or finishes.
                etSearch.setText("");
                onClickCancel();
                clearEditFocus();
                break;
            case com.veldania.priritor.R.id.search_shadow:
                setAutoVisibility(View.GONE);
                clearEditFocus();
                break;
            case com.veldania.priritor.R.id.search_edit_delete:
                this.etSearch.setText("");
                break;
        }
    }

    /**
     * 取消
     */
    public void onClickCancel() {
        // Visible results are hidden in favour of the history fragment. Otherwise the screen
        // closes with a slide-right animation.
        if (!searchDataFragment.isHidden()) {
            showFragment(searchShowFragment, searchDataFragment);
        } else {
            finish();
            overridePendingTransition(com.veldania.priritor.R.anim.right_in, com.veldania.priritor.R.anim.right_out);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stored here so that afterTextChanged and startSearch read the text through keyword
        // instead of their own arguments.
        keyword = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        //请求自动补全

        if (keyword == null || keyword.length() == 0) {
            setAutoVisibility(View.GONE);
            this.mIvEditDelete.setVisibility(View.INVISIBLE);
        } else {
            this.mIvEditDelete.setVisibility(View.VISIBLE);
        }
        if (keyword != null && keyword.length() != 0) {
            if (isFromUserInput) {
                isSearching = false;
                // Id 13026 must match the check in onHttpResponse, or the reply is dropped.
                SuberSearchRequest request = new SuberSearchRequest(13026, this);
                request.setParams(null, keyword.toString());
                CMainHttp.getInstance().doRequest(request);
            }

        }
        // 内容变化修改按钮样式
        if ((keyword != null && keyword.length() > 0)) {
            mBtnCancel.setVisibility(View.INVISIBLE);
            mBtnSearch.setVisibility(View.VISIBLE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnSearch.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 处理搜索
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // IME_NULL covers a hardware Enter. A key event arrives as a down and an up; only the
            // down searches, and the up is consumed so one press cannot search twice.
            case EditorInfo.IME_NULL:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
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
     * onEditorAction 确定执行搜索 搜索事件
     */
    private void startSearch(TextView v) {
        InputMethodManager inputManager = (InputMethodManager) v
                .getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hides the keyboard before results appear.
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(
                    v.getApplicationWindowToken(), 0);
        }
        setAutoVisibility(View.GONE);

        // 搜索框为空，搜索提示
        if (TextUtils.isEmpty(keyword)) {
            try {
                keyword = v.getHint().toString().split(":")[1];
            } catch (Exception e) {
                return;
            }
        }
        //设置显示文字
        etSearch.setText(keyword);
        // Set after the setText above. That text change can still send a completion request, and
        // this flag makes its response be ignored.
        isSearching = true;
        // Puts the cursor at the end of the query.
        etSearch.setSelection(keyword.length());
        //搜索结果
        searchResult(keyword.toString());
        //保存历史
        saveHistory(keyword.toString());
        //刷新历史ＵＩ
        searchShowFragment.notifyHistoryData();
    }

    // 显示搜索结果
    public void searchResult(String keywords) {
        // A null keyword skips everything except hiding the completion list.
        if (keywords != null) {
            etSearch.clearFocus();
            // keyword is still null when a completion item is picked before any text change.
            if (keyword == null) {
                keyword = "";
            }
            if (searchDataFragment != null) {
                // Old results are cleared before the header is set for the new query.
                searchDataFragment.clearOldData();
            }
            // Differs when called from a completion item. The field is then updated, and since
            // isFromUserInput is false, no new completion request is sent.
            if (!keywords.equals(keyword.toString())) {
                etSearch.setText(keywords);
                etSearch.setSelection(keywords.length());
            }
            searchDataFragment.initHeaderData(keywords);
            showFragment(searchDataFragment, searchShowFragment);
            searchDataFragment.setLoadingAnim();
            // gotoFirstItem runs only when the results fragment is not hidden.
            if (searchDataFragment != null && !searchDataFragment.isHidden()) {

                searchDataFragment.gotoFirstItem();
            }
        }
        this.setAutoVisibility(View.GONE);
    }

    /**
     * 保存历史到sharedPreferences
     *
     * @param keywords 搜索词
     */
    public void saveHistory(String keywords) {
        // History is one comma-joined string under "searchHistory" with key 0L. Saving "a" then
        // "b" gives "a,b". Repeated words are appended again, and empty words are skipped.
        if (StringUtils.isEmpty(keywords)) {
            return;
        }
        CommSharePreference sharedPre = CommSharePreference.getInstance();
        String history = sharedPre.getValue(0L, "searchHistory", null);
        if (!StringUtils.isEmpty(history)) {
            history += ",";
        } else {
            history = "";
        }
        history += keywords;
        sharedPre.putValue(0L, "searchHistory", history);
    }

    /**
     * 搜索补全接口 回调
     */
    @Override
    public void onHttpResponse(IRequest response) {
        // Replies to other request ids are ignored; only completion request 13026 reaches
        // getSearchSuccess.
        int mId = response.getmId();
        HttpJsonResponse mgs = (HttpJsonResponse) response.getResponse();
        if (!((mId == 13026))) {
            return;
        }
        this.getSearchSuccess(mgs);
    }

    /**
     * A failed completion request leaves the list as it was.
     */
    @Override
    public void onHttpError(IRequest request) {

    }

    /**
     * 搜索请求成功 处理补全
     *
     * @param mgs 补全接口返回
     */
    private void getSearchSuccess(HttpJsonResponse mgs) {
        //正在搜索时不显示补全
        if (isSearching)
            return;
        // 搜索结果处理
        actList = (List<SuberedItemInfo>) JSONUtils.fromJsonArray(mgs.getBodyArray(),
                new TypeToken<List<SuberedItemInfo>>() {
                }.getType());
        // actList now holds the parsed body array, and showAuto rebuilds the adapter from it.
        showAuto();

    }

    /**
     * 搜索补全
     */
    private void showAuto() {
        // Each reply shows the shadow and list and builds a new adapter plus click listener over
        // the current actList.
        setAutoVisibility(View.VISIBLE);
        lvAutoComplete.setBackgroundColor(getResources().getColor(R.color.white));
        PlatformSearchAdapter myAdapter = new PlatformSearchAdapter(this, actList, com.veldania.priritor.R.layout.item_platform_search_list
        );
        lvAutoComplete.setAdapter(myAdapter);
        lvAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Cleared before searchResult so its setText sends no completion request.
                isFromUserInput = false;
                // Position indexes actList, which is the list the current adapter was built from.
                String item = PlatformSearchAllActivity.this.actList.get(position).getTitle();
                setAutoVisibility(View.GONE);
                searchResult(item);
                saveHistory(item);
                searchShowFragment.notifyHistoryData();

            }
        });

    }

    /**
     * @param visb 展示or隐藏搜索联想
     */
    public void setAutoVisibility(int visb) {
        // The shadow and the list always share visibility; tapping the shadow hides both and
        // clears focus.
        shadow.setVisibility(visb);
        lvAutoComplete.setVisibility(visb);
    }

    /**
     * 恢复hint
     */
    public void setEditHint(String cont, String hint) {
        // The text of cont is never used; any non-null value just clears the field. Once a hint
        // containing ':' is set, later calls keep it.
        if (cont != null) {
            etSearch.setText("");
        }
        if (TextUtils.isEmpty(etSearch.getHint())
                || !etSearch.getHint().toString().contains(":")) {
            etSearch.setHint(hint);
        }
    }

    public void clearEditFocus() {
        etSearch.clearFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus hides the keyboard, so clearEditFocus and the focus clearing in onResume
        // and searchResult also dismiss it.
        if (v.getId() == com.veldania.priritor.R.id.search_edit) {
            if (!hasFocus) {
                hideKeyboard();
            }
        }
    }


    /**
     * 点击返回按钮事件
     */
    @Override
    public void onBackPressClick(View view) {
        // The view argument is unused; onKeyUp passes null. The slide-right animation is applied
        // in both branches, including when the screen only switches back to history.
        if (!searchDataFragment.isHidden()) {
            showFragment(searchShowFragment, searchDataFragment);
        } else {
            hideKeyboard();
            finish();
        }
        overridePendingTransition(com.veldania.priritor.R.anim.right_in, com.veldania.priritor.R.anim.right_out);

    }

    /**
     * 监听back事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the first Back key-up is handled and consumed, so the system default back handling
        // does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressClick(null);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager m = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS asks the keyboard to hide unless it was opened with SHOW_FORCED.
        m.hideSoftInputFromWindow(etSearch.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view consumes reach this handler; on a press, the keyboard of the
        // focused view is hidden.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

}
