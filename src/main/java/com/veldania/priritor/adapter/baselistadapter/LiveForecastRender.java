/*
 * Renders one live-preview row from a LiveForecastBean; getConvertView must run first, because it
 * inflates the layout and caches the views that fitDatas then fills. Binding sizes the cover to
 * the full screen width and shows either the subscribe or the subscribed button. It then either
 * runs a countdown to the start time or switches straight to the started state. Button clicks send
 * add or cancel requests through LiveForecastRequest with this object as the IVolleyResponse, and
 * the callbacks write the outcome into requestBean; a cover click opens the live room or a preview
 * page depending on whether the start time has passed.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.util.CircleUtils;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.net.LiveForecastRequest;
import com.veldania.priritor.module.listmodule.LiveForecastBean;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.HomePagerSkipUtils;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.view.CountdownView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LiveForecastRender extends ListTypeRender implements IVolleyResponse {

    /**
     * Item from the latest fitDatas call; it is replaced on every bind, and the click handlers and
     * the countdown callback read whatever it holds at that moment.
     */
    private LiveForecastBean bean;
    private TextView tvTitle;
    private CountdownView countdown;
    private TextView tvForecast;
    private TextView tvForecastSuccess;
    private ZSImageView image;
    private String mCategory;
    private LinearLayout bottomView;
    /**
     * Set to 1 or 2 from the category prefix, else 0. onClick opens LiveSkipActivity only for 1
     * and the meeting SDK for every other value, and passes the value on to LiveWebActivity.
     */
    private int mLiveType;
    /**
     * Bean captured when a subscribe or cancel request is sent; the HTTP callbacks write the new
     * status into it even if bean has since been replaced by another fitDatas call.
     */
    private LiveForecastBean requestBean;
    private int deviceWidth;
    private int width;

    public LiveForecastRender(Context context, int listItemNum, int index, BaseListViewAdapter baseListViewAdapter) {
        super(context, listItemNum, index, baseListViewAdapter);
        deviceWidth = CircleUtils.getDeviceWidth(context);
        // Rows here span the whole screen width, while the other live renders subtract 20dp.
        width = deviceWidth;
    }

    @Override
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.listitem_live_forecast, null);

        image = (ZSImageView) findView(mConvertView, R.id.forecast_image);
        countdown = (CountdownView) findView(mConvertView, R.id.forecast_countdown);
        tvTitle = (TextView) findView(mConvertView, R.id.forecast_title);
        tvForecast = (TextView) findView(mConvertView, R.id.forecast_button);
        tvForecastSuccess = (TextView) findView(mConvertView, R.id.forecast_success_button);
        bottomView = (LinearLayout) findView(mConvertView, R.id.bottomView);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        bean = (LiveForecastBean) mAdaper.getItem(position);

        image.setVisibility(View.VISIBLE);
        mCategory = bean.getCategory();
        if (mCategory == null)
            mCategory = "";
        // Only these two category prefixes set mLiveType. Any other category leaves it unset.
        if (mCategory.startsWith("互动直播"))
            mLiveType = 1;
        else if (mCategory.startsWith("会议直播"))
            mLiveType = 2;
        else
            mLiveType = 0;

        // The default cover shape is 2:1. imgRatio is width/height times 100: 150 formats to
        // "1.50" and gives 1.5, so a 1080px-wide cover becomes 720px tall. Locale.US symbols keep
        // the decimal separator a dot, which parseDouble needs.
        double ratio = 2;
        if (bean.getImgRatio() > 0) {
            DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
            String strRatio = df.format(bean.getImgRatio() / (double) 100);
            ratio = Double.parseDouble(strRatio);
        }
        image.setAspectRatio((float) ratio);
        setViewLayout(image, width, ratio);

        String imageUrl = bean.getBigImgUrl();
        showImage(image, imageUrl, R.drawable.default_big, null);

        // 0 shows the subscribe button and 1 the subscribed one; any other value leaves both
        // buttons as they already were.
        int showBtn = bean.getUserForeshowStatus();
        if (showBtn == 0)
            setButtonState(View.VISIBLE, View.GONE);
        else if (showBtn == 1)
            setButtonState(View.GONE, View.VISIBLE);

        // restLong is the time left until the start, computed by StringUtils.calcInterval from the
        // begin time and the server time carried in the bean. A positive value starts the
        // countdown, and countdownFinished runs when the countdown ends.
        long restLong = StringUtils.calcInterval(bean.getBeginTime(), bean.getServerCurrentTime(), bean.getLiveForeshowId());
        if (restLong > 0) {
            countdown.setDownTime(restLong);
            countdown.startDownTimer();
            countdown.setDownTimerListener(new CountdownView.OnCountDownTimerListener() {
                @Override
                public void onFinish() {
                    countdownFinished();
                }
            });
        } else {
            // Already started: show the started state and stop the countdown view's timer.
            countdownFinished();
            countdown.cancelDownTimer();
        }
        handleTimeAndTitle(restLong);

        image.setOnClickListener(this);
        tvForecast.setOnClickListener(this);
        tvForecastSuccess.setOnClickListener(this);
    }

    /**
     * Started state, reached either from the countdown's onFinish or directly from fitDatas: the
     * title replaces the countdown, both subscription buttons are hidden, and the bottom title, if
     * the bottom view contains one, gets the live label.
     */
    private void countdownFinished() {
        handleTimeAndTitle(0);

        setButtonState(View.GONE, View.GONE);
        TextView title = (TextView) bottomView.findViewById(R.id.bottom8_title);
        if (title != null)
            title.setText("正在直播");
    }

    /**
     * Sets an explicit pixel size with height = width / ratio, e.g. 1080 / 2 = 540. The cast
     * requires RelativeLayout params on the view; anything else throws ClassCastException.
     */
    private void setViewLayout(View v, int width, double ratio) {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) v.getLayoutParams();
        rl.width = width;
        int height = (int) (width / ratio);
        rl.height = height;
        v.setLayoutParams(rl);
    }

    /**
     * Zero or negative time shows the bean title and hides the countdown; positive time shows the
     * countdown instead.
     */
    private void handleTimeAndTitle(long restTime) {
        if (restTime <= 0) {
            tvTitle.setText(bean.getTitle());
            setTimeTitleState(View.GONE, View.VISIBLE);
        } else {
            setTimeTitleState(View.VISIBLE, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == tvForecast.getId()) {
            requestBean = bean;
            // requestBean is recorded before sending so that the callback updates the clicked
            // item, not whatever bean the row holds when the response arrives.
            LiveForecastRequest.doForecastAddRequest(String.valueOf(bean.getLiveForeshowId()), this);
        } else if (v.getId() == tvForecastSuccess.getId()) {
            requestBean = bean;
            LiveForecastRequest.doForecastCancelRequest(String.valueOf(bean.getLiveForeshowId()), this);
        } else if (v.getId() == image.getId()) {
            // This start check uses the device clock, while the countdown was computed from the
            // server time carried in the bean.
            if (System.currentTimeMillis() > bean.getBeginTime()) {
                // Type 1 opens LiveSkipActivity; every other type, including 0, goes to the
                // meeting SDK, which is told to ask for a password when needPassword is 1.
                if (mLiveType == 1) {
                    LiveSkipActivity.invoke(mContext, String.valueOf(bean.getLiveForeshowId()),
                            bean.getBigImgUrl());
                } else
                    ZSLiveSDKManager.getInstance().invokeToLiveMeeting(mContext, String.valueOf(bean.getLiveForeshowId()),
                            bean.getBigImgUrl(), "", bean.getNeedPassword()==1);
            } else {
                // Before the start, invoke type 85 opens the web preview with the host and
                // subscribed flags. Other types go through HomePagerSkipUtils, which needs an
                // Activity, so a click from a non-Activity context does nothing.
                if (bean.getInvoke().getType() == 85) {
                    SYUserManager.getInstance().getUserId();

                    LiveWebActivity.invoke(mContext, bean.getUrl(), bean.getBeginTime(), bean.getTitle(),
                            bean.isHost() == 1, "" + bean.getLiveForeshowId(), bean.getUserForeshowStatus() == 1, mLiveType);
                } else {
                    if (mContext instanceof Activity)
                        HomePagerSkipUtils.skip((Activity) mContext,bean.getInvoke());
                }
            }
        }

    }

    private void setButtonState(int visibility, int visibility2) {
        tvForecast.setVisibility(visibility);
        tvForecastSuccess.setVisibility(visibility2);
    }

    private void setTimeTitleState(int visibility, int visibility2) {
        countdown.setVisibility(visibility);
        tvTitle.setVisibility(visibility2);
    }

    @Override
    public void onHttpStart(IRequest request) {
    }

    /**
     * On success the buttons swap if this row still shows the requested item, and that item's bean
     * is updated so a later rebind shows the new status.
     */
    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            // add forecast request
            case 210012:
                // This is a reference comparison, so the buttons change only if this row still
                // holds the same bean object that was clicked.
                if (requestBean == bean)
                    setButtonState(View.GONE, View.VISIBLE);
                requestBean.setUserForeshowStatus(1);
                break;
            // cancel forecast request
            case 210013:
                if (requestBean == bean)
                    setButtonState(View.VISIBLE, View.GONE);
                requestBean.setUserForeshowStatus(0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        // A failure sets the status back to the opposite of what was requested and leaves the
        // buttons alone. The failure toast is shown for any request id, including ids not matched
        // below.
        switch (request.getmId()) {
            case 210012:
                requestBean.setUserForeshowStatus(0);
                break;
            case 210013:
                requestBean.setUserForeshowStatus(1);
                break;

            default:
                break;
        }
        PririTorToast.makeText(mContext, mContext.getResources().getString(R.string.sub_group_fail),
                Toast.LENGTH_SHORT).show();
    }
}
