/*
 * Builds the sign-in form in code and sends the name and password through mMainHttp. The reply
 * arrives in onHttpResponse or onHttpError, and each one acts only on the REQUEST_LOGIN id. The
 * progress dialog is shown when the request is sent and dismissed in either callback. The reply
 * body is parsed into a User with Gson. When that fails, message() picks the body's msg or a fixed
 * fallback text for the toast.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.personal.UserLogin;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.CustomProgressDialog;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;

/**
 * Sign-in with name and password. The server checks them ({@link UserLogin}); only a 200 reply
 * makes its user the current one, after which the page closes with RESULT_OK. Any other reply
 * shows the server's message.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Identifies this request, so the callbacks ignore replies to other requests of the activity.
     */
    private static final int REQUEST_LOGIN = 50010;

    private EditText mName;
    private EditText mPwd;
    private CustomProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are in dp scaled by density. At density 2.0, 16 dp gives 32 px of padding and the
        // title row is 96 px high.
        float d = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * d);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("登录");
        // With no unit given, the size is in sp.
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * d)));
        mName = new EditText(this);
        mName.setHint("手机号/用户名");
        mName.setSingleLine(true);
        root.addView(mName, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mPwd = new EditText(this);
        mPwd.setHint("密码");
        mPwd.setSingleLine(true);
        // The password variation masks the input only together with the text class.
        mPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(mPwd, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        root.addView(login, lp);
        setContentView(root);

        // Created once here and reused for every attempt.
        pd = CustomProgressDialog.createDialog(this);
        // Taps outside the dialog do not close it while the request runs.
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The name is trimmed but the password is not, so spaces in the password are sent as
        // typed.
        String name = mName.getText().toString().trim();
        String pwd = mPwd.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            PririTorToast.showShort(this, "请输入用户名和密码");
            return;
        }
        UserLogin request = new UserLogin(REQUEST_LOGIN, this);
        request.setParams(name, pwd, null, null);
        pd.setMessage("正在登录...");
        pd.show();
        mMainHttp.doRequest(request);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // A reply to another request leaves the dialog as it is.
        if (request.getmId() != REQUEST_LOGIN) {
            return;
        }
        pd.dismiss();
        // A null response skips the success branch and gets the fallback text.
        HttpJsonResponse res = (HttpJsonResponse) request.getResponse();
        if (res != null && res.getCode() == HttpJsonResponse.STATUS_OK) {
            // If Gson yields null, the reply is handled like a failure and toasted.
            User user = new Gson().fromJson(res.getBody(), User.class);
            if (user != null) {
                SYUserManager.getInstance().setUser(user);
                // RESULT_OK tells the caller that sign-in succeeded.
                setResult(RESULT_OK);
                finish();
                return;
            }
        }
        // Reached on a non-200 code, a null response or an unparsable user.
        PririTorToast.showShort(this, message(res));
    }

    @Override
    public void onHttpError(IRequest request) {
        if (request.getmId() != REQUEST_LOGIN) {
            return;
        }
        pd.dismiss();
        // A transport failure always shows this fixed text, because there is no body to read.
        PririTorToast.showShort(this, "登录失败，请检查网络后重试");
    }

    /**
     * Returns the body's msg as a string. No response, no body, or a missing or JSON-null msg
     * gives the fixed fallback.
     */
    private static String message(HttpJsonResponse res) {
        if (res != null && res.getBody() != null) {
            JsonElement msg = res.getBody().get("msg");
            if (msg != null && !msg.isJsonNull()) {
                return msg.getAsString();
            }
        }
        return "登录失败";
    }
}
