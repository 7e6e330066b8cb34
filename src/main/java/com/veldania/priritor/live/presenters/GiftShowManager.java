/*
 * Shows incoming gifts one at a time as a small animated banner inside a container, driven by a
 * loop of Handler messages. The constructor schedules a poll. Each poll asks the listener for the
 * next gift; if there is none it polls again a second later. Otherwise `addGift` builds `mVo`,
 * `giftIn` slides the banner in, and `giftNumAnim` counts the shown number up in steps every 400
 * ms. When the count is reached, `giftOut` slides the banner out, clears `mVo` and polls again at
 * once. `mVo` holds the one gift currently on screen and is shared by every stage.
 */
package com.veldania.priritor.live.presenters;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.GiftVo;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveUserInfo;

/**
 * 礼物动画控制
 */
public class GiftShowManager {

    private View mGiftView;
    private ZSImageView mSenderImage;
    private ZSImageView mGiftIcon;
    private TextView mTvGiftMsg;
    private TextView mTvSenderName;
    private TextView mGiftNum;
    private TranslateAnimation inAnim, iconInAnim;
    private Animation giftNumAnim, outAnim;
    private LinearLayout giftCon;
    private Context mContext;
    private GiftVo mVo;
    private giftViewListener mGiftViewListener;
    public GiftShowManager(Context context, LinearLayout parent, giftViewListener listener) {
        mContext = context;
        giftCon = parent;
        mGiftViewListener = listener;
        inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.live_gift_in);
        iconInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.live_gift_icon_in);
        outAnim = AnimationUtils.loadAnimation(context, R.anim.live_gift_out);
        giftNumAnim = AnimationUtils.loadAnimation(context, R.anim.live_gift_num);
        startGetGift();
    }

    private void giftIn() {
        // Reuses a banner already present in the container under this id; only when none is found
        // is a new one inflated and added.
        mGiftView = giftCon.findViewById(R.id.gift_show_item);
        if(mGiftView == null){
            mGiftView = LayoutInflater.from(mContext).inflate(R.layout.live_gifts_item_layout,null) ;
            giftCon.addView(mGiftView);
        }
        setGiftViewInfo();
        // The listener is replaced on each gift. Its end callback starts the counting stage 500 ms
        // after the slide-in finishes.
        inAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mGiftView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                handler.sendEmptyMessageDelayed(SHOW_NEXT_NUM, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mGiftView.startAnimation(inAnim);
        mGiftIcon.startAnimation(iconInAnim);


    }

    private void setGiftViewInfo() {
        mGiftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGiftViewListener!=null) mGiftViewListener.onGiftViewClick(mVo);
            }
        });
        mSenderImage = ((ZSImageView) mGiftView.findViewById(R.id.live_gift_user_icon));
        mSenderImage.setImageURI(Uri.parse(mVo.getUserImage()), ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.live_head_placeholder));

        mGiftNum = (TextView) mGiftView.findViewById(R.id.live_gift_num);
        // Vertical gradient from the top of the text down to its text size, so each digit is
        // shaded top to bottom; CLAMP holds the end colours beyond that range.
        Shader mShader = new LinearGradient(0, 0, 0, mGiftNum.getTextSize(),
                mContext.getResources().getColor(R.color.live_gift_5d5_start),
                mContext.getResources().getColor(R.color.live_gift_5d5_end), Shader.TileMode.CLAMP);

        mGiftNum.getPaint().setShader(mShader);
        // Resets the counter for the new gift. The count-up later overwrites it, starting from the
        // first step.
        mGiftNum.setText("x1");

        mTvSenderName = ((TextView) mGiftView.findViewById(R.id.live_gift_userName));
        mTvSenderName.setText(mVo.getUserName());

        mTvGiftMsg = ((TextView) mGiftView.findViewById(R.id.live_gift_usermsg));
        // The message line uses the gift info's own count and name, which may differ from
        // `mVo.getCount()` when the model gave a count of its own.
        mTvGiftMsg.setText(mContext.getString(R.string.live_gift_send) + mVo.getGiftInfo().getGiftCount() + mContext.getString(R.string.live_gift_unit) + mVo.getGiftInfo().getGiftName());

        mGiftIcon = ((ZSImageView) mGiftView.findViewById(R.id.live_gift_img));

        mSenderImage.setImageURI(Uri.parse(mVo.getUserImage()), ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.live_head_placeholder));
        mGiftIcon.setImageURI(Uri.parse(mVo.getGiftInfo().getImageUrl()), ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.live_head_placeholder));

    }

    /**
     * Advances the shown number by `jumpNum`, capped at the gift's count. For example, a count of
     * 250 gives a step of 3: 3, 6, …, 249, then 252 is capped to 250, which is 84 ticks.
     */
    private void giftNumAnim() {
        TextView mTextView = (TextView) mGiftView.findViewById(R.id.live_gift_num);
        int showNum = mVo.getShowNum();
        showNum = showNum + mVo.getJumpNum();
        boolean isEnd = false;
        if (showNum >= mVo.getCount()) {
            showNum = mVo.getCount();
            isEnd = true;
        }
        mVo.setShowNum(showNum);
        // Schedules the next tick before updating the text; the final tick schedules removal
        // instead of another step.
        handler.sendEmptyMessageDelayed(isEnd ? REMOVE_GIFT_VIEW : SHOW_NEXT_NUM, 400);
        mTextView.setText("x" + showNum);
        if (mGiftNum.getVisibility() != View.VISIBLE) {
            mGiftNum.setVisibility(View.VISIBLE);
        }

        mTextView.startAnimation(giftNumAnim);

    }

    private void giftOut(){
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                mGiftView.setVisibility(View.GONE);
                // Hides the counter again so the next gift's banner does not show a stale number
                // before its first tick.
                mGiftNum.setVisibility(View.INVISIBLE);
                mVo = null;
                // Polls for the next gift at once, with no delay, so queued gifts follow each
                // other directly.
                handler.sendEmptyMessage(SHOW_GIFT_FLAG);
            }
        });
        mGiftView.startAnimation(outAnim);
    }

    /**
     * Message codes handled by `handler`, one per stage of the show loop.
     */
    public static final int SHOW_GIFT_FLAG = 0;
    public static final int REMOVE_GIFT_VIEW = 1;
    public static final int SHOW_NEXT_NUM = 2;

    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds the
     * manager, and every stage runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_GIFT_FLAG:
                    // The listener is called here without a null check, so the show loop needs a
                    // non-null listener; returning null means no gift is waiting.
                    GiftWithUerInfo model = mGiftViewListener.getMoreGiftInfo(GiftShowManager.this);
                    if(model == null){
                        startGetGift();
                        return ;
                    }
                    addGift(model);
                    giftIn();
                    break;
                case REMOVE_GIFT_VIEW:
                    giftOut();
                    break;
                case SHOW_NEXT_NUM:
                    giftNumAnim();
                    break;
            }
        }

    }
            ;

    /**
     * Schedules a poll for one second later. The constructor already calls this once to start the
     * loop.
     */
    public void startGetGift() {
        handler.sendEmptyMessageDelayed(SHOW_GIFT_FLAG, 1000);
    }

    /**
     * Removes messages already queued and detaches the animation listeners, so an animation that
     * is still running posts nothing when it ends.
     */
    public void destory() {
        inAnim.setAnimationListener(null);
        outAnim.setAnimationListener(null);
        handler.removeCallbacksAndMessages(null);
    }


    public void addGift(GiftWithUerInfo model) {
        int count = model.getGiftCount();
        LiveUserInfo userInfo = model.getUserInfo();
        GiftInfo giftInfo = model.getGiftInfo();
        // A count of zero on the model falls back to the gift info's own count.
        if (count == 0) {
            count = giftInfo.getGiftCount();
        }
        int jumpNum = 1;
        // Counts of up to 120 step by one. Larger counts step by 1 + count/120, which keeps the
        // count-up to at most about 120 ticks.
        if(count>120)
            jumpNum = 1+count/(120);
        mVo = new GiftVo();
        mVo.setUserId(userInfo.getUserId());
        mVo.setUserName(userInfo.getNickname());
        mVo.setUserImage(userInfo.getUserImage());
        mVo.setMsg("" + count);
        mVo.setCount(count);
        mVo.setGetGiftTimeTag(System.currentTimeMillis());
        mVo.setJumpNum(jumpNum);
        mVo.setShowNum(0);
        mVo.setGiftInfo(giftInfo);
    }

    /**
     * Callback contract: supply the next gift or null when none is waiting, and react to a tap on
     * the banner with the gift it currently shows.
     */
    public interface giftViewListener {
        GiftWithUerInfo getMoreGiftInfo(GiftShowManager manager);
        void onGiftViewClick(GiftVo mVo);
    }
}
