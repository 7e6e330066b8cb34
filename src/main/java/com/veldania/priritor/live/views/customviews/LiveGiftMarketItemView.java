/*
 * Builds one gift cell in code and fills it from a gift record: picture, name, price, a count
 * label, and a thin bar for the countdown of a free gift. setData redraws the whole cell.
 * setProgress, setTvCurrentCount and setProgressVisibility update the countdown parts alone. A tap
 * hands the bound gift to the adapter's listener.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.live.adapters.LiveGiftMarketAdapter;
import com.veldania.priritor.live.model.GiftInfo;

/**
 * One cell of the gift market: picture, name, price, and for a free gift the countdown until it
 * can be sent again with the number already earned.
 */
public class LiveGiftMarketItemView extends LinearLayout {
    private ImageView mImage;
    private TextView mName;
    private TextView mPrice;
    private TextView mCurrentCount;
    private ProgressBar mProgress;
    private GiftInfo mGiftInfo;
    private LiveGiftMarketAdapter.onGiftViewClickListener mListener;

    public LiveGiftMarketItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Children stack in the order they are added: picture, name, price, count, then the
        // progress bar, which is as wide as the picture and 3dp tall.
        addView(mImage, new LayoutParams(size, size));
        mName = label(context, 12);
        mPrice = label(context, 10);
        mCurrentCount = label(context, 10);
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // INVISIBLE keeps the bar's space, so cells with and without a countdown stay the same
        // height.
        mProgress.setVisibility(View.INVISIBLE);
        addView(mProgress, new LayoutParams(size, (int) (3 * getResources().getDisplayMetrics().density)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cell, or one without a listener, ignores taps.
                if (mGiftInfo != null && mListener != null) {
                    mListener.onGiftViewClick(mGiftInfo);
                }
            }
        });
    }

    /**
     * Each label is added to this cell as it is created, so the call order in the constructor
     * fixes the stacking order.
     */
    private TextView label(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setTextSize(sp);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        addView(textView);
        return textView;
    }

    public void setOnGiftViewClickListener(LiveGiftMarketAdapter.onGiftViewClickListener listener) {
        this.mListener = listener;
    }

    /** Shows the gift, or an empty cell for null. */
    public void setData(GiftInfo giftInfo) {
        this.mGiftInfo = giftInfo;
        // Null clears every field, so a reused cell shows nothing from its previous gift.
        if (giftInfo == null) {
            mImage.setImageDrawable(null);
            mName.setText("");
            mPrice.setText("");
            mCurrentCount.setText("");
            mProgress.setVisibility(View.INVISIBLE);
            return;
        }
        ImageLoader.getInstance().displayImage(giftInfo.getImageUrl(), mImage);
        mName.setText(giftInfo.getGiftName());
        mPrice.setText(String.valueOf(giftInfo.getGiftPrice()));
        // Only a free gift with a positive limit shows the countdown part. The bar's maximum is
        // the limit time, raised to 1 when zero so the bar keeps a positive range; with limit time
        // 60 and current time 20 the bar is a third full. The bar shows only while the gift counts
        // down, while the count label always shows.
        if (giftInfo.getGiftPrice() == 0 && giftInfo.getLimitCount() > 0) {
            mProgress.setMax(Math.max(giftInfo.getLimitTime(), 1));
            mProgress.setProgress(giftInfo.getCurrentTime());
            mProgress.setVisibility(giftInfo.isCountDown() ? View.VISIBLE : View.INVISIBLE);
            setTvCurrentCount(giftInfo.getCurrentCount());
        } else {
            mProgress.setVisibility(View.INVISIBLE);
            mCurrentCount.setText("");
        }
    }

    public GiftInfo getGiftInfo() {
        return mGiftInfo;
    }

    public void setProgress(int progress) {
        // This also makes the bar visible, so progress updates show even if setData hid the bar.
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setProgress(progress);
    }

    public void setTvCurrentCount(int currentCount) {
        // A count of 3 reads x3.
        mCurrentCount.setText("x" + currentCount);
    }

    public void setProgressVisibility(int visibility) {
        mProgress.setVisibility(visibility);
    }
}
