/*
 * Runs a search screen where the edit box feeds its text into keyword, and an IME action or a
 * fragment callback starts a search. Each search swaps the history fragment for the result-data
 * fragment inside one container. Both fragments are added once under string tags, with history
 * shown first, and after that they are only hidden and shown. A search hides the keyboard, shows a
 * loading dialog, clears old results, appends the term to a comma-joined history in shared
 * preferences and refreshes the history list. Cancel steps back from results to history, or closes
 * the screen when history is already showing. The selectGoods callback returns the chosen product
 * as the activity result.
 */
package com.priritor.special.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.activity.BaseAppCompat.StatusBarUtil;
import com.priritor.special.fragment.DougouSearchDataFragment;
import com.priritor.special.fragment.DougouSearchHistoryFragment;
import com.priritor.special.views.LoadingDialogUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;

/**
 * Registers itself as click, editor-action, focus and text listener of the edit box and as the
 * callback of both fragments, so all search state lives in this one object.
 */
public class DougouSearchShortVActivity extends BaseAppCompatActivity implements View.OnClickListener,
        DougouSearchDataFragment.ISearchCallBack, TextView.OnEditorActionListener, View.OnFocusChangeListener, TextWatcher, DougouSearchHistoryFragment.SearchShowView {
    private EditText etSearch;
    /**
     * Holds the CharSequence last passed to onTextChanged, so it follows the box text. It is null
     * before the first change, and startSearch replaces it with the hint's text when a search
     * starts with an empty box.
     */
    private CharSequence keyword;
    private ImageButton mBtnBack;
    private Button mBtnCancel;
    private ImageView mIvEditDelete;
    /**
     * Static, so one value is shared by every instance of this activity. It is set true when a
     * search starts and false when the user taps the edit box.
     */
    public static boolean isSearching;
    public static boolean isFromUserInput;  //用于查看用户是否主动输入搜索
    private DougouSearchDataFragment dougouSearchDataFragment;
    private DougouSearchHistoryFragment dougouSearchHistoryFragment;
    /**
     * Preference key of the comma-joined history, read and written under id 0L in saveHistory.
     */
    public static final String SEARCH_HISTORY = "searchGoodsHistory";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dougou_search_short_v);
        setWindowImmersiveState();
        initView();
        initFragment();
    }

    private void initView() {
        initTitleBar();
        etSearch = findView(R.id.search_edit);
        mBtnCancel = findView(R.id.search_cancel);
        mBtnBack = findView(R.id.button_back);
        mIvEditDelete = findView(R.id.search_edit_delete);
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnFocusChangeListener(this);
        etSearch.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mIvEditDelete.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    private void initFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager restores both fragments under these tags. The
        // listeners are plain fields, so they are set again on the restored instances before
        // returning.
        dougouSearchDataFragment = (DougouSearchDataFragment) supportFragmentManager.findFragmentByTag("search_data");
        dougouSearchHistoryFragment = (DougouSearchHistoryFragment) supportFragmentManager.findFragmentByTag("search_history");
        if (dougouSearchDataFragment != null && dougouSearchHistoryFragment != null) {
            dougouSearchDataFragment.setListener(this);
            dougouSearchHistoryFragment.setSearchShowView(this);
            return;
        }
        // On a fresh start, or when only one tag was found, both fragments are created and added
        // in one transaction with history visible and data hidden, so showFragment later only
        // toggles visibility.
        dougouSearchDataFragment = new DougouSearchDataFragment();
        dougouSearchDataFragment.setListener(this);
        dougouSearchHistoryFragment= new DougouSearchHistoryFragment();
        dougouSearchHistoryFragment.setSearchShowView(this);
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(R.id.search_fragment_container, dougouSearchDataFragment, "search_data");
        ft.add(R.id.search_fragment_container, dougouSearchHistoryFragment, "search_history");
        ft.hide(dougouSearchDataFragment);
        ft.show(dougouSearchHistoryFragment);
        // commitAllowingStateLoss schedules the change to run later on the main thread and does
        // not throw if the state was already saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides one fragment and shows the other in one transaction; both stay added, so neither loses
     * its views.
     */
    private void showFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.hide(hideFragment);
        ft.show(showFragment);
        ft.commitAllowingStateLoss();
    }

    private void initTitleBar() {
        // Sizes the state_bar spacer to the status bar height and paints it white, so the layout
        // below starts under the status bar.
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        View titleBar = findViewById(R.id.state_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setBackgroundResource(com.zensarix.sdk.R.color.white);
        LinearLayout.LayoutParams voucherTitleBarParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        voucherTitleBarParams.height = statusBarHeight;
        titleBar.setLayoutParams(voucherTitleBarParams);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Hides the keyboard, picks the term, searches, stores it, then refreshes history. With an
     * empty box the hint supplies the term: hint "abc:def" gives "def". A null hint, or one
     * without a colon, throws, and the search is dropped.
     */
    private void startSearch(TextView v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        if (TextUtils.isEmpty(keyword)) {
            try {
                String hintValue = v.getHint().toString();
                keyword = hintValue.split(":")[1];
            } catch (Exception e) {
                return;
            }
        }
        // The trimmed word is what gets searched and stored in history.
        final String word = keyword.toString().trim();
        isSearching = true;
        etSearch.setText(keyword);
        etSearch.setSelection(keyword.length());
        // 搜索结果: keyword 去搜索
        searchResult(word);
        saveHistory(word);
        dougouSearchHistoryFragment.notifyHistoryData();
    }

    /**
     * Entry point of every search, also reachable from a fragment callback; null does nothing. The
     * box is rewritten only when the term differs from keyword, so a typed search keeps the cursor
     * set in startSearch.
     */
    @Override
    public void searchResult(final String textByPast) {
        if (textByPast != null) {
            etSearch.clearFocus();
            if (keyword == null) {
                keyword = "";
            }
            if (!textByPast.equals(keyword.toString())) {
                // 如果不是同一次 更新输入内容
                etSearch.setText(textByPast);
                etSearch.setSelection(textByPast.length());
            }
            LoadingDialogUtil.shoLoaddingTouchCancel(this);
            dougouSearchDataFragment.clearData();
            // If results are already visible the search runs at once. Otherwise the show is only
            // scheduled by the commit, so the search is posted 1000 ms later on the edit box,
            // after the data fragment is shown.
            if (dougouSearchDataFragment.isVisible()) {
                dougouSearchDataFragment.search(textByPast);
                showFragment(dougouSearchDataFragment, dougouSearchHistoryFragment);
            } else {
                showFragment(dougouSearchDataFragment, dougouSearchHistoryFragment);
                etSearch.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dougouSearchDataFragment.search(textByPast);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void saveHistory(String word) {
        if(dougouSearchHistoryFragment!=null){
            dougouSearchHistoryFragment.setHistoryVisible();
        }
        if(StringUtils.isEmpty(word)){
            return;
        }
        String history = word.trim();
        String oldHistory = CommSharePreference.getInstance().getValue(0L, SEARCH_HISTORY, null);
        //如果老的搜索历史存在,就添加分隔符
        if (!StringUtils.isEmpty(oldHistory)) {
            history = oldHistory + "," + history;
        }
        CommSharePreference.getInstance().putValue(0L, SEARCH_HISTORY, history);
    }

    @Override
    public void setIsFromUserInput(boolean isFromUserInput) {
        DougouSearchShortVActivity.isFromUserInput = isFromUserInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // 清除搜索输入框的焦点
    public void clearEditFocus() {
        etSearch.clearFocus();
    }

    /**
     * Back clears the box and runs the cancel step before finishing. Cancel clears the box and
     * steps from results to history. Tapping the box marks the input as the user's own and ends
     * the searching state.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_back:
                etSearch.setText("");
                clearEditFocus();
                onClickCancel();
                finish();
                break;
            case R.id.search_edit:
                isFromUserInput = true;
                isSearching = false;
                break;
            case R.id.search_edit_delete:
                etSearch.setText("");
                break;
            case R.id.search_cancel:
                etSearch.setText("");
                onClickCancel();
                clearEditFocus();
                break;
            default:
                break;
        }
    }

    /**
     * A hidden or missing data fragment means history is on screen, so cancel leaves the activity;
     * otherwise it swaps back to history.
     */
    public void onClickCancel() {
        if (dougouSearchDataFragment == null || dougouSearchDataFragment.isHidden()) {
             finish();
        } else {
            showFragment(dougouSearchHistoryFragment,dougouSearchDataFragment);
        }
    }

    /**
     * Losing focus, as through clearEditFocus or searchResult, hides the soft keyboard.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.search_edit) {
            if (!hasFocus) {
                hideKeyboard();
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_UNSPECIFIED:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_DONE:
                // A hardware Enter sends a down and an up event. Only the down event, or a null
                // event from an IME action, starts the search. The up event is still consumed, so
                // it does not search a second time.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                startSearch(v);
                break;
            // Other action ids return false, leaving them to the default handling.
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged, which reads this value to show the delete icon only while
        // the box has text.
        keyword = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtils.isEmpty(keyword)) {
            mIvEditDelete.setVisibility(View.INVISIBLE);
        } else {
            mIvEditDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void selectGoods() {
        Intent intent = new Intent();
        intent.putExtra("select_goods", dougouSearchDataFragment.getSelectProduct());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
