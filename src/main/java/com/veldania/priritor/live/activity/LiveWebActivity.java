/*
 * Shows a web page with a title and a start time. For a viewer it also offers a button that turns
 * a reminder on or off through LiveAppointmentRequest. Every invoke overload ends in the full
 * String-time one, which packs the values into extras that onCreate reads back. A tap disables the
 * button and sends an add or delete request. onHttpResponse or onHttpError re-enables it, and the
 * request id tells which of the two answered, so the flag and label follow the server's reply
 * rather than the tap.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveAppointmentRequest;
import com.veldania.priritor.live.utils.SXBToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Web page of a live forecast that has not started: shows the page, the start time and, for a
 * viewer, the reminder switch (appointment add/del); the host sees that the live starts at that
 * time.
 */
public class LiveWebActivity extends RightSwipeActivity implements IRequst {
    /**
     * These ids are passed with the add and delete calls and read back in onHttpResponse to tell
     * which request finished, so the two must differ.
     */
    private static final int REQ_ADD = 10101;
    private static final int REQ_DEL = 10102;

    private String mForeshowId;
    private boolean mIsHost;
    private boolean mIsOpenRemind;
    private TextView mRemindBtn;
    private WebView mWebView;

    /**
     * A start time in milliseconds goes through formatTime first, so 0 or a negative value arrives
     * as an empty start time.
     */
    public static void invoke(Context context, String url, long beginTime, String title, boolean isHost,
                              String foreshowId, boolean isOpenRemind) {
        invoke(context, url, formatTime(beginTime), title, isHost, foreshowId, isOpenRemind, "");
    }

    public static void invoke(Context context, String url, String beginTime, String title, boolean isHost,
                              String foreshowId, boolean isOpenRemind) {
        invoke(context, url, beginTime, title, isHost, foreshowId, isOpenRemind, "");
    }

    public static void invoke(Context context, String url, long beginTime, String title, boolean isHost,
                              String foreshowId, boolean isOpenRemind, int liveType) {
        // The int live type is sent as its decimal text, so 2 becomes the foreshow type "2".
        invoke(context, url, formatTime(beginTime), title, isHost, foreshowId, isOpenRemind, String.valueOf(liveType));
    }

    public static void invoke(Context context, String url, long beginTime, String title, boolean isHost,
                              String foreshowId, boolean isOpenRemind, String foreshowType) {
        invoke(context, url, formatTime(beginTime), title, isHost, foreshowId, isOpenRemind, foreshowType);
    }

    public static void invoke(Context context, String url, String beginTime, String title, boolean isHost,
                              String foreshowId, boolean isOpenRemind, String foreshowType) {
        Intent intent = new Intent(context, LiveWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("beginTime", beginTime);
        intent.putExtra("title", title);
        intent.putExtra("isHost", isHost);
        intent.putExtra("foreshowId", foreshowId);
        intent.putExtra("isOpenRemind", isOpenRemind);
        intent.putExtra("foreshowType", foreshowType);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static String formatTime(long time) {
        // A non-positive time counts as unknown and gives "" instead of being formatted as a date.
        if (time <= 0) {
            return "";
        }
        // Formats the time in the device's default time zone and locale as year-month-day, then
        // 24-hour hour:minute.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_web);
        Intent intent = getIntent();
        mForeshowId = intent.getStringExtra("foreshowId");
        mIsHost = intent.getBooleanExtra("isHost", false);
        mIsOpenRemind = intent.getBooleanExtra("isOpenRemind", false);
        String title = intent.getStringExtra("title");
        // A missing title or start time is shown as empty text rather than passing null to
        // setText.
        String beginTime = intent.getStringExtra("beginTime");

        ((TextView) findViewById(R.id.tv_web_title)).setText(title == null ? "" : title);
        ((TextView) findViewById(R.id.tv_begin_time)).setText(beginTime == null ? "" : beginTime);
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.live_web_view);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on for the page. A plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to another app.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra("url");
        // With no URL, or an empty one, the web view stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }

        mRemindBtn = (TextView) findViewById(R.id.tv_live_remind);
        // The host gets a disabled button with no listener, so a host never sends appointment
        // requests.
        if (mIsHost) {
            mRemindBtn.setEnabled(false);
            mRemindBtn.setText(R.string.live_forecast_host_wait);
        } else {
            showRemind();
            mRemindBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until a response or an error arrives, so a second
                    // tap cannot send another request while one is pending.
                    mRemindBtn.setEnabled(false);
                    // The current flag picks the request: with the reminder on, a tap deletes it;
                    // with it off, a tap adds it.
                    if (mIsOpenRemind) {
                        LiveAppointmentRequest.del(LiveWebActivity.this, REQ_DEL, LiveWebActivity.this, mForeshowId);
                    } else {
                        LiveAppointmentRequest.add(LiveWebActivity.this, REQ_ADD, LiveWebActivity.this, mForeshowId);
                    }
                }
            });
        }
    }

    private void showRemind() {
        mRemindBtn.setText(mIsOpenRemind ? R.string.live_forecast_remind_cancel : R.string.live_forecast_remind);
    }

    @Override
    public void onHttpResponse(BaseRequst baseRequst) {
        mRemindBtn.setEnabled(true);
        // The flag follows which request answered: REQ_ADD sets it true, and REQ_DEL sets it
        // false.
        mIsOpenRemind = baseRequst.getRequestId() == REQ_ADD;
        showRemind();
    }

    @Override
    public void onHttpError(BaseRequst baseRequst) {
        // On an error the flag and label stay as they were. The button only becomes usable again
        // so the user can retry.
        mRemindBtn.setEnabled(true);
        SXBToast.showShort(this, R.string.live_net_error);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy to release its resources. The null check
        // covers the case where onCreate never reached the assignment.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
