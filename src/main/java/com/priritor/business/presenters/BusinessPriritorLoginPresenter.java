/*
 * Drives a login dialog: the first call to showPriritorLoginDialog builds it, wires its views
 * through initView and keeps it for reuse, and later calls only show it again. While the user
 * types, the single shared TextWatcher shows or hides each field's clear button and switches the
 * login button between its active and grey styles. On a click of the login button, onClick checks
 * the input and network in turn and either shows a toast or passes the credentials to the
 * PriritorThirdLoginView callback. onClick and the watcher use view fields that initView sets, so
 * the dialog must be shown once before either can run.
 */
package com.priritor.business.presenters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.veldania.priritor.R;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.ui.PririTorToast;

/**
 * Shows a full-screen login dialog anchored to the bottom, checks the input and hands the
 * credentials to PriritorThirdLoginView.
 */
public class BusinessPriritorLoginPresenter implements View.OnClickListener {

    /**
     * Stays null until the first show and is then reused, so text typed earlier is still there
     * when the dialog opens again.
     */
    private Dialog mPriritorLoginDialog;
    private ImageButton mDismiss;
    private EditText username;
    private Button mLoginUsernameClearBtn;
    private EditText userpwd;
    private Button mLoginPasswordClearBtn;
    private Button mLoginRegisterBtn;
    /**
     * Set only when the login button is clicked; the username is trimmed and the password is kept
     * as typed.
     */
    private String s_username, s_userpwd;
    /**
     * May be null, in which case input that passes every check is dropped without a message.
     */
    private PriritorThirdLoginView mPriritorThirdLoginView;
    private Context mContext;
    public BusinessPriritorLoginPresenter(Context mContext, PriritorThirdLoginView mPriritorThirdLoginView) {
        this.mContext = mContext;
        this.mPriritorThirdLoginView = mPriritorThirdLoginView;
    }

    public void showPriritorLoginDialog() {
        if (mPriritorLoginDialog == null) {
            mPriritorLoginDialog = new Dialog(mContext, R.style.Dialog_Fullscreen_Priritor_login);
            mPriritorLoginDialog.setContentView(R.layout.login_business_third_priritor);
            initView(mPriritorLoginDialog);
            Window window = mPriritorLoginDialog.getWindow();
            window.setWindowAnimations(R.style.guide_dialog_animstyle); // 添加动画
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.x = WindowManager.LayoutParams.FILL_PARENT;
            wlp.y = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(wlp);
            window.setGravity(Gravity.BOTTOM);
            mPriritorLoginDialog.onWindowAttributesChanged(wlp);
            // The layout is forced to match the parent in both directions after gravity is set, so
            // the dialog fills the screen from the bottom.
            mPriritorLoginDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        mPriritorLoginDialog.show();
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    public static void hideSoftInput(View view) {
        InputMethodManager mInputMethodManager = ((InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE));
        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Listeners are added last, after every view is looked up, because the watcher reads both
     * fields and all three buttons as soon as it fires.
     */
    private void initView(Dialog dialog) {
        mDismiss = (ImageButton) dialog.findViewById(R.id.dismiss);
        mDismiss.setOnClickListener(this);
        username = (EditText) dialog.findViewById(R.id.et_login_username);
        mLoginUsernameClearBtn = (Button) dialog.findViewById(R.id.btn_login_username_clear);
        mLoginUsernameClearBtn.setOnClickListener(this);
        userpwd = (EditText) dialog.findViewById(R.id.et_login_pwd);
        mLoginPasswordClearBtn = (Button) dialog.findViewById(R.id.btn_login_password_clear);
        mLoginPasswordClearBtn.setOnClickListener(this);
        mLoginRegisterBtn = (Button) dialog.findViewById(R.id.btn_login_register);
        mLoginRegisterBtn.setOnClickListener(this);
        username.addTextChangedListener(mTextWatcher);
        userpwd.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // Only the two clear buttons set this; clearing the field afterwards fires the watcher,
        // which then hides that clear button and greys the login button.
        EditText et = null;
        switch (v.getId()) {
            case R.id.dismiss:
                hideSoftInput(mDismiss);
                mPriritorLoginDialog.dismiss();
                break;
            case R.id.btn_login_password_clear:
                et = userpwd;
                break;
            case R.id.btn_login_username_clear:
                et = username;
                break;
            case R.id.btn_login_register:
                hideSoftInput(mDismiss);
                String msg = "";
                // Checks run in order: a username that is empty after trimming, then an empty
                // password, then no network. For example, a username of "  " trims to "" and gets
                // the first message even if the password is also empty.
                s_username = username.getText().toString().trim();
                s_userpwd = userpwd.getText().toString();
                if (TextUtils.isEmpty(s_username)) {
                    msg = "请输入账号";
                } else if (TextUtils.isEmpty(s_userpwd)) {
                    msg = "请输入密码";
                } else if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
                    msg = "当前网络不可用";
                } else {
                    if (mPriritorThirdLoginView != null) {
                        mPriritorThirdLoginView.doPriritorThirdLogin(s_username, s_userpwd);
                    }
                    // Returning here skips the toast and leaves the dialog open; closing it is
                    // left to the callback.
                    return;
                }
                showToast(msg);
                break;
        }
        if (et != null) {
            et.setText("");
        }

    }

    /**
     * Shared by both fields, so an edit to either one re-checks the lengths of both.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editEnd;
        private int userpwdLegth;

        public void afterTextChanged(Editable s) {
            editEnd = username.getText().length();
            userpwdLegth = userpwd.getText().length();
            // Detached while the buttons are updated and attached again at the end, so this update
            // cannot run the watcher again.
            username.removeTextChangedListener(mTextWatcher);
            userpwd.removeTextChangedListener(mTextWatcher);
            if (editEnd > 0)
                mLoginUsernameClearBtn.setVisibility(View.VISIBLE);
            else
                mLoginUsernameClearBtn.setVisibility(View.GONE);
            if (userpwdLegth > 0)
                mLoginPasswordClearBtn.setVisibility(View.VISIBLE);
            else
                mLoginPasswordClearBtn.setVisibility(View.GONE);
            // Only the look changes: with username "a" and an empty password the button turns
            // grey, but a click is still handled and rejected by onClick's own checks.
            if (editEnd > 0 && userpwdLegth > 0) {
                mLoginRegisterBtn.setBackgroundResource(R.drawable.shangmai_loginout_red_bg);
                mLoginRegisterBtn.setTextColor(Color.WHITE);
            } else {
                mLoginRegisterBtn.setBackgroundResource(R.drawable.login_shangmai_bg);
                mLoginRegisterBtn.setTextColor(Color.parseColor("#CCCCCC"));
            }
            username.addTextChangedListener(mTextWatcher);
            userpwd.addTextChangedListener(mTextWatcher);
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * No toast is shown when the presenter was built with a null context.
     */
    public void showToast(String msg) {
        if (mContext != null)
            PririTorToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the trimmed username and the untrimmed password.
     */
    public interface PriritorThirdLoginView {
        void doPriritorThirdLogin(String username, String pwd);
    }
}
