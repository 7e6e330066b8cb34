/*
 * Runs a video search screen that swaps a history fragment and a result-data fragment inside one
 * container. Typed text is tracked in keyword. An IME action, or a history callback, trims the
 * term, shows a loading dialog, clears old results and starts the search. It also appends the term
 * to a comma-joined preference and refreshes the history list. Fragments are added once under the
 * tag constants and then only hidden or shown. Cancel returns from results to history, or closes
 * the screen when history is already showing.
 */
package com.priritor.special.activity;

import android.app.Activity;
import android.content.Context;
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
import com.priritor.special.fragment.DougouSearchVideoDataFragment;
import com.priritor.special.fragment.DougouSearchVideoHistoryFragment;
import com.priritor.special.views.LoadingDialogUtil;
import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;

/**
 * Callbacks come only from the history fragment through SearchShowView; the data fragment gets no
 * listener here.
 */
public class DougouSearchShortVHomeActivity extends BaseAppCompatActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, View.OnFocusChangeListener, TextWatcher, DougouSearchVideoHistoryFragment.SearchShowView {
    private EditText etSearch;
    /**
     * Last CharSequence given to onTextChanged, so it tracks the box text. It is null before any
     * edit, and startSearch fills it from the hint when the box is empty.
     */
    private CharSequence keyword;
    private ImageButton mBtnBack;
    private Button mBtnCancel;
    private ImageView mIvEditDelete;
    /**
     * Static, so the value is shared by every instance of this activity. It is true after a search
     * starts and false once the edit box is tapped.
     */
    public static boolean isSearching;
    public static boolean isFromUserInput;  //用于查看用户是否主动输入搜索
    private DougouSearchVideoDataFragment dougouSearchDataFragment;
    private DougouSearchVideoHistoryFragment dougouSearchHistoryFragment;
    /**
     * Preference key, stored under id 0L, for the comma-joined video search history.
     */
    public static final String SEARCH_HISTORY = "searchVideoHistory";
    private static final String TAG_DATA_FRAGMENT = "searchVideoDataFragment";
    private static final String TAG_HISTORY_FRAGMENT = "searchVideoHistoryFragment";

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
        // When the activity is recreated the manager restores both fragments by tag. The view
        // callback is not kept with them, so it is set again on the restored history fragment.
        dougouSearchDataFragment = (DougouSearchVideoDataFragment) supportFragmentManager.findFragmentByTag(TAG_DATA_FRAGMENT);
        dougouSearchHistoryFragment = (DougouSearchVideoHistoryFragment) supportFragmentManager.findFragmentByTag(TAG_HISTORY_FRAGMENT);
        if (dougouSearchDataFragment != null && dougouSearchHistoryFragment != null) {
            dougouSearchHistoryFragment.setSearchShowView(this);
            return;
        }
        // Reached on first launch or when either tag is missing. Both fragments are added in one
        // transaction with data hidden and history shown, so later switches only toggle
        // visibility.
        dougouSearchDataFragment = new DougouSearchVideoDataFragment();
        dougouSearchHistoryFragment= new DougouSearchVideoHistoryFragment();
        dougouSearchHistoryFragment.setSearchShowView(this);
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.add(R.id.search_fragment_container, dougouSearchDataFragment, TAG_DATA_FRAGMENT);
        ft.add(R.id.search_fragment_container, dougouSearchHistoryFragment, TAG_HISTORY_FRAGMENT);
        ft.hide(dougouSearchDataFragment);
        ft.show(dougouSearchHistoryFragment);
        // The transaction runs later on the main thread and does not throw after
        // onSaveInstanceState.
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides one fragment and shows the other in one transaction, keeping both attached with their
     * views.
     */
    private void showFragment(Fragment showFragment, Fragment hideFragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        ft.hide(hideFragment);
        ft.show(showFragment);
        ft.commitAllowingStateLoss();
    }

    private void initTitleBar() {
        // Gives the state_bar view the status bar's height and a white background, so content sits
        // below the status bar.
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
     * Order: hide the keyboard, resolve the term, search, save, refresh history. An empty box
     * takes the part of the hint after the first colon, e.g. "x:y" gives "y". A missing hint or no
     * colon throws, and the method returns without searching.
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
        // Search and history both use the trimmed word.
        final String word = keyword.toString().trim();
        isSearching = true;
        etSearch.setText(keyword);
        etSearch.setSelection(keyword.length());
        // 搜索结果: keyword 去搜索
        searchResult(word);
        saveHistory(word);
        dougouSearchHistoryFragment.notifyHistoryData();
    }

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
            // When the data fragment is already on screen the search starts now. Otherwise its
            // show is only queued by the commit, so the search is delayed 1000 ms through the edit
            // box's handler.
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
        DougouSearchShortVHomeActivity.isFromUserInput = isFromUserInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // 清除搜索输入框的焦点
    public void clearEditFocus() {
        etSearch.clearFocus();
    }

    /**
     * Back clears the box, drops focus, runs the cancel step and finishes. Cancel clears the box
     * and switches views without finishing unless history is already visible. Tapping the box sets
     * isFromUserInput and clears isSearching.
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
     * A null or hidden data fragment means the history view is on screen, so cancel closes the
     * activity; otherwise it switches back to history.
     */
    public void onClickCancel() {
        if (dougouSearchDataFragment == null || dougouSearchDataFragment.isHidden()) {
             finish();
        } else {
            showFragment(dougouSearchHistoryFragment,dougouSearchDataFragment);
        }
    }

    /**
     * Focus loss, as through clearEditFocus or searchResult, closes the soft keyboard.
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
                // Hardware Enter fires both down and up events. Only ACTION_DOWN, or the null
                // event sent with an IME action, triggers startSearch. The up event is swallowed
                // so the term is not searched twice.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                startSearch(v);
                break;
            // Unhandled action ids return false so the system applies its default behaviour.
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Called before afterTextChanged, which uses this value to toggle the delete icon.
        keyword = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The delete icon becomes INVISIBLE rather than GONE when the box is empty, so it keeps
        // its space in the layout.
        if (StringUtils.isEmpty(keyword)) {
            mIvEditDelete.setVisibility(View.INVISIBLE);
        } else {
            mIvEditDelete.setVisibility(View.VISIBLE);
        }
    }
}
