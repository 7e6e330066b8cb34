/*
 * Shows one inflated row with an item count and a title slot that cycles through a list,
 * cross-fading between a front and a back layout. Callers attach it with fillViewToLinear before
 * fillData, since fillData writes into the inflated views, then call startPlay. A single-thread
 * scheduler fires every four seconds and only posts a message. The handler then loads the next
 * title into the hidden slot and swaps the two layouts, with showIndex recording which one is
 * visible.
 */
package com.veldania.priritor.live.views.customviews;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.SkinUtils;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SplendidForesView
{
    private Context mContext;
    private View mView;
    private LinearLayout.LayoutParams params;
    private LinearLayout mBackLayout, mFrontLayout;
    private TextView mForwordCount, mFrontText, mBackText;
    /**
     * 1 means the front layout is showing and 2 the back; handleVisibility keeps this in step with
     * the layouts.
     */
    private int showIndex = 1;
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * mRecommendIndex counts rotations modulo the list size; mRecommendNum is a step multiplier
     * used in setForeshowData.
     */
    private int mRecommendIndex = 0, mRecommendNum = 1;
    private static final int FORESHOW_CYCLE = 0;

    private Animation anim_in, anim_out;
    private List foreshowBannerList;
    private int foreshowCount;
    private OnForeshowClick mOnForeshowClick;

    public SplendidForesView(Context context)
    {
        mContext = context;
        // -1 is MATCH_PARENT, so the row fills the parent's width at a fixed 50dp height.
        params = new LinearLayout.LayoutParams(-1, DeviceUtils.dip2px(mContext, 50));
        anim_in = AnimationUtils.loadAnimation(mContext, R.anim.anim_comm_fade_in);
        anim_out = AnimationUtils.loadAnimation(mContext, R.anim.anim_comm_fade_out);
    }

    public void fillViewToLinear(LinearLayout layout)
    {
        initView();
        layout.addView(mView, params);
    }

    private void initView()
    {
        mView = View.inflate(mContext, R.layout.live_more_forword, null);
        mForwordCount = (TextView) mView.findViewById(R.id.more_forecast_count);
        mFrontLayout = (LinearLayout) mView.findViewById(R.id.ll_front);
        mBackLayout = (LinearLayout) mView.findViewById(R.id.ll_back);
        mFrontText = (TextView) mView.findViewById(R.id.tv_front);
        mBackText = (TextView) mView.findViewById(R.id.tv_back);
        mView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnForeshowClick != null)
                {
                    mOnForeshowClick.onClick();
                }
            }
        });
        ((TextView) mView.findViewById(R.id.more_forecast_img)).setTextColor(SkinUtils.getMainColor(mContext));
    }

    public void fillData(List list, int foreCount)
    {
        foreshowBannerList = list;
        foreshowCount = foreCount;
        initForeCount();
        if (list != null)
        {
            // Front gets item 0 and the hidden back is preloaded with item 1, then front is shown;
            // a one-item list leaves the back text empty.
            initTextView(mFrontText, 0);
            initTextView(mBackText, 1);
            handleVisibility(View.VISIBLE, View.GONE);
        }
    }

    private void initForeCount()
    {
        String count = foreshowCount + "";
        mForwordCount.setText(count + "场");
    }

    private void initTextView(TextView text, int pos)
    {
        if (text == null)
            return;
        text.setText("");
        if (foreshowBannerList == null)
            return;
        // A list shorter than pos+1 leaves the text cleared and its parent's visibility unchanged.
        if (foreshowBannerList != null && foreshowBannerList.size() <= pos)
            return;
        // Elements must be RollImgList and the text's parent a LinearLayout, or these casts throw;
        // an empty title hides the row with INVISIBLE, which keeps its space.
        String title = ((RollImgList) foreshowBannerList.get(pos)).getTitle();
        if (TextUtils.isEmpty(title))
        {
            ((LinearLayout) text.getParent()).setVisibility(View.INVISIBLE);
        }
        else
        {
            ((LinearLayout) text.getParent()).setVisibility(View.VISIBLE);
        }
        text.setText(title);
    }

    public void handleVisibility(int front, int back)
    {
        mFrontLayout.setVisibility(front);
        mBackLayout.setVisibility(back);
        // If both arguments are VISIBLE the later check wins and showIndex becomes 2; if neither
        // is, showIndex keeps its old value.
        if (front == View.VISIBLE)
        {
            showIndex = 1;
        }
        if (back == View.VISIBLE)
        {
            showIndex = 2;
        }
    }

    /**
     * Built without a Looper argument, so it runs on the thread that constructs this object, where
     * the view updates must happen.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case FORESHOW_CYCLE:
                    setForeshowData();
                    break;
            }
            return false;
        }
    });

    private void setForeshowData()
    {
        int pos = -1;
        if (foreshowBannerList == null)
            return;
        if (foreshowBannerList.size() == 0)
            return;
        int size = foreshowBannerList.size();
        // With mRecommendNum at 1 and size 3, mRecommendIndex 0, 1, 2 gives pos 1, 2, 0,
        // continuing on from the two titles fillData loaded.
        pos = (mRecommendIndex + 1) * mRecommendNum % size;
        TextView text = null;
        if (pos >= size)
            return;
        // Fills whichever slot is hidden, so the new title is in place before playAnim reveals it.
        text = showIndex == 1 ? mBackText : mFrontText;
        initTextView(text, pos);
        mRecommendIndex++;
        mRecommendIndex %= size;
        playAnim();
    }

    private void playAnim()
    {
        // The visible front fades out while the back text fades in, then visibility swaps; the
        // else branch does the reverse.
        if (showIndex == 1)
        {
            mFrontLayout.startAnimation(anim_out);
            mBackText.startAnimation(anim_in);
            handleVisibility(View.GONE, View.VISIBLE);
        }
        else
        {
            mFrontText.startAnimation(anim_in);
            mBackLayout.startAnimation(anim_out);
            handleVisibility(View.VISIBLE, View.GONE);
        }
    }

    // 开启定时器
    public void startPlay()
    {

        // Rotation needs at least two items; a list of zero or one stops any running timer, and a
        // null list changes nothing.
        if (foreshowBannerList != null && foreshowBannerList.size() > 1)
        {
            if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown())
            {
                // 定时器已在运行，不重复创建
                return;
            }
            // A new executor is created after each shutdown, since a shut-down executor cannot
            // take new tasks.
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
            // 延迟1秒后，每4秒切换一次预告显示
            scheduledExecutorService.scheduleAtFixedRate(new RecommendPlayTask(), 1, 4, TimeUnit.SECONDS);
        }
        else if (foreshowBannerList != null && foreshowBannerList.size() <= 1)
        {
            stopPlay();
        }
    }

    // 停止定时器
    public void stopPlay()
    {
        // shutdown stops further periodic runs by default, but a message already queued on the
        // handler can still swap one more title.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdown();
    }

    // 通知主线程切换当前显示的预告
    private class RecommendPlayTask implements Runnable
    {
        @Override
        public void run()
        {
            // Runs on the scheduler thread, so it touches no views and only hands the work to the
            // handler.
            Message msg = handler.obtainMessage(FORESHOW_CYCLE);
            handler.sendMessage(msg);
        }
    }

    public interface OnForeshowClick
    {
        public void onClick();
    }

    public void setOnForeshowClick(OnForeshowClick click)
    {
        this.mOnForeshowClick = click;
    }

    public void clearView()
    {
        // Only hides the row; the timer keeps running until stopPlay, and before fillViewToLinear
        // this does nothing.
        if (mView != null)
        {
            mView.setVisibility(View.GONE);
        }
    }

    public void showView()
    {
        if (mView != null)
        {
            mView.setVisibility(View.VISIBLE);
        }
    }
}
