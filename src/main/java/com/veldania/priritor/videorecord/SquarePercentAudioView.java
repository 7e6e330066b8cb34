/*
 * Draws a ring that fills clockwise from the top while a CountDownTimer runs, as a recording
 * progress indicator. The owner sets the duration with setCountdownTime and passes touch events
 * with a flag to onTouchEvent: flag 0 fires the begin callback and starts the countdown, flag 1
 * cancels it early. Each tick turns elapsed time into a percent, then an angle, and redraws;
 * finishing, flag 1 or stopRecord empties the ring and fires the end callback.
 */
package com.veldania.priritor.videorecord;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.priritor.platform.live.AnXunLiveManager;
import com.veldania.priritor.R;
import com.veldania.priritor.countUtils.AppInfoUtils;

public class SquarePercentAudioView extends View {

    private Paint paint;
    private CountDownTimer countDownTimer;
    private Paint paintbg;
    private int ringColor;
    private int ringBgColor;
    private int CiclePercentViewringColor;
    private int startAngle;
    private int curPercentate;
    private int radius;
    private int curAngle;
    private int countdownTime;
    private OnRecordaudioEndInterface onRecordaudioEndInterface;
    private OnRecordaudioBeginInterface onRecordaudioBeginInterface;

    public SquarePercentAudioView(Context context) {
        super(context);
        init();
    }

    /**
     * Paint colors are copied from the fields, so the attribute constructor reads colors before
     * calling this.
     */
    private void init() {
        paint = new Paint();
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);  //空心
        paint.setAntiAlias(true);//抗锯齿
        paint.setStrokeWidth(14);

        paintbg = new Paint();
        paintbg.setColor(ringBgColor);
        paintbg.setStyle(Paint.Style.STROKE);
        paintbg.setAntiAlias(true);//抗锯齿
        paintbg.setStrokeWidth(14);
        // -90 degrees puts the arc start at the top of the ring.
        startAngle = -90;
    }

    public SquarePercentAudioView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CiclePercentView);
        // radius is in dp and is converted with dp2px for the drawing bounds.
        radius = typedArray.getInt(R.styleable.CiclePercentView_PercentRadiun, 100);
        ringColor = typedArray.getColor(R.styleable.CiclePercentView_PercentRingColor, getResources().getColor(R.color.recordvideo_progress_color));
        ringBgColor = typedArray.getColor(R.styleable.CiclePercentView_PercentRingBgColor, getResources().getColor(R.color.recordvideo_progress_bg_color));
        typedArray.recycle();
        init();
    }

    public void setOnRecordaudioEndInterface(OnRecordaudioEndInterface onRecordaudioEndInterface) {
        this.onRecordaudioEndInterface = onRecordaudioEndInterface;
    }

    public void setOnRecordaudioBeginInterface(OnRecordaudioBeginInterface onRecordaudioBeginInterface) {
        this.onRecordaudioBeginInterface = onRecordaudioBeginInterface;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bounds run from 6 px to dp2px(radius - 2); with radius 100 at density 2.0 that is 6 to
        // 196.
        RectF rectF = new RectF(6, 6, dp2px(radius - 2), dp2px(radius - 2));
        // Full background circle first, then the progress arc of curAngle degrees on top.
        canvas.drawArc(rectF, 0, 360, false, paintbg);
        canvas.drawArc(rectF, startAngle, curAngle, false, paint);
    }

    private int dp2px(int dp) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest, e.g. 98 dp at density 2.75 is 269.5
        // and becomes 270.
        return (int) (dp * scale + 0.5);
    }

    /**
     * Milliseconds; read when a flag 0 touch starts the countdown.
     */
    public void setCountdownTime(int countdownTime) {
        this.countdownTime = countdownTime;
    }

    public void cancle() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        curPercentate = 0;
    }

    /**
     * An overload, not the View override, so only the owner's calls reach it; only ACTION_DOWN is
     * handled and the event is always reported as consumed.
     */
    public boolean onTouchEvent(MotionEvent event, String isTouch) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouch.equals("0")) {
                    onRecordaudioBeginInterface.recirdaudioBegin();
                    countDown(countdownTime);
                } else if (isTouch.equals("1")) {
                    // Expects a timer already created by countDown.
                    countDownTimer.cancel();
                    curPercentate = 0;
                    percentToAngle(curPercentate);
                    onRecordaudioEndInterface.recirdaudioEnd();
                }
                break;
        }
        return true;
    }

    public void stopRecord() {
        countDownTimer.cancel();
        curPercentate = 0;
        percentToAngle(curPercentate);
        onRecordaudioEndInterface.recirdaudioEnd();
    }

    public void countDown(final int totalTime) {
        // The interval is a hundredth of the total, e.g. 15000 ms gives ticks every 150 ms, about
        // one per percent.
        countDownTimer = new CountDownTimer(totalTime, (long) (totalTime / 100f)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed share of the total: 15000 ms total with 7500 left gives 50 percent.
                curPercentate = (int) (((float) (totalTime - millisUntilFinished) / totalTime) * 100);
                if (AppInfoUtils.isAnXun() && AnXunLiveManager.getAnXunLiveManager() != null) {
                    // While isAnXun() holds and a live manager exists, stopVideo is called on
                    // every tick.
                    onRecordaudioBeginInterface.stopVideo();
                }
                percentToAngle(curPercentate);
            }

            @Override
            public void onFinish() {
                curPercentate = 0;
                percentToAngle(curPercentate);
                onRecordaudioEndInterface.recirdaudioEnd();
            }
        };
        countDownTimer.start();
    }

    private void percentToAngle(int percent) {
        // Maps 0..100 percent to 0..360 degrees, e.g. 25 gives 90; invalidate then schedules
        // onDraw.
        curAngle = (int) (percent / 100f * 360);
        invalidate();
    }

    public interface OnRecordaudioEndInterface {
        void recirdaudioEnd();
    }

    public interface OnRecordaudioBeginInterface {
        void recirdaudioBegin();

        void stopVideo();
    }

}
