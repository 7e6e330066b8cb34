/*
 * Places a pay cover over video content in a given container and reports the price to pay to a
 * VideoDetailView when the pay button is tapped. The constructor inflates the cover and inserts it
 * hidden, just below the container's last child. The cover becomes visible only once
 * setVideoDetailPayInfo supplies the regular price, member price, duration and preview image.
 * onClick later reads that stored info to choose between the member price and the regular price.
 */
package com.veldania.priritor.depushuyuan.presenters;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.R;
import com.veldania.priritor.depushuyuan.modules.VideoDetailPayInfo;

import java.util.Formatter;
import java.util.Locale;

public class VideoDetailPayPresenter implements View.OnClickListener{
    private static final String TAG = "VideoDetailPayPresenter";
    private Activity mActivity;
    private VideoDetailView mVideoDetailView;
    private ViewGroup rootView;

    private View coverLayout;
    private TextView mVideoPriceLeftTv;
    private TextView mVideoPriceRightTv;
    private ImageView mVideoPayBtn;
    private TextView mVideoDurationTv;
    private VideoDetailPayInfo info;
    private ImageView mImage;


    public VideoDetailPayPresenter(Activity activity, VideoDetailView videoDetailView, ViewGroup viewGroup) {
        mActivity = activity;
        mVideoDetailView = videoDetailView;
        rootView = viewGroup;
        initView();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Index childCount-1 puts the cover beneath the topmost existing child, so that child
        // stays drawn above it. With an empty container the index is -1, which addView treats as
        // appending.
        rootView.addView(coverLayout,rootView.getChildCount()-1,lp);
        // The cover stays invisible until pay info arrives, so its pay button cannot receive taps
        // while info is still null.
        coverLayout.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        coverLayout = mActivity.getLayoutInflater().inflate(R.layout.layout_video_pay_cover, null);
        coverLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the visible cover, so views beneath it do not react.
                return true;
            }
        });
        mVideoPriceLeftTv = (TextView) coverLayout.findViewById(R.id.tv_video_price_left);
        mVideoPriceRightTv = (TextView) coverLayout.findViewById(R.id.tv_video_price_right);
        mVideoPayBtn = (ImageView) coverLayout.findViewById(R.id.btn_video_pay);
        mVideoPayBtn.setOnClickListener(this);
        mVideoDurationTv = (TextView) coverLayout.findViewById(R.id.tv_video_duration);
        mImage = (ImageView) coverLayout.findViewById(R.id.image);
    }

    public void setVideoDetailPayInfo(VideoDetailPayInfo payInfo) {
        info = payInfo;
        coverLayout.setVisibility(View.VISIBLE);

        mVideoPriceLeftTv.setText("价格: ¥"+ payInfo.getPrice());
        mVideoPriceRightTv.setText("会员: ¥"+ payInfo.getMember_price());
        mVideoDurationTv.setText(payInfo.getDuration());
        // Images are cached on disk and in memory, and a default drawable is shown until loading
        // finishes.
        ImageLoader.getInstance().displayImage(payInfo.getImageUrl(),mImage,new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(R.drawable.default_small).build());
    }

    public void disappear() {
        rootView.removeView(coverLayout);
    }

    public interface VideoDetailView {
        void goToPay(String price);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_video_pay:
                if (isFastDoubleClick()) {
                    return;
                }
                if (mVideoDetailView != null) {
                    // Members (isVIP true) are sent the member price; everyone else gets the
                    // regular price.
                    String vip = info.getPrice();
                    if (info.isVIP()) {
                        vip = info.getMember_price();
                    }
                    mVideoDetailView.goToPay(vip);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Separate from the field of the same name in VIPPayPresenter, and shared by all instances of
     * this class.
     */
    private static long lastClickTime;

    /**
     * Same 800 ms throttle, and a rejected call does not reset the timer. Taps 500 ms apart
     * therefore alternate: accepted at 0, rejected at 500, accepted at 1000, rejected at 1500.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Formats a count of seconds as minutes and seconds: 125 gives "02:05" and 45 gives "00:45".
     * Minutes are not wrapped into hours, so 3725 gives "62:05".
     */
    private String getHmTime(long time) {
        int totalSeconds = (int) time;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) ;
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (minutes > 0) {
            return mFormatter.format("%02d:%02d", minutes,  seconds).toString();
        } else {
            return mFormatter.format("00:%02d",  seconds).toString();
        }
    }
}
