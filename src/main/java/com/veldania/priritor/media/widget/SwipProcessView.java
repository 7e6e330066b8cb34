/*
 * Overlays a video view and turns drags into seeking, screen brightness or music volume changes,
 * showing a panel with an icon, a progress bar and, for seeking, the position over the total as
 * mm:ss. Touches go through dispatchTouchEvent to onTouchEvent, which feeds a GestureDetector. The
 * first scroll of a gesture picks the mode, then each scroll calls setCurrentProgress or
 * setFractionProcent and setCurrentControllerType. Seeks are only staged in SeekRunnable and sent
 * through the SwipViewIF host when the finger lifts, which also hides the panel.
 */
package com.veldania.priritor.media.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldania.priritor.live.R;

public class SwipProcessView extends FrameLayout {

    private View mControllerLayout;
    private SeekRunnable seekRunnable;
    private ProgressBar mControllerProgress;
    private ShowHideRunnable showHideRunnable;
    private GestureDetector mGestureDetector;
    /**
     * Mode ids for mCurrentType and the type arguments; the initial mCurrentType of 0 matches none
     * of them.
     */
    public static final int TYPE_VIDEO_PROCESS = 10;
    public static final int TYPE_BRIGHT = 20;
    public static final int TYPE_VOLUM = 30;
    private int mCurrentType = 0;
    /**
     * Set once the seek panel has been loaded from the host during a gesture, so later scrolls
     * keep the dragged position instead of reloading it; cleared on finger up or cancel.
     */
    private boolean willseek = false;
    private ImageView ivSwipImage;
    private TextView swipDuration;
    /**
     * Host position at the start of a seek gesture. The icon shows forward when the dragged
     * position is at or past it, back otherwise.
     */
    private int lastProgress;

    SwipViewIF swipViewif;
    private boolean gesture_start = false;
    /**
     * Carries fractional volume steps between scroll calls, in half-step units.
     */
    private float waitVolumProgress = 0;

    public SwipViewIF getSwipViewif() {
        return swipViewif;
    }

    public void setSwipViewif(SwipViewIF swipViewif) {
        this.swipViewif = swipViewif;
    }

    /**
     * Host contract for this overlay. Positions and totals share the progress bar's units, and the
     * display divides them by 60 as seconds, so 125 shows 02:05.
     */
    public interface SwipViewIF {
        void seekTo(int totalProgress);

        int getTotalProgress();

        int getCurrentProgress();

        void setProgressCallBack(int currentProgress, int totalProgress);

        int getBottomControllerHeight();

        boolean isEnableBottomController();

        public boolean enableSeek();

        public boolean isEnableThrought();

        public boolean onTapClick();
    }

    @TargetApi(21)
    public SwipProcessView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public SwipProcessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SwipProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipProcessView(Context context) {
        super(context);
        init();
    }

    /**
     * Requires the context to be an Activity. It sets the window brightness to 0.5 at creation,
     * which getScreenBrightness then reads as 0.5 instead of the unset value it maps to 0.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_controller_layout, this, true);
        mControllerLayout = findViewById(R.id.swip_controller_container);
        mControllerProgress = (ProgressBar) findViewById(R.id.swip_progress_bar);
        MyGestureListener listener = new MyGestureListener();
        mGestureDetector = new GestureDetector(getContext(), listener);
        showHideRunnable = new ShowHideRunnable();
        seekRunnable = new SeekRunnable();
        // The panel stays hidden until a gesture picks a mode.
        mControllerLayout.setVisibility(View.GONE);
        ivSwipImage = (ImageView) findViewById(R.id.swip_image);
        swipDuration = (TextView) findViewById(R.id.swip_duration);

        audiomanage = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        WindowManager.LayoutParams lp = ((Activity) getContext()).getWindow().getAttributes();
        lp.screenBrightness = 0.5f;
        ((Activity) getContext()).getWindow().setAttributes(lp);

    }

    private int height;

    private int width;
    private int mBottom;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached size, used by onScroll to scale drags and by dispatchTouchEvent to find the
        // bottom band.
        height = this.getHeight();
        width = this.getWidth();
        mBottom = this.getBottom();
    }

    class ShowHideRunnable implements Runnable {
        @Override
        public void run() {
            // Removing its own callbacks drops any further copies queued by earlier finger lifts.
            removeCallbacks(this);
            mControllerLayout.setVisibility(View.GONE);
        }
    }

    class SeekRunnable implements Runnable {
        private int addedProgress = 0;
        private boolean hasPendingSeek = false;

        @Override
        public void run() {
            removeCallbacks(this);
            // addedProgress holds the last target position passed to addProgress, not a sum. A
            // seek is sent only when addProgress was called since the last run, and the value is
            // reset after every run.
            if (hasPendingSeek) {
                if (swipViewif.enableSeek())
                    swipViewif.seekTo(addedProgress);
            }
            addedProgress = 0;
            hasPendingSeek = false;
        }

        public void addProgress(int progress) {
            addedProgress = progress;
            hasPendingSeek = true;
        }

        public int getAddedProgress() {
            return addedProgress;
        }
    }

    /**
     * Loads the bar with the live value for the mode, so setFractionProcent adds to the current
     * state. That value is the host position over its total, the 0–1 window brightness scaled to
     * 0–100, or the music stream index over its max.
     */
    public void setCurrentProgress(int type) {
        switch (type) {
            case TYPE_VIDEO_PROCESS:
                int total = swipViewif.getTotalProgress();
                int proccess = swipViewif.getCurrentProgress();
                mControllerProgress.setMax(total);
                mControllerProgress.setProgress(proccess);
                break;
            case TYPE_BRIGHT:
                float bright = getScreenBrightness((Activity) getContext());
                mControllerProgress.setMax(100);
                mControllerProgress.setProgress((int) (bright * 100));
                break;
            case TYPE_VOLUM:
                int vol = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                int max = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mControllerProgress.setMax(max);
                mControllerProgress.setProgress(vol);
                break;
        }
    }

    public void setFractionProcent(int type, float progress, float rawUpprogress) {
        int max = 0;
        int i = 0;
        // i is the new value for brightness and volume: the drag fraction scaled by the bar's max,
        // plus the bar's progress. With max 100, bar at 50 and progress 0.1, i is 60.
        max = mControllerProgress.getMax();
        i = (int) (max * progress) + mControllerProgress.getProgress();
        Log.e("setCurrentControllerType", "max = " + max);
        Log.e("setCurrentControllerType", "i = " + i);
        Log.e("setCurrentControllerType", "progress = " + mControllerProgress.getProgress());
        Log.e("setCurrentControllerType", "cur = " + progress);
        switch (type) {
            case TYPE_VIDEO_PROCESS:
                if (!swipViewif.enableSeek())
                    return;
                // Seeking ignores the scaled fraction and moves by the raw horizontal distance in
                // bar units. With the bar at 100 and distanceX -10 (finger moving right),
                // rawUpprogress is -12 and the target is 112, clamped to [0, max].
                progress = mControllerProgress.getProgress() + (-rawUpprogress);
                int proccess = (int) (progress);
                proccess = proccess < 0 ? 0 : proccess;
                proccess = proccess > max ? max : proccess;

                if (proccess >= lastProgress) {
                    ivSwipImage.setImageResource(R.drawable.swip_forward);
                } else {
                    ivSwipImage.setImageResource(R.drawable.swip_back);
                }
                // The target is only staged; SeekRunnable sends it after the finger lifts. The bar
                // follows it so the next scroll builds on it.
                seekRunnable.addProgress(proccess);
                mControllerProgress.setProgress(proccess);
                int total = swipViewif.getTotalProgress();
                swipDuration.setText(String.format("%02d:%02d", proccess / 60, proccess % 60));
                swipDuration.append(String.format("/%02d:%02d", total / 60, total % 60));
                if (swipViewif != null) {
                    swipViewif.setProgressCallBack(proccess, total);
                }
                break;
            case TYPE_BRIGHT:
                // Brightness is i over max, so 60/100 gives 0.6. setScreenBrightness ignores
                // results outside 0–1 rather than clamping them.
                setScreenBrightness((Activity) getContext(), i * 1.f / max * 1.f);
                break;
            case TYPE_VOLUM:
                // Volume steps are whole numbers, so a drag too small to change i adds ±0.5 to
                // waitVolumProgress on each call. Two calls in the same direction reach ±1 and
                // move one step, while calls in opposite directions cancel out.
                if (i == mControllerProgress.getProgress()) {
                    waitVolumProgress = progress > 0 ? waitVolumProgress + 0.5f : waitVolumProgress - 0.5f;
                    if (Math.abs(waitVolumProgress) >= 1f) {
                        i = (int) (i + waitVolumProgress);
                        waitVolumProgress = 0;
                    }
                }
                i = i > max ? max : i;
                i = i < 0 ? 0 : i;
                setVolume(getContext(), i);
                Log.e("setCurrentControllerType", "type = ...TYPE_VOLUM progress = " + progress + " ,..max = " + max);
                Log.e("setCurrentControllerType", "progress = " + i);
                break;
        }

    }

    public void setCurrentControllerType(int type) {
        // Shows the panel in every mode except seeking when the host disables seeking. Cancelling
        // the pending hide keeps the panel up while the drag continues.
        if (swipViewif.enableSeek() || type != TYPE_VIDEO_PROCESS) {
            mControllerLayout.setVisibility(View.VISIBLE);
        }
        removeCallbacks(showHideRunnable);
        mCurrentType = type;
        switch (type) {
            case TYPE_VIDEO_PROCESS:
                swipDuration.setVisibility(View.VISIBLE);
                // Only the first call of a gesture reloads from the host and records lastProgress.
                // willseek stays set until dispatchTouchEvent sees an up or cancel.
                if (swipViewif != null && !willseek) {
                    willseek = true;
                    int proccess = swipViewif.getCurrentProgress();
                    int total = swipViewif.getTotalProgress();
                    mControllerProgress.setMax(total);
                    mControllerProgress.setProgress(proccess);
                    swipDuration.setText(String.format("%02d:%02d", proccess / 60, proccess % 60));
                    swipDuration.append(String.format("/%02d:%02d", total / 60, total % 60));
                    lastProgress = proccess;
                }
                break;
            case TYPE_BRIGHT:
                float bright = getScreenBrightness((Activity) getContext());
                mControllerProgress.setMax(100);
                mControllerProgress.setProgress((int) (bright * 100));
                ivSwipImage.setImageResource(R.drawable.swip_bright);
                swipDuration.setVisibility(View.INVISIBLE);
                break;
            case TYPE_VOLUM:
                int vol = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
                int max = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mControllerProgress.setMax(max);
                mControllerProgress.setProgress(vol);
                ivSwipImage.setImageResource(R.drawable.swip_vol);
                swipDuration.setVisibility(View.INVISIBLE);
                Log.e("setCurrentControllerType", "type = TYPE_VOLUM..." + vol);
                break;
        }
    }

    private AudioManager audiomanage;

    public void setVolume(Context context, int index) {
        audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    public float getScreenBrightness(Activity activity) {
        float nowBrightnessValue = 0;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (lp.screenBrightness <= 0) {
            // window brightness not set: treat as zero
            nowBrightnessValue = 0;
        } else {
            nowBrightnessValue = lp.screenBrightness;
        }
        return nowBrightnessValue;
    }

    /**
     * Writes the window's own brightness override; values outside 0–1 return without any change.
     */
    public static void setScreenBrightness(Activity activity, float brightness) {
        if (brightness > 1)
            return;
        if (brightness < 0)
            return;
        Log.e("setScreenBrightness", "setScreenBrightness: " + brightness);
        Window window = activity.getWindow();
        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        activity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = false;

        // With no host, ret stays false and neither the children nor onTouchEvent get the event.
        if (swipViewif != null) {
            // Returning false lets the touch go to the views behind this overlay.
            if (swipViewif.isEnableThrought()) {
                return false;
            }
            // Checked before the band test, so a lift anywhere hides the panel and sends any
            // staged seek. Both runnables are posted, so they run after this event finishes.
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                post(showHideRunnable);
                post(seekRunnable);
                willseek = false;
            }
            // Events above the bottom controller band follow normal dispatch, reaching the
            // children and onTouchEvent. With height 1000 and a controller height of 120, the band
            // starts at y 880.
            if(ev.getY() < Math.abs(height - swipViewif.getBottomControllerHeight())){
                return  super.dispatchTouchEvent(ev);
             }

            // Inside the band, moves are always dispatched, and other actions only when the host
            // enables the bottom controller; otherwise the event is reported unhandled.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                return super.dispatchTouchEvent(ev);
            }
            if (swipViewif.isEnableBottomController()) {
                ret = super.dispatchTouchEvent(ev);
            }
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Consuming every event keeps the whole gesture coming here, so the detector sees the full
        // scroll sequence.
        if (swipViewif != null) {
            mGestureDetector.onTouchEvent(event);
            return true;
        }
        Log.e("onTouchEvent", "super.onTouchEvent(event): ");
        return super.onTouchEvent(event);
    }

    private boolean firstScroll;

    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks the next scroll as the first of this gesture.
            firstScroll = true;
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (swipViewif != null)
                return swipViewif.onTapClick();
            return super.onSingleTapConfirmed(e);
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (swipViewif != null) {
                // distanceX and distanceY are the previous position minus the current one, so
                // dragging right or down gives negative values. With width 1000 and distanceX -10,
                // upProgress is 0.06. rawuptype is distanceY × 0.96 / height, so dragging up
                // raises brightness or volume.
                float upProgress = distanceX * 1.2f;
                float rawUpprogress = upProgress;
                upProgress = (-upProgress) * 5 / width * 1.f;
                int type = TYPE_VIDEO_PROCESS;
                float rawy = distanceY * 1.2f;
                float rawuptype = rawy * 0.8f;
                rawuptype = rawuptype / height * 1.f;
                // The first scroll picks the mode. A mostly horizontal drag seeks; otherwise a
                // gesture that began in the left half sets brightness and one in the right half
                // sets volume. Later scrolls keep mCurrentType.
                if (firstScroll) {
                    if (Math.abs(rawUpprogress) > Math.abs(rawy)) {
                        setCurrentProgress(TYPE_VIDEO_PROCESS);
                        setFractionProcent(TYPE_VIDEO_PROCESS, upProgress, rawUpprogress);
                    } else {
                        if (e1.getX() < getWidth() / 2) {
                            type = TYPE_BRIGHT;
                        } else {
                            type = TYPE_VOLUM;
                        }
                        setCurrentProgress(type);
                        setFractionProcent(type, rawuptype, rawy);
                    }
                    // Runs after the first adjustment, and for seeking it then reloads the bar
                    // from the host's position.
                    setCurrentControllerType(type);
                } else {

                    if (mCurrentType == TYPE_VIDEO_PROCESS) {
                        setFractionProcent(mCurrentType, upProgress, rawUpprogress);
                    } else {
                        setFractionProcent(mCurrentType, rawuptype, rawy);
                    }
                    setCurrentControllerType(mCurrentType);
                }
            }
            // Cleared even without a host, so only the first scroll of a gesture takes the
            // first-scroll branch.
            firstScroll = false;
            return true;


        }

    }

}
