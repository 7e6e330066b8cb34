/*
 * Binds one list row for a scheduled live broadcast and keeps it up to date. getConvertView
 * inflates the row and caches its child views, and fitDatas then fills them from the ForecastInfo
 * at a given adapter position. For rows that are not live, fitDatas registers a per-row ticker
 * with the adapter, and each tick calls handleTimeAndTitle, which drops the row once its start
 * time has passed. The booking button sends add or delete requests with this render as the
 * callback. onHttpResponse matches the reply back to a list item by request id and flips its
 * reminder flag.
 */
package com.veldania.priritor.live.adapters.baseadapter.render;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.LiveMeetingPushActivity;
import com.veldania.priritor.live.activity.PublishLiveActivity;
import com.veldania.priritor.live.adapters.baseadapter.ListTypeRender;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveAppointmentRequest;
import com.veldania.priritor.live.utils.TickerManager;
import com.veldania.priritor.live.utils.UpEventUtils;
import com.veldania.priritor.live.views.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Serves as both the row binder and the network callback, so booking replies come back to the same
 * instance that bound the row.
 */
public class ForecastViewRender extends ListTypeRender implements IRequst {
    private ZSImageView image;
    private TextView tvTitle;
    private TextView tagName;
    private ImageView tagImage;
    private TextView watchNumber;
    private TextView timeShow;
    private ImageView timeLogo;
    private TextView liveButton;
    private TextView forecastButton;
    /**
     * The adapter passed here supplies the items, the timers and the refresh calls that every
     * other method relies on.
     */
    public ForecastViewRender(Context mContext, ListViewAdapter mAdaper) {
        super(mContext,mAdaper);
    }

    /**
     * Must run before fitDatas, because fitDatas and the helpers it calls use the cached child
     * views without null checks.
     */
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.listitem_live_list_forecast_live,null);
        image = findView(mConvertView,R.id.forecast_image);
        tvTitle = findView(mConvertView, R.id.forecast_title);
        tagName = findView(mConvertView,R.id.forecast_tag_name);
        tagImage = findView(mConvertView,R.id.live_forecast_tag_image);
        watchNumber = findView(mConvertView,R.id.count_watcher);
        timeLogo = findView(mConvertView, R.id.time_logo);
        timeShow = findView(mConvertView,R.id.time_show);
        liveButton = findView(mConvertView, R.id.forecast_button_live);
        forecastButton = findView(mConvertView,R.id.forecast_button_appointment);
        return mConvertView;
	}

    /**
     * The ticker taken from the title's tag is cast to TickerIf<Integer> without a check, which is
     * why unchecked warnings are suppressed.
     */
    @SuppressWarnings("unchecked")
    public void fitDatas(final int position) {
        // A recycled row may still hold the ticker of the item it showed before, kept in the title
        // view's tag. It is removed from the adapter first, so an old countdown cannot act on this
        // row's views.
        super.fitDatas(position);
        Object tag = tvTitle.getTag();
        if(tag != null && tag instanceof TickerManager.TickerIf){
            mAdaper.removeTimer((TickerManager.TickerIf<Integer>) tag);
            tvTitle.setTag(null);
        }
        // The item is captured once for the click handlers below, but the booking handler re-reads
        // the reminder flag at click time so it sees the state after any earlier reply.
        final ForecastInfo item = (ForecastInfo) mAdaper.getItem(position);

        forecastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpEventUtils.liveBespeakClick(mContext);
                // Flag 1 means already booked, so a click cancels the booking, and any other value
                // adds one. The request id is the item's hashCode plus a fixed offset, different
                // for delete and add, so onHttpResponse can tell which item and which action a
                // reply belongs to.
                if (((ForecastInfo)mAdaper.getItem(position)).getIsOpenRemind() == 1){
                    LiveAppointmentRequest.del(
                            mContext, item.hashCode() + 1045043,
                            ForecastViewRender.this, item.getForeshowId() + ""
                    );
                } else {
                    LiveAppointmentRequest.add(
                            mContext, item.hashCode() + 696883,
                            ForecastViewRender.this, item.getForeshowId() + ""
                    );
                }
            }
        });

        liveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title, type and id come from the item captured when the row was bound, so
                // the dialog always refers to that item.
                showStartLiveDialog(mContext, item.getTitle(), item.getForeshowType(), item.getForeshowId()+"");
            }
        });

        image.setVisibility(ImageView.VISIBLE);
        image.setAspectRatio((float) 2.5);
        showImage(image, item.getLiveThumb());

        // Only flag values 0 and 1 restyle the button, so any other value keeps the text and
        // background left by the previous binding.
        if(item.getIsOpenRemind() == 0){
            forecastButton.setTextColor(Color.parseColor("#1b1b1b"));
            forecastButton.setText("开启预约");
            forecastButton.setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_normal);
        } else if (item.getIsOpenRemind() == 1){
            forecastButton.setTextColor(Color.parseColor("#959595"));
            forecastButton.setText("已预约");
            forecastButton.setBackgroundResource(R.drawable.live_forecast_appointment_bg_shape_pressed);
        }

        // Rows whose status is not 1 need the countdown, so a ticker carrying this position is
        // registered under the item's id. It is kept in the title's tag so the next fitDatas on
        // this view can remove it.
        if (item.getLiveStatus() != 1){
            TickerManager.TickerIf<Integer> t = new TickerManager.TickerIf<Integer>(position) {
                @Override
                public void tick(long time, Integer data) {
                    handleTimeAndTitle(data, false);
                }
            };
            mAdaper.addTimer("" + item.getForeshowId(), t);
            tvTitle.setTag(t);
        }

        // Passing true skips the expiry check on first bind, so the row is drawn even if its start
        // time has already passed. Removal happens only on a later tick.
        handleTimeAndTitle(position, true);
        // Status 3 takes priority, so an item with status 3 shows the soon image even when its
        // charge type is 1 or 3.
        if (item.getLiveStatus() == 3){
            tagImage.setImageResource(R.drawable.live_img_soon);
            tagImage.setVisibility(View.VISIBLE);
        } else if (item.getChargeType() == 1){
            tagImage.setImageResource(R.drawable.live_img_need_pay);
            tagImage.setVisibility(View.VISIBLE);
        } else if (item.getChargeType() == 3){
            tagImage.setImageResource(R.drawable.live_password);
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.INVISIBLE);
        }

        if (item.getShowTitle() == 1) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        }else{
            tvTitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The tag, timer views and action buttons are set from status, host flag and type. Status
     * values other than 0, 1 and 3 leave the tag and timer views unchanged.
     */
    private void setLiveView(int position, int status, int isHost, int forShowType){
        watchNumber.setText(((ForecastInfo)mAdaper.getItem(position)).getWatchCount() + " 人观看");
        if (status == 1){
            tagName.setText(mContext.getResources().getString(R.string.live));
            tagName.setCompoundDrawables(null, null, null, null);
            tagName.setEnabled(true);
            watchNumber.setVisibility(View.VISIBLE);
            timeShow.setVisibility(View.GONE);
            timeLogo.setVisibility(View.GONE);
        } else if (status == 0 || status == 3){
            tagName.setText(mContext.getResources().getString(R.string.forecast));
            Drawable drawableleft = mContext.getResources().getDrawable(R.drawable.live_forecast_tag_icon);
            drawableleft.setBounds(0, 0, drawableleft.getMinimumWidth(), drawableleft.getMinimumHeight());
            tagName.setCompoundDrawables(drawableleft, null, null, null);
            tagName.setEnabled(false);
            timeShow.setVisibility(View.VISIBLE);
            timeLogo.setVisibility(View.VISIBLE);
            String time = "开播 " + formatDate(((ForecastInfo)mAdaper.getItem(position)).getBeginTime());
            timeShow.setText(time);
            watchNumber.setVisibility(View.GONE);
        }
        // A host gets the start-live button for types 1 and 2, and a non-host gets the booking
        // button. A host with any other type keeps whatever buttons the previous binding showed.
        if (isHost == 1 && forShowType == 1){
            liveButton.setVisibility(View.VISIBLE);
            forecastButton.setVisibility(View.GONE);
        } else if (isHost == 1 && forShowType == 2){
            liveButton.setVisibility(View.VISIBLE);
            forecastButton.setVisibility(View.GONE);
        } else if (isHost == 0){
            liveButton.setVisibility(View.GONE);
            forecastButton.setVisibility(View.VISIBLE);
        }

        // This runs after the host checks, so for a broadcast already live a non-host sees neither
        // button.
        if (status == 1 && isHost == 0){
            liveButton.setVisibility(View.GONE);
            forecastButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns an empty string once the current time has reached the start time, and
     * handleTimeAndTitle treats that as expired. Otherwise it returns the start time itself, not
     * the time remaining. For example, time 1000 and current 999 give that start time formatted as
     * month-day hour:minute.
     */
    private String calcCountdown(long time,long current) {
        if (current>=time){
            return "";
        }else {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(time);
        }
    }

    /**
     * The row is removed only on ticks (ini false). On the first bind it only refreshes the live
     * view. Any exception, such as a position that is no longer in the adapter after a removal, is
     * caught and printed so a ticker cannot crash the list.
     */
    private void handleTimeAndTitle(int position, boolean ini) {
        try {
            ForecastInfo item = ((ForecastInfo)mAdaper.getItem(position));
            String countdown = calcCountdown(item.getBeginTime(),item.getServerCurrentTime());
            if (!ini) {
                if (TextUtils.isEmpty(countdown)) {
                    // The return after removal is needed: the position now points at a different
                    // item or is out of range, so setLiveView must not run for it.
                    mAdaper.removeItem(position);
                    mAdaper.notifyDataSetChanged();
                    return;
                } else {
                    this.timeShow.setText(countdown);
                }
            }
            setLiveView(position,((ForecastInfo)mAdaper.getItem(position)).getLiveStatus(),((ForecastInfo)mAdaper.getItem(position)).getIsHost(),((ForecastInfo)mAdaper.getItem(position)).getForeshowType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showImage(ZSImageView img , String url){
        img.setImageURL(
                url,
                ZSImageOptions.getDefaultConfigList(mContext, R.drawable.live_gray_holder_shape));
    }

    /**
     * The result is an unchecked cast, so asking for the wrong view type fails only where the
     * value is used.
     */
    @Override
    public <T extends View> T findView(View parent, int viewId) {
        return (T)parent.findViewById(viewId);
    }

    public void fitEvents() {

    }

    private String formatDate(long time){
        return new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(time);
    }


	@Override
	public void onClick(View v) {
	}

    @Override
    public void onHttpResponse(BaseRequst req) {
        // The first item whose hashCode plus the delete offset matches the reply clears its flag,
        // and one matching the add offset sets it. The loop then stops. A reply that matches no
        // item changes nothing.
        for (Object data : mAdaper.getDatas()){
            if (req.getRequestId() == (data.hashCode()+ 1045043)){
                ((ForecastInfo)data).setIsOpenRemind(0);
                mAdaper.notifyDataSetChanged();
                break;
            } else if (req.getRequestId() == (data.hashCode()+ 696883)){
                ((ForecastInfo)data).setIsOpenRemind(1);
                mAdaper.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onHttpError(BaseRequst req) {
        Log.e("error",req+"");
    }

    /**
     * Touching outside the dialog is disabled, so it closes only through cancel or confirm.
     */
    private void showStartLiveDialog(Context context, final String titleStr, final int forshowType, final String foreId){
        final CustomDialog customerDialog = new CustomDialog(context, R.layout.live_dialog_dark);
        Button cancel = (Button)customerDialog.findViewById(R.id.dialog_cancel);
        Button confirm = (Button)customerDialog.findViewById(R.id.dialog_confirm);
        TextView message = (TextView)customerDialog.findViewById(R.id.dialog_message_info);
        message.setText(context.getResources().getString(R.string.live_forecast_start));

        customerDialog.setCanceledOnTouchOutside(false);

        cancel.setOnClickListener(new View.OnClickListener() {// 取消的方法
            public void onClick(View v) {
                customerDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Type 1 opens publishing with the user's avatar, the title and the id. Type 2
                // opens the meeting push screen, which needs the id parsed back to an int. Any
                // other type only closes the dialog.
                if (forshowType == 1){
                    PublishLiveActivity.invoke(mContext, MySelfInfo.getInstance().getAvatar(), titleStr, foreId);
                } else if (forshowType == 2){
                    LiveMeetingPushActivity.invoke(mContext, Integer.parseInt(foreId));
                }
                customerDialog.dismiss();
            }
        });
        customerDialog.show();
    }
}
