/*
 * Builds its layout in code: a prompt, a confirm button and a cancel button. The uuid and url are
 * read once in onCreate. Confirm resolves the target through loginUrl(), disables itself, shows
 * progress and posts a form with uuid, uid and token on OkHttp's background thread. Both outcomes
 * go through done(), which moves back to the UI thread. Success closes the screen; failure
 * re-enables the button so the user can try again. Cancel closes without contacting the server.
 */
package com.veldania.priritor.im.ac;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the logged-in user to confirm logging in to the web chat whose login QR code was scanned.
 * The confirmation sends the code's uuid with the user's id and token to the code's url (a path
 * is taken relative to the server, an address only when it is on the server); the screen closes
 * when the server accepts it.
 */
public class WebImLoginActivity extends IMBaseActivity {

    public static final String KEY_UUID = "uuid";
    public static final String KEY_URL = "url";

    /**
     * One client per screen; each confirm makes a new call on it.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private String mUuid;
    private String mUrl;
    private Button mConfirm;

    public static void invoke(Context context, String uuid, String url) {
        Intent intent = new Intent(context, WebImLoginActivity.class);
        intent.putExtra(KEY_UUID, uuid);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUuid = getIntent().getStringExtra(KEY_UUID);
        mUrl = getIntent().getStringExtra(KEY_URL);
        int pad = DeviceUtil.dip2px(this, 24);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad * 3, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        TextView tip = new TextView(this);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tip.setTextColor(Color.parseColor("#333333"));
        tip.setGravity(Gravity.CENTER);
        tip.setText("网页版登录确认");
        root.addView(tip);

        mConfirm = new Button(this);
        mConfirm.setText("确认登录");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = pad * 2;
        root.addView(mConfirm, params);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });

        Button cancel = new Button(this);
        cancel.setText("取消登录");
        root.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(root);
    }

    /**
     * Resolves the code's url against the configured server. An empty url gives null. A full http
     * or https address is kept only when it starts with the server string, and gives null
     * otherwise. Anything else is treated as a path and appended to the server after one leading
     * slash is dropped. For example, a server string S and the url "/im/login" give S followed by
     * "im/login".
     */
    private String loginUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            return null;
        }
        if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
            // The check is a plain prefix comparison with the server string.
            return mUrl.startsWith(UrlConfig.getServer()) ? mUrl : null;
        }
        return UrlConfig.getServer() + (mUrl.startsWith("/") ? mUrl.substring(1) : mUrl);
    }

    private void confirm() {
        String url = loginUrl();
        // A code without a usable url or uuid stops here with an error toast and no request.
        if (url == null || TextUtils.isEmpty(mUuid)) {
            ToastUtil.show(this, "二维码信息有误");
            return;
        }
        // The button is disabled before sending, so repeated taps cannot send the login twice
        // while the call runs.
        mConfirm.setEnabled(false);
        showProgress();
        // String.valueOf turns a null id or token into the text "null", so the form builder always
        // gets a value.
        FormBody body = new FormBody.Builder()
                .add("uuid", mUuid)
                .add("uid", String.valueOf(SYUserManager.getInstance().getUserId()))
                .add("token", String.valueOf(SYUserManager.getInstance().getToken()))
                .build();
        mClient.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                done(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the HTTP status decides success. The body is never read, and the response
                // is closed to release its connection before done() runs.
                boolean ok = response.isSuccessful();
                response.close();
                done(ok);
            }
        });
    }

    private void done(final boolean ok) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback can arrive after the user has cancelled; a finishing screen ignores
                // it.
                if (isFinishing()) {
                    return;
                }
                dismissProgress();
                if (ok) {
                    ToastUtil.show(WebImLoginActivity.this, "登录成功");
                    finish();
                } else {
                    mConfirm.setEnabled(true);
                    ToastUtil.show(WebImLoginActivity.this, "登录失败,请检查网络");
                }
            }
        });
    }
}
