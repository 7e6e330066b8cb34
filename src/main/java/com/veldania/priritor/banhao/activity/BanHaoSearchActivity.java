/*
 * Runs a search screen with one text field above two fragments that share a single container: a
 * show fragment whose history is refreshed through notifyHistoryData, and a data fragment that
 * runs requests through doRequest. Keyboard actions on the field go through onEditorAction to
 * startSearch. startSearch settles the keyword, calls searchResult to swap in the data fragment
 * and fire the request, and then appends the term to a comma-joined history in
 * CommSharePreference. Back closes the screen, and cancel returns from results to history. When
 * the field loses focus the keyboard is hidden, so clearing focus also dismisses it.
 */
package com.veldania.priritor.banhao.activity;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.banhao.fragment.BanHaoSearchDataFragment;
import com.veldania.priritor.banhao.fragment.BanHaoSearchShowFragment;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.common.utils.StringUtils;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYInputMethodManager;

public class BanHaoSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener, View.OnFocusChangeListener, IVolleyResponse
{
    private Button mBtnCancel;

    private BanHaoSearchDataFragment searchDataFragment;
    private BanHaoSearchShowFragment searchShowFragment;

    private EditText etSearch;
    private View shadow;
    private ImageView mIvEditDelete;
    private CharSequence keyword;
    /**
     * Static, so every instance of this screen shares it. It is set true when the field is tapped
     * and can also be set through setIsFromUserInput.
     */
    public static boolean isFromUserInput = false;
    public static boolean isSearching = false;

    public static void invoke(Context context)
    {
        Intent i = new Intent(context, BanHaoSearchActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_all);
        initView();
        initFragment();
        showSoft();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // If the field held focus, clearing it fires onFocusChange with hasFocus false, and that
        // hides the keyboard.
        if (etSearch != null)
        {
            etSearch.clearFocus();
        }
    }

    private void initView()
    {
        etSearch = (EditText) findViewById(R.id.search_edit);
        mBtnCancel = (Button) findViewById(R.id.search_cancel);
        shadow = findViewById(R.id.search_shadow);
        mIvEditDelete = (ImageView) findViewById(R.id.search_edit_delete);
        // The cancel button starts hidden. searchResult reveals it when it swaps in the data
        // fragment, and onClickCancel hides it again.
        if(mBtnCancel != null){
            mBtnCancel.setVisibility(View.GONE);
        }
        etSearch.addTextChangedListener(this);
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnFocusChangeListener(this);
        etSearch.setOnClickListener(this);
        findView(R.id.button_back).setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mIvEditDelete.setOnClickListener(this);
        shadow.setOnClickListener(this);
    }

    private void initFragment()
    {
        if (this.searchDataFragment == null)
        {
            searchDataFragment = new BanHaoSearchDataFragment();
        }
        if (searchShowFragment == null)
        {
            searchShowFragment = new BanHaoSearchShowFragment();
        }
        // Both fragments are added to the same container, and showFragment hides the data fragment
        // so the history fragment is what appears first.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.search_fragment_container, searchDataFragment);
        ft.add(R.id.search_fragment_container, searchShowFragment);
        showFragment(searchShowFragment, searchDataFragment);
        ft.commit();
    }

    private void showSoft()
    {
        SYInputMethodManager manager = new SYInputMethodManager(this);
        manager.showSoftInputForce(etSearch);
        etSearch.requestFocus();
    }

    private void showFragment(Fragment fragmentOn, Fragment fragmentOff)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(fragmentOff);
        ft.show(fragmentOn);
        ft.commit();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.button_back:
                hideKeyboard();
                finish();
                break;
            case R.id.search_cancel:
                etSearch.setText("");
                onClickCancel();
                clearEditFocus();
                break;

            case R.id.search_shadow:
                clearEditFocus();
                break;

            case R.id.search_edit_delete:
                etSearch.setText("");
                break;
            case R.id.search_edit:
                isFromUserInput = true;
                isSearching = false;
                break;
        }
    }

    public void onClickCancel()
    {
        // isHidden stays true for the data fragment until searchResult shows it. So cancel from
        // the results view goes back to history, while cancel from the history view finishes the
        // screen.
        if (searchDataFragment != null && !searchDataFragment.isHidden())
        {
            mBtnCancel.setVisibility(View.GONE);
            showFragment(searchShowFragment, searchDataFragment);
        }
        else
        {
            finish();
        }
    }

    public void clearEditFocus()
    {
        etSearch.clearFocus();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Only the latest text is kept. afterTextChanged reads it to toggle the delete icon, using
        // INVISIBLE for empty text so the layout keeps the icon's space.
        keyword = s;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        if (StringUtils.isEmpty(keyword))
        {
            mIvEditDelete.setVisibility(View.INVISIBLE);
        }
        else
        {
            mIvEditDelete.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        switch (actionId)
        {
            case EditorInfo.IME_NULL:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_DONE:
                // For key events, such as IME_NULL from a hardware Enter, only ACTION_DOWN starts
                // a search, and the matching ACTION_UP is consumed without a second search. A null
                // event searches directly.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                {
                    return true;
                }
                startSearch(v);
                return true;
        }
        return false;
    }

    private void startSearch(TextView v)
    {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
        // With an empty field, the text after the first colon in the hint becomes the term, so
        // hint "x:y" gives "y". A hint with no colon, or no hint at all, throws inside the try,
        // and the search is dropped.
        if (TextUtils.isEmpty(keyword))
        {
            try
            {
                String hint = v.getHint().toString().split(":")[1];
                keyword = hint;
            }
            catch (Exception e)
            {
                return;
            }
        }
        // The request and the history use the trimmed term, while the field is set back to the
        // untrimmed keyword with the cursor at its end.
        String search = keyword.toString().trim();
        isSearching = true;
        etSearch.setText(keyword);
        etSearch.setSelection(keyword.length());
        searchResult(search);
        saveHistory(search);
        searchShowFragment.notifyHistoryData();
    }

    /***
     * search result
     * 
     */
    public void searchResult(final String word)
    {
        // Old results are cleared before the null check, so even a null word empties the data
        // fragment.
        if (searchDataFragment != null)
        {
            searchDataFragment.clearOldData();
        }
        if (word == null)
        {
            return;
        }
        etSearch.clearFocus();
        if (keyword == null)
        {
            keyword = "";
        }
        if (!word.equals(keyword.toString()))
        {
            etSearch.setText(word);
            etSearch.setSelection(word.length());
        }
        // If results are already on screen, the request goes out at once. Otherwise the data
        // fragment is shown, cancel is revealed, and doRequest runs 1000 ms later through a
        // runnable posted on the field.
        if (searchDataFragment.isVisible())
        {

            searchDataFragment.doRequest(word);
        }
        else
        {
            if(mBtnCancel != null){
                mBtnCancel.setVisibility(View.VISIBLE);
            }
            showFragment(searchDataFragment, searchShowFragment);
            etSearch.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchDataFragment.doRequest(word);
                }
            },1000);

        }

    }

    /***
     * save history
     * 
     */
    public void saveHistory(String search)
    {
        if (StringUtils.isEmpty(search))
        {
            return;
        }
        search = search.trim();

        // History is one string under key "searchHistory" for id 0L, with entries joined by
        // commas, oldest first. For example, "a" followed by a search for "b" stores "a,b". A
        // repeated term is appended again, and nothing limits the length.
        String history = CommSharePreference.getInstance().getValue(0L, "searchHistory", null);
        if (!StringUtils.isEmpty(history))
        {
            history += ",";
        }
        else
        {
            history = "";
        }
        history += search;
        CommSharePreference.getInstance().putValue(0L, "searchHistory", history);
    }

    public void setIsFromUserInput(boolean isFromUserInput)
    {
        BanHaoSearchActivity.isFromUserInput = isFromUserInput;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        switch (v.getId())
        {
            case R.id.search_edit:
                if (!hasFocus)
                {
                    hideKeyboard();
                }
                break;
        }
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public boolean isDataFragmentShow()
    {
        return !searchDataFragment.isHidden();
    }

    /**
     * Unlike onClickCancel, this swaps back to history without hiding the cancel button or
     * finishing the screen.
     */
    public void hideDataFragment()
    {
        showFragment(searchShowFragment, searchDataFragment);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

}
