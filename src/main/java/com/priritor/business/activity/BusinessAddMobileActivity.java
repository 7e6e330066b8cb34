/*
 * Binds a mobile number to the account passed in the "USER" extra by verifying an SMS code, then
 * logs that account in across the app's services. One shared text watcher restyles the buttons as
 * the phone and code fields change, and the code button starts a 60-second countdown while it
 * requests a code. Submit validates the input and sends the bind request, and replies come back to
 * onHttpResponse keyed by request id. A successful bind (50003) logs in and opens profile
 * completion, while a "number already exists" reply, whether in a response body or an error,
 * switches to a code login (50005). That login fetches the business profile (50001) before
 * finishing and returning home, and s_username and s_userpwd, captured on submit, are reused by
 * each of these later steps.
 */
package com.priritor.business.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.meelive.ingkee.sdk.plugin.InKeSdkPluginAPI;
import com.meelive.ingkee.sdk.plugin.entity.UserInfo;
import com.priritor.business.models.BusinessMineInfoBean;
import com.priritor.business.net.BusinessMineInfoRequest;
import com.priritor.business.net.HuiaiUserReq;
import com.priritor.platform.newsouyue.BigAppUtils;
import com.upyun.api.Base64Coder;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.circle.model.TaskCenterInfo;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.personal.UserGetRegisterCode;
import com.veldania.priritor.net.personal.UserLogin;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.platform.TradeBusinessApi;
import com.veldania.priritor.ui.CustomProgressDialog;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MobileUtils;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.UserInfoUtils;

/**
 * 验证并绑定手机号
 */
public class BusinessAddMobileActivity extends RightSwipeActivity implements View.OnClickListener {

    /**
     * Message codes handled by handler; each one re-shows the progress dialog with the
     * fetching-info text.
     */
    protected static final int LGOIN_SINA_SUCCESS = 14;
    protected static final int LOGIN_XIAOMI_SUCCESS = 15;
    protected static final int LOGIN_XIAOMI_LODDING = 16;
    /**
     * Phone and code as captured at the last submit; the bind, code-login and profile steps all
     * read these copies rather than the live fields.
     */
    private String s_username, s_userpwd;
    private EditText username;// edittext 用户名
    /**
     * Holds the SMS verification code, not a password; the watcher and submit both read it that
     * way.
     */
    private EditText userpwd;
    private Button login_btn;
    /**
     * One dialog serves both as the request spinner and as the box for validation messages.
     */
    private CustomProgressDialog pd;
    /**
     * Starts as the account from the "USER" extra and is replaced by the server's account after a
     * code login.
     */
    private User user;
    public static final String Only_Login = "Only_Login";
    private String codeStr;
    private Button getverificode;
    /**
     * Countdown driver whose message what value is the seconds left. A click posts 60 after 100
     * ms, showing "60秒"; each tick reposts what-1 a second later, so 0 arrives about 60.1 s after
     * the click and re-enables the button as "重新发送".
     */
    Handler handler1 = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0){
                getverificode.setEnabled(true);
                getverificode.setText("重新发送");
                getverificode.setTextColor(Color.parseColor("#000000"));
                // On reaching zero this clears pending messages on handler, the progress-dialog
                // handler declared below.
                handler.removeCallbacksAndMessages(null);
            }else{
                getverificode.setEnabled(false);
                getverificode.setText(msg.what + "秒");
                getverificode.setTextColor(Color.parseColor("#7e7e7e"));
                // Each tick schedules the next one; the chain ends only because the zero branch
                // posts nothing further.
                handler1.sendEmptyMessageDelayed(msg.what-1, 1000);
            }
            return true;
        }

    });
    /**
     * Dismisses the dialog for every message, then re-shows it for the three login codes;
     * returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (pd != null) {
                pd.dismiss();
            }
            switch (msg.what) {

                case LGOIN_SINA_SUCCESS:
                    pd.setMessage(getResources().getString(R.string.login_sns_getinfoing));
                    if (pd != null && !isFinishing()) {
                        pd.show();
                    }
                    break;
                case LOGIN_XIAOMI_SUCCESS:
                    pd.setMessage(getResources().getString(R.string.login_sns_getinfoing));
                    if (pd != null && !isFinishing()) {
                        pd.show();
                    }
                    break;
                case LOGIN_XIAOMI_LODDING:
                    pd.setMessage(getResources().getString(R.string.login_sns_getinfoing));
                    if (pd != null && !isFinishing()) {
                        pd.show();
                    }
                    break;
            }
            return false;
        }
    });
    private TextWatcher mTextWatcher = new TextWatcher() {
        private int userpwdLegth;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            // Uses the cursor position in the phone field as its length: 11 digits typed at the
            // end give 11 and black code text, but moving the cursor back to 5 greys it even
            // though the text is longer.
            editEnd = username.getSelectionEnd();
            userpwdLegth = userpwd.getText().length();
            // The watcher is detached from both fields while styling and reattached at the end, so
            // the styling runs with no watcher on either field.
            username.removeTextChangedListener(mTextWatcher);
            userpwd.removeTextChangedListener(mTextWatcher);

            if (editEnd > 10) {
                getverificode.setTextColor(Color.parseColor("#000000"));
            } else {
                getverificode.setTextColor(Color.parseColor("#7e7e7e"));
            }
            // Styling only: submit looks active when the phone cursor is past 0 and the code is
            // non-empty, but the click handler still validates everything.
            if (editEnd > 0 && userpwdLegth > 0) {
                login_btn.setBackgroundResource(R.drawable.shangmai_loginout_bg);
                login_btn.setTextColor(Color.WHITE);
            } else {
                login_btn.setBackgroundResource(R.drawable.login_shangmai_bg);
                login_btn.setTextColor(Color.parseColor("#CCCCCC"));
            }
            username.addTextChangedListener(mTextWatcher);
            userpwd.addTextChangedListener(mTextWatcher);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_validate_phone);
        // sysp comes from the base class and is fetched here only if it was not already set.
        if (sysp == null) {
            sysp = SYSharedPreferences.getInstance();
        }
        pd = CustomProgressDialog.createDialog(mContext);
        // The extra is required, since submit reads the user name from it.
        user = (User) getIntent().getSerializableExtra("USER");

        // 用户名
        username = findView(R.id.et_login_username);
        userpwd = findView(R.id.et_login_pwd);

        login_btn = findView(R.id.btn_login_register);
        login_btn.setOnClickListener(this);
        getverificode = (Button) findViewById(R.id.getverificode);
        getverificode.setOnClickListener(this);

        ((TextView) findViewById(R.id.activity_bar_title)).setText("验证手机号");
        titleBarBgColorConfigure(R.id.rl_login_titlebar);
        titleBarTextColorConfigure(R.id.activity_bar_title);


        username.addTextChangedListener(mTextWatcher);
        userpwd.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        // Taps inside the fast-double-click window are ignored for both buttons.
        if(FastDoubleCliceUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.getverificode:
                if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                    showToast(R.string.user_login_networkerror);
                    return;
                }
                // An invalid number is reported through the progress dialog, cancelable by
                // touching outside, rather than by a toast.
                boolean isTel = MobileUtils.isMobileNum(username.getText().toString());
                if (!isTel) {
                    String phone = getString(R.string.ent_phoneinfo);
                    showDialog(phone);
                } else {
                    if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                        showToast(R.string.user_login_networkerror);
                        return;
                    }
                    // The countdown starts before the code request is sent and regardless of its
                    // outcome; a 50004 reply falls to the default case, so only failures surface.
                    handler1.sendEmptyMessageDelayed(60, 100);
                    UserGetRegisterCode getCode = new UserGetRegisterCode(
                            50004, this);
                    getCode.setParams(username.getText().toString(), 4);
                    mMainHttp.doRequest(getCode);
                    // Disabled at once, so a second tap cannot send another code before the first
                    // tick, 100 ms later, disables it.
                    getverificode.setEnabled(false);
                }
                break;
            case R.id.btn_login_register: {

                // The phone is trimmed here, while the number check below re-reads the untrimmed
                // field text.
                s_username = username.getText().toString().trim();
                s_userpwd = userpwd.getText().toString();
                if (TextUtils.isEmpty(s_username))                    {
                    showToast("请输入手机号");
                    return;
                } else if (TextUtils.isEmpty(s_userpwd)) {
                    showToast("请输入验证码");
                    return;
                } else {
                    if (!MobileUtils.isMobileNum(username.getText().toString())) {
                        String phone = null;
                        phone = getString(R.string.ent_phoneinfo);
                        showDialog(phone);
                    } else {
                        if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                            showToast(R.string.user_login_networkerror);
                            return;
                        }

                        // 验证验证码
                        boolean isillegal = validateVCode();
                        // validateVCode returns true for a bad code and has already shown the tip
                        // toast.
                        if (isillegal) {
                            return;
                        }
                        if (!CMainHttp.getInstance().isNetworkAvailable(this)) {
                            showToast(R.string.user_login_networkerror);
                            return;
                        }
                        pd.setMessage(getResString(R.string.working));
                        // While the bind request runs, an outside touch cannot dismiss the dialog.
                        pd.setCanceledOnTouchOutside(false);
                        pd.show();
                        HuiaiUserReq huiai = new HuiaiUserReq(
                                50003,
                                this);
                        // Sends phone, code and the bound account's user name; the 50003 reply is
                        // handled by loginSuccess.
                        huiai.setParams(s_username, s_userpwd, user.userName());					mMainHttp.doRequest(huiai);
                    }
                }
                break;
            }
        }
    }

    public void showToast(int msg) {
        PririTorToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        PririTorToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void dismissDialog() {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    /**
     * Recreates the dialog if it is null and leaves it cancelable by an outside touch, unlike the
     * submit spinner.
     */
    public void showDialog(String msg) {
        if (pd == null) {
            pd = CustomProgressDialog.createDialog(mContext);
        }
        pd.setCanceledOnTouchOutside(true);
        pd.setMessage(msg);
        if (!pd.isShowing()) {
            pd.show();
        }
    }

    @Override
    public void onBackPressed() {
        if (pd != null) {
            pd.dismiss();
        }
        // Finishes and sets the slide-out transition before the default back handling runs.
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        super.onBackPressed();
    }

    /**
     * 验证验证码是否合法
     */
    private boolean validateVCode() {
        // 6位数字验证码
        if (TextUtils.isEmpty(s_userpwd) || !s_userpwd.matches("\\d{6}")) {
            //验证码为六位数
            showToast(R.string.vcode_tip);
            // Example: "12345" and "12a456" return true, while "012345" returns false.
            return true;
        }
        return false;
    }

    public String getResString(int resId) {
        return this.getResources().getString(resId);
    }

    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onHttpResponse(IRequest reqObj) {
        // Dispatch by request id: 50001 profile, 50003 bind, 50005 code login; anything else,
        // including the 50004 code send, is ignored.
        int reqId = reqObj.getmId();
        HttpJsonResponse res = (HttpJsonResponse) reqObj.getResponse();
        switch (reqId) {
            case 50001:
                if (pd != null) {
                    pd.dismiss();
                }
                JsonObject jsonObject = res.getBody();
                Gson gson = new Gson();
                BusinessMineInfoBean bean = gson.fromJson(jsonObject,
                        new TypeToken<BusinessMineInfoBean>() {
                        }.getType());
                // Saves the person's name from the parsed profile bean.
                sysp.putString("xingming_name", bean.getPerson()
                        .getName());
                bean.getPerson().getPhone();
                // Stores the phone Base64-encoded with an empty password and flags a first message
                // login.
                sysp.putString("ydy_trade_username", Base64Coder.encodeString(s_username));
                sysp.putString("ydy_trade_password", "");
                sysp.putBoolean("first_msg_login_flag", true);
                // user here is the account parsed in loginByCodeSuccess, since this reply follows
                // only its profile request.
                loginSucc(user);
                // Goes home with a cleared task, then closes this screen with the slide-left
                // transition.
                IntentUtil.goHomeClearTask(this);
                finish();
                overridePendingTransition(com.zensarix.sdk.R.anim.left_in, com.zensarix.sdk.R.anim.left_out);

                break;
            case 50003:
                if (pd != null) {
                    pd.dismiss();
                }
                loginSuccess(res);
                break;
            case 50005:
                // The dialog was already dismissed by the 50003 case or by onHttpError, whichever
                // led to this code login.
                loginByCodeSuccess(res);
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpError(IRequest reqObj) {
        // Runs for every failed request, including code sends.
        dismissDialog();
        IHttpError error = reqObj.getVolleyError();
        // Only type 0 errors carry a JSON body that is inspected; statuses 604 and 10001, and
        // other types, end silently after the dismissal.
        if (error.getErrorType() == 0) {
            HttpJsonResponse resJson = error.getJson();
            int status = error.getErrorCode();
            if (status != 604 && status != 10001) {
                // The server text must match exactly; any other wording falls through to the
                // toast.
                if ("您输入的手机号已存在，请更换其他手机号绑定".equals(resJson.getBodyString())) {
                    UserLogin challengeUser = new UserLogin(
                            50005,
                            this);
                    // Reached only after a submit that passed validateVCode, so s_userpwd is
                    // exactly six digits; it is sent as typed, leading zeros and all.
                    challengeUser.setAddMobileParams(s_username, s_userpwd);
                    mMainHttp.doRequest(challengeUser);
                } else {
                    Toast.makeText(this, resJson.getBodyString(),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Finalizes a login: sets the update flag, closes the dialog, notifies the mall API, saves
     * tokens and the current user, then signs into the plugin and live SDKs and marks the big-app
     * list for refresh.
     */
    private void loginSucc(User user) {
        sysp.putBoolean("user_update", true);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // 炫购宝 登录成功后接口
        TradeBusinessApi.getInstance().mallLoginSuccess(user,
                s_userpwd);
        if (user != null) {

            // Marks the account type "1" before it is stored in SYUserManager.
            user.userType_$eq("1");
            sysp.putString("openid", user.getOpenid());
            sysp.putString("refreshToken", user.getRefreshToken());
            SYUserManager.getInstance().setUser(user);
        }
        // 映客插件登录
        UserInfo userInfo = new UserInfo();
        // The plugin and live SDK take the id as text, so 1024 becomes "1024".
        userInfo.uId = user.userId() + "";
        userInfo.nickname = user.name();
        userInfo.sex = user.getSex();
        userInfo.portrait = user.image();
        InKeSdkPluginAPI.login(userInfo);
        //直播登录
        ZSLiveSDKManager.getInstance().relogin(this);
        ZSLiveSDKManager.getInstance().setUserInfo(user.userId() + "", user.name(), user.image());
        BigAppUtils.setNeedToRefreshBigAppListTag();
    }

    /**
     * 注册成功
     */
    public void loginSuccess(HttpJsonResponse res) {
        // Code 200 logs in, opens CompleteUserInfoActivity with CLEAR_TOP and finishes this
        // screen.
        if (res.getCode() == 200) {
            loginSucc(user);
            Intent completeUserInfo = new Intent(this, CompleteUserInfoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(completeUserInfo);
            finish();
        } else {
            // A failure message comes from the body's "msg"; the same exists text as in
            // onHttpError triggers the code login.
            String msg = res.getBody().get("msg").getAsString();
            if ("您输入的手机号已存在，请更换其他手机号绑定".equals(msg)) {
                UserLogin challengeUser = new UserLogin(
                        50005,
                        this);
                challengeUser.setAddMobileParams(s_username, s_userpwd);
                mMainHttp.doRequest(challengeUser);
            } else {
                Toast.makeText(this, msg, Toast.LENGTH_LONG)
                        .show();
            }
        }
    }

    /**
     * The 50001 reply is what completes the login in onHttpResponse; this request goes through the
     * CMainHttp singleton rather than mMainHttp.
     */
    public void getMineInfo(String userId) {
        BusinessMineInfoRequest infoRequest = new BusinessMineInfoRequest(
                50001,
                this);
        infoRequest.setParams(userId);
        CMainHttp.getInstance().doRequest(infoRequest);
    }

    /**
     * 验证码登录成功
     */
    public void loginByCodeSuccess(HttpJsonResponse res) {
        Gson gson = new Gson();
        // Replaces user with the server's account, so the profile step and loginSucc act on it.
        user = gson.fromJson(res.getBody(), User.class);
        getMineInfo(String.valueOf(user.userId()));

        //走广告
        if (StringUtils.isNotEmpty(res.getHead().get("activityUrl"))) {
            IntentUtil.gotoWeb(this, res.getHead().get("activityUrl").getAsString(), "interactWeb");
        }

        //走跳转
        if (StringUtils.isNotEmpty(res.getHead().get("guide_url"))) {
            TaskCenterInfo info = new TaskCenterInfo();
            // The three guide values are read together once guide_url is present.
            info.setGuide_isforced(res.getHead().get("guide_isforced").getAsString());
            info.setGuide_url(res.getHead().get("guide_url").getAsString());
            info.setGuide_msg(res.getHead().get("guide_msg").getAsString());
            UserInfoUtils.jumpToFillUser(info);
        }
        if (StringUtils.isNotEmpty(res.getHead().get("cpmRecommend"))) {
            // Stored as "userId,cpmRecommend", e.g. user 1024 with "abc" gives "1024,abc".
            SYSharedPreferences.getInstance().putString("KEY_SHOW_ADMIN_SPECIAL", user.userId() + "," + res.getHead().get("cpmRecommend").getAsString());
        }
        //添加登出操作
        LiveInit.logOut(mContext);
    }
}
