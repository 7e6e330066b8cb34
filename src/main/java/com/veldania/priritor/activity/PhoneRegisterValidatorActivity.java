package com.veldania.priritor.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.personal.UserGetVerifyCode;
import com.veldania.priritor.net.personal.UserLogin;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.TelephonyInfo;

/**
 * Registers (or signs in) with a mobile number: the server sends a verify code to the number
 * ({@link UserGetVerifyCode}), and the number with that code (and an optional invite code) is
 * checked by the server ({@link UserLogin}). Only a 200 reply makes its user the current one.
 */
public class PhoneRegisterValidatorActivity extends BaseActivity {

    private static final int REQUEST_CODE = 50020;
    private static final int REQUEST_LOGIN = 50021;

    private EditText mMobile;
    private EditText mCode;
    private EditText mInvite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mMobile = field("手机号", InputType.TYPE_CLASS_PHONE, root);
        Button getCode = new Button(this);
        getCode.setText("获取验证码");
        root.addView(getCode);
        mCode = field("验证码", InputType.TYPE_CLASS_NUMBER, root);
        mInvite = field("邀请码(选填)", InputType.TYPE_CLASS_TEXT, root);
        Button submit = new Button(this);
        submit.setText("注册");
        root.addView(submit);
        setContentView(root);

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mMobile.getText().toString().trim();
                if (!TelephonyInfo.isMobileNum(mobile)) {
                    PririTorToast.showShort(PhoneRegisterValidatorActivity.this, "请输入正确的手机号");
                    return;
                }
                UserGetVerifyCode request = new UserGetVerifyCode(REQUEST_CODE, PhoneRegisterValidatorActivity.this);
                request.setParams(mobile);
                mMainHttp.doRequest(request);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mMobile.getText().toString().trim();
                String code = mCode.getText().toString().trim();
                if (!TelephonyInfo.isMobileNum(mobile) || !TextUtils.isDigitsOnly(code) || TextUtils.isEmpty(code)) {
                    PririTorToast.showShort(PhoneRegisterValidatorActivity.this, "请输入手机号和验证码");
                    return;
                }
                UserLogin request = new UserLogin(REQUEST_LOGIN, PhoneRegisterValidatorActivity.this);
                request.setParams(mobile, code, mInvite.getText().toString().trim());
                mMainHttp.doRequest(request);
            }
        });
    }

    private EditText field(String hint, int inputType, LinearLayout root) {
        EditText e = new EditText(this);
        e.setHint(hint);
        e.setSingleLine(true);
        e.setInputType(inputType);
        root.addView(e, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return e;
    }

    @Override
    public void onHttpResponse(IRequest request) {
        HttpJsonResponse res = (HttpJsonResponse) request.getResponse();
        boolean ok = res != null && res.getCode() == HttpJsonResponse.STATUS_OK;
        switch (request.getmId()) {
            case REQUEST_CODE:
                PririTorToast.showShort(this, ok ? "验证码已发送" : message(res));
                break;
            case REQUEST_LOGIN:
                User user = ok ? new Gson().fromJson(res.getBody(), User.class) : null;
                if (user != null) {
                    SYUserManager.getInstance().setUser(user);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    PririTorToast.showShort(this, message(res));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        PririTorToast.showShort(this, "网络不给力，请稍后重试");
    }

    private static String message(HttpJsonResponse res) {
        if (res != null && res.getBody() != null) {
            JsonElement msg = res.getBody().get("msg");
            if (msg != null && !msg.isJsonNull()) {
                return msg.getAsString();
            }
        }
        return "操作失败";
    }
}
