/*
 * Queues gift entries and shows them one at a time in a single view inside giftCon, driving each
 * step with handler messages. SHOW_GIFT_FLAG polls the next entry and runs giftIn; the slide-in's
 * end posts SHOW_GIFT_RUNNING, and giftShowing plays the frame animation and schedules
 * REMOVE_GIFT_VIEW after 2000 ms. giftOut slides the view away, and its end posts SHOW_GIFT_FLAG
 * again, so the chain repeats until the queue is empty. isGiftShowing stays true for the whole
 * chain, which keeps startGetGift from starting a second one. addGift must run before the first
 * SHOW_GIFT_FLAG is handled, because the queue is created there.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.GiftVo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.utils.UrlConfig;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 本地大礼物的展示管理类
 */

public class LocalGiftShowManager {

    /**
     * Test ids are used when the service setting is 0 or 3, online ids otherwise; index 0 maps to
     * type 1 and index 1 to type 2 in the handler.
     */
    public static final String[] localGiftIds_test = {"45", "98"};
    public static final String[] localGiftNames_test = {"跑车", "豪华游艇"};
    public static final String[] localGiftIds_online = {"69","78"};
    public static final String[] localGiftNames_online = {"跑车","豪华游艇"};

    /**
     * 礼物ID
     */
    public static String[] localGiftIds = new String[2];

    /**
     *  礼物名称
     */
    public static String[] localGiftNames = new String[2];

    /**
     * Handler message codes: poll and enter, exit, and hold with the frame animation.
     */
    public static final int SHOW_GIFT_FLAG = 0;
    public static final int REMOVE_GIFT_VIEW = 1;
    public static final int SHOW_GIFT_RUNNING = 2;

    /**
     * 1跑车,2豪华游艇
     */
    private int localGiftType = 1;

    /**
     * Set true by the first successful poll and false only when a poll finds the queue empty.
     */
    private boolean isGiftShowing;
    private Context mContext;
    private View mGiftView;
    private ImageView mGiftIcon;
    private Animation inAnim;
    private Animation outAnim;
    private Animation leftInAnim;
    private Animation leftOutAnim;
    private Animation rightInAnim;
    private Animation rightOutAnim;
    private GiftVo mVo;
    private ViewGroup giftCon;
    /**
     * Created lazily in addGift; unbounded, so add never blocks.
     */
    private LinkedBlockingQueue<GiftVo> localGiftInfoQueue;

    public LocalGiftShowManager(Context context, ViewGroup giftCon) {

        // Example: setting 3 selects {"45","98"}, setting 1 falls to default and selects
        // {"69","78"}.
        switch (UrlConfig.getPriritorService(context)) {

            case 0:
            case 3:
                localGiftIds = localGiftIds_test;
                localGiftNames = localGiftNames_test;
                break;

            default:
                localGiftIds = localGiftIds_online;
                localGiftNames = localGiftNames_online;

                break;
        }

        mContext = context;
        this.giftCon = giftCon;
        leftInAnim = AnimationUtils.loadAnimation(context, R.anim.live_local_gift_left_in);
        leftOutAnim = AnimationUtils.loadAnimation(context, R.anim.live_local_gift_left_out);
        rightInAnim = AnimationUtils.loadAnimation(context, R.anim.live_local_gift_right_in);
        rightOutAnim = AnimationUtils.loadAnimation(context, R.anim.live_local_gift_right_out);
    }

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so every step runs on
     * that thread, which must be the UI thread for the view work.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LocalGiftShowManager.SHOW_GIFT_FLAG:
                    //走入这里,说明之前没有礼物显示了
                    mVo = localGiftInfoQueue.poll();
                    if (mVo == null) {

                        // 如果礼物被全部展示,就不再尝试获取礼物
                        isGiftShowing = false;
                        return;
                    }

                    isGiftShowing = true;
                    // 根据礼物id判断礼物类型
                    String giftId = mVo.getGiftInfo().getGiftId();
                    // Example: with online ids, gift "78" matches index 1 and sets type 2.
                    if(TextUtils.equals(giftId,localGiftIds[0])){
                        localGiftType = 1;
                    }else if(TextUtils.equals(giftId,localGiftIds[1])){
                        localGiftType = 2;
                    }
                    // 触发礼物进场
                    giftIn();
                    break;
                case LocalGiftShowManager.REMOVE_GIFT_VIEW:
                    giftOut();
                    break;
                case SHOW_GIFT_RUNNING:
                    giftShowing();
                    break;
            }
        }
    };

    private void giftIn() {

        // 一般礼物的展示
        if (mGiftView == null) {
            // The view is inflated once and reused for every gift; it is inserted at child index 0
            // and centred.
            mGiftView = LayoutInflater.from(mContext).inflate(R.layout.live_local_gifts_item_layout, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            giftCon.addView(mGiftView, 0, params);
            mGiftIcon = (ImageView) mGiftView.findViewById(R.id.live_gift_img);

        }
        if (localGiftType == 1) {

            mGiftIcon.setBackgroundResource(R.drawable.live_biggif_qc);
            // Type 1 enters from the right and leaves to the left; type 2 enters from the left and
            // leaves to the right.
            inAnim = rightInAnim;
        } else if (localGiftType == 2) {
            mGiftIcon.setBackgroundResource(R.drawable.live_biggif_lc);
            inAnim = leftInAnim;
        }
        // The shared animation objects are reused, so the listener is replaced on each entry.
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mGiftView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Posting instead of calling giftShowing directly runs the hold step as its own
                // message after the animation callback returns.
                handler.sendEmptyMessageDelayed(SHOW_GIFT_RUNNING, 0);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mGiftView.startAnimation(inAnim);
    }

    private void giftShowing() {
        if (localGiftType == 1) {
            // 展示第一帧
            mGiftIcon.setBackgroundResource(R.drawable.live_local_gift_qc);
            AnimationDrawable localGiftAD = (AnimationDrawable) mGiftIcon.getBackground();

            // 展示帧动画
            localGiftAD.start();

        } else if (localGiftType == 2) {

        }
        // The hold time is 2000 ms for both types, counted from the start of the frame animation.
        handler.sendEmptyMessageDelayed(REMOVE_GIFT_VIEW, 2000);

    }

    private void giftOut() {
        if (localGiftType == 1) {
            // Stops the frames and restores the static image so the next entry of this type begins
            // from a still picture.
            AnimationDrawable localGiftAD = (AnimationDrawable) mGiftIcon.getBackground();

            if (localGiftAD.isRunning()) {
                localGiftAD.stop();
            }

            mGiftIcon.setBackgroundResource(R.drawable.live_biggif_qc);

            outAnim = leftOutAnim;
        } else if (localGiftType == 2) {
            outAnim = rightOutAnim;
        }


        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view and clearing mVo before posting SHOW_GIFT_FLAG lets the next
                // poll start fresh, or end the chain if nothing is queued.
                mGiftView.setVisibility(View.GONE);
                mVo = null;

                handler.sendEmptyMessage(SHOW_GIFT_FLAG);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mGiftView.startAnimation(outAnim);
    }


    /**
     * 开始获取礼物队列中的gift信息
     */
    public void startGetGift() {
        // While a chain runs, new gifts are picked up by its next poll, so no second message is
        // needed.
        if (isGiftShowing) {
            return;
        } else {
            handler.sendEmptyMessageDelayed(SHOW_GIFT_FLAG, 0);
        }
    }

    public void destroy() {
        // Detaches the animation listeners and drops pending steps so the display chain stops.
        leftInAnim.setAnimationListener(null);
        leftOutAnim.setAnimationListener(null);
        rightInAnim.setAnimationListener(null);
        rightOutAnim.setAnimationListener(null);
        if (mGiftView != null) {
            mGiftView.clearAnimation();
        }
        // A null token removes every pending message for this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 添加礼物到队列中
     *
     * @param currLiveShowGiftInfo
     */
    public void addGift(GiftWithUerInfo currLiveShowGiftInfo) {

        // Only the GiftInfo is kept; the user part of the entry is dropped.
        GiftInfo giftInfo = currLiveShowGiftInfo.getGiftInfo();
        // 添加礼物信息到vo中,并放在队列中
        GiftVo vo = new GiftVo();
        vo.setGiftInfo(giftInfo);
        if (localGiftInfoQueue == null) {
            localGiftInfoQueue = new LinkedBlockingQueue<GiftVo>();
        }
        localGiftInfoQueue.add(vo);
    }
}
