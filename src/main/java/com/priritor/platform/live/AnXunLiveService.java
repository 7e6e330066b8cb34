/*
 * Runs a floating live-video window drawn over other apps and controlled through a bound Binder.
 * Binding creates a location presenter. The binder's startLive then inflates the overlay and
 * attaches a live presenter, which also receives traffic text from the location presenter. After a
 * one-second delay it asks that presenter to enter the room. A drag listener moves the small
 * window and snaps it to the nearer side, and a tap widens it into a video strip. Binder methods
 * and the presenter's button callbacks switch among the small, wide and full-screen layouts by
 * rewriting one shared LayoutParams. removeLive detaches the overlay and drops the presenter, and
 * binder calls that need the presenter then return early.
 */
package com.priritor.platform.live;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.veldania.priritor.R;
import com.veldania.priritor.im.ac.AnXunIMChatActivity;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.ImJump2PriritorUtil;

public class AnXunLiveService extends Service implements AnXunLivePresenter.OnLiveButtonClickListener {

    private WindowManager mWindowManager;
    // 直播中最小视图
    private View mLiveView;
    public  static final String TAG = "AnXunLiveService";
    // view的参数
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Screen size in pixels, measured in addLive; on API 17 and above the height excludes the
     * status bar.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * True while the window shows the wide video strip; the touch listener stops handling drags,
     * and closeLiveList uses it to choose which layout to restore.
     */
    private boolean isShowBig = false;
    private AnXunLocationPresenter mLocationPresenter;
    private AnXunLiveBinder mAnXunLiveBinder = new AnXunLiveBinder();
    private AnXunLivePresenter mPresenter;
    /**
     * 150 dp in pixels, computed once; it is both the side of the small square window and its
     * inset from the right edge.
     */
    private int dip150;
    private View mTouchView;
    /**
     * Set true only after WindowManager.addView succeeds and false after removeLive removes the
     * view; startLive relies on it to know whether an overlay exists.
     */
    private boolean mAddedLiveView;//是否已经添加了悬浮小窗

    @Override
    public void onCreate() {
        dip150 = DeviceUtil.dip2px(this, 150);
        super.onCreate();
    }

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        // Location tracking begins when a client binds, because the presenter's constructor starts
        // the location client right away.
        initLocationPresenter();

        return mAnXunLiveBinder;
    }

    private void initLocationPresenter() {
        mLocationPresenter = new AnXunLocationPresenter(this);
    }

    @Override
    public void onDestroy() {
        // The null check covers a service that is destroyed without ever having been bound.
        if (mLocationPresenter != null) mLocationPresenter.onDestroy();
        super.onDestroy();
    }

    // 增加一块悬浮窗
    @SuppressLint("NewApi")
    private synchronized void addLive() {
        // The window always starts in small mode, so drags are accepted at first.
        isShowBig = false;
        mLiveView = LayoutInflater.from(this).inflate(R.layout.anxun_live_root_layout, null);
        FloatingOnTouchListener mFpvTouchListener = new FloatingOnTouchListener();
        mTouchView = mLiveView.findViewById(R.id.fl_touch_layout);
        mTouchView.setOnTouchListener(mFpvTouchListener);
        // The presenter gets the inflated view and this service as its button listener. It is then
        // registered for traffic updates. This requires onBind to have run first, since
        // mLocationPresenter is created there.
        mPresenter = new AnXunLivePresenter(this, mLiveView, this);
        mLocationPresenter.setOnTrafficInfoListener(mPresenter);
        mLayoutParams = new WindowManager.LayoutParams();
        //android8.0更改了视图窗口类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and above require TYPE_APPLICATION_OVERLAY for windows over other apps; older
            // versions use TYPE_SYSTEM_ALERT.
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        //获取屏幕的宽和高
        int[] pixels = getSrceenPixels();
        mScreenWidth = pixels[0];
        mScreenHeight = pixels[1];
        // Height is passed before width.
        mPresenter.onWindowFocusChanged(mScreenHeight, mScreenWidth);

        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.width = dip150;
        mLayoutParams.height = dip150;

        // Example: on a 1080 px wide screen at density 3, dip150 is 450, so x is 630 and the
        // square sits flush right, 135 px below the top.
        mLayoutParams.x = mScreenWidth - dip150;
        mLayoutParams.y = DeviceUtil.dip2px(this, 45);
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 设置flag
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // The flags above let touches outside the window reach apps beneath it and keep it from
        // taking key focus. A failed addView is only logged; mAddedLiveView stays false, so
        // startLive reports failure.
        try {
            mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.addView(mLiveView, mLayoutParams);
            mAddedLiveView = true;
            Log.e("startLive", "添加悬浮窗成功！！！！！！");
        } catch (Exception e) {
            Log.e("startLive", "添加悬浮窗失败！！！！！！");
        }

    }

    /**
     * 悬浮窗移动效果
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        /**
         * lastX/lastY hold the previous pointer position for incremental moves; the down and up
         * pairs hold the press and release points for tap detection.
         */
        float lastX, lastY;
        float uplastX, uplastY;
        float downlastX, downlastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed, so the wide or full-screen window
            // cannot be dragged.
            if (isShowBig) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 记录按下时的坐标
                    lastX = event.getRawX();
                    lastY = event.getRawY();

                    downlastX = lastX;
                    downlastY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 实时更新view坐标
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // 计算偏移量，刷新视图
                    float dx = x - lastX;
                    float dy = y - lastY;
                    lastX = x;
                    lastY = y;
                    // Each move adds its delta to the window position; the int cast drops the
                    // fraction of each step.
                    mLayoutParams.x += (int) dx;
                    mLayoutParams.y += (int) dy;
                    if (mWindowManager != null) {
                        mWindowManager.updateViewLayout(mLiveView, mLayoutParams);
                    } else {
                        return true;
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    uplastX = event.getRawX();
                    uplastY = event.getRawY();
                    if (mWindowManager != null) {
                        // Snapping uses the finger's raw x at release, not the window's own x.
                        moveHide(uplastX);
                    }
                    // A press counts as a tap when the finger moved under 10 px on both axes.
                    // Example: down at (500,300) and up at (505,298) is a tap and widens the
                    // window; an up at (520,300) is a drag.
                    if (Math.abs(downlastX - uplastX) < 10 && Math.abs(downlastY - uplastY) < 10
                            && mPresenter != null && mAnXunLiveBinder != null) {//判断是否为点击事件
                        mAnXunLiveBinder.startChangeToBig();

                        downlastX = 0;
                        return true;
                    }
                    return true;
            }
            return true;
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        Resources resources = this.getResources();
        // Looks up the platform's status_bar_height dimension by name at run time.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取屏幕的宽和高
     */
    private int[] getSrceenPixels() {
        int[] pixels = new int[2];
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // On API 17 and above the real display size is read and the status bar height subtracted;
        // older versions use getMetrics unchanged.
        if (Build.VERSION.SDK_INT >= 17) {
            wm.getDefaultDisplay().getRealMetrics(metric);
            pixels[0] = metric.widthPixels;
            pixels[1] = metric.heightPixels - getStatusBarHeight();
        } else {
            wm.getDefaultDisplay().getMetrics(metric);
            pixels[0] = metric.widthPixels;
            pixels[1] = metric.heightPixels;
        }
        return pixels;
    }

    /**
     * Does nothing if the overlay was never added.
     */
    private void removeLive() {
        if (mWindowManager == null || mLiveView == null)
            return;
        try {
            // While a group id is set, live push is restarted and the window, presenter and
            // mAddedLiveView are left as they are.
            if (ImJump2PriritorUtil.getGroupIdOnly() != 0) {
                AnXunLiveManager.reStartLivePush();
                return;
            }
            mWindowManager.removeView(mLiveView);
            // The dropped presenter is destroyed, so its queued room-entry retry does not run.
            // With the presenter cleared, binder calls that check it return early.
            if (mPresenter != null) mPresenter.onDestroy();
            mPresenter = null;
            // Detaching the listener stops traffic updates from reaching the destroyed presenter.
            mLocationPresenter.setOnTrafficInfoListener(null);
            mAddedLiveView = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCloseClick() {
        // Button callbacks go through the binder so that its live and presenter checks apply.
        mAnXunLiveBinder.closeLiveList();
    }

    @Override
    public void onChangeToSmallClick() {
        mAnXunLiveBinder.startChangeToSmall();
    }

    /**
     * Handed to clients from onBind. Its methods drive the presenter and the window layout, and
     * most of them return early or return a default when not live or when the presenter is gone.
     */
    public class AnXunLiveBinder extends Binder {
        /**
         * Set by startLive and cleared by mustStopLive, stopLive and stopLocalPreview; it is
         * public, so callers may read it directly.
         */
        public boolean hasLiveing;//是否在直播中
        /**
         * 开始直播
         */
        public synchronized boolean startLive(final long roomid) {
            // A second start while live is refused with false.
            if (hasLiveing) {
                return false;
            }
            // Any earlier overlay is cleared first. When removeLive keeps it because a group id is
            // set, mAddedLiveView stays true and the existing window and presenter are reused.
            removeLive();
            if (!mAddedLiveView) {
                addLive();
            }
            // If the window could not be added, the binder returns false without marking itself
            // live.
            if(!mAddedLiveView) return false;
            hasLiveing = true;
            // Room entry is delayed one second on a Handler for the calling thread's Looper. The
            // runnable rechecks the presenter, since removeLive may have cleared it meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter == null) return;
                    mPresenter.startLive(roomid);
                }
            }, 1000);


            return true;
        }

        public boolean getIsAddLIve() {
            return mAddedLiveView;
        }

        public String getBtnState(){
            if(mPresenter != null){
                return mPresenter.getBtnState();
            }else{
                return "";
            }
        }

        /**
         * 停止直播
         */
        public synchronized void mustStopLive() {
            // Unlike stopLive, this clears the flag and exits the room even when not marked live.
            hasLiveing = false;
            if (mPresenter == null) return;
            mPresenter.exitRoom();
        }

        public synchronized void stopLive() {
            if (!hasLiveing) {
                return;
            }
            hasLiveing = false;
            if (mPresenter == null) return;
            mPresenter.exitRoom();
        }

        /**
         * 设置语音直播信息
         *
         * @param coverUrl 传""
         */
        public void setLiveAuthInfo(String coverUrl, int coloseId) {
            if (!hasLiveing) {
                return;
            }
            if (mPresenter == null) return;
            mPresenter.setLiveAuthInfo(coverUrl, coloseId);
        }

        /**
         * 关闭直播
         */
        public void removeLiveView() {
            removeLive();
        }

        /**
         * 开始预览
         */
        public void startLocalPreview() {
            if (mPresenter == null) return;
            if (!hasLiveing) {
                // When not live, this tries to start live on the current group id instead of
                // previewing; a group id of -1 means none, and then lastEnterRoomTime is reset to
                // 0.
                final long groupId = ImJump2PriritorUtil.getGroupId();
                if (groupId != -1) {
                    startLive(groupId);
                } else {
                    AnXunIMChatActivity.lastEnterRoomTime = 0;
                }
                return;
            }
            mPresenter.startLocalPreview();
        }

        /**
         * 停止预览
         */
        public void stopLocalPreview() {
            // The live flag is cleared and the window shrunk before the preview stops;
            // startChangeToSmall itself returns early without a presenter.
            hasLiveing = false;
            startChangeToSmall();
            if (mPresenter == null) return;
            mPresenter.stopLocalPreview();
        }

        /**
         * 展示列表
         */
        public void openLiveList() {
            try {
                if (!hasLiveing) {
                    return;
                }
                if (mPresenter == null) return;
                // The window is expanded to full screen before the presenter shows the list; any
                // exception from either step is caught and printed.
                changeToFullOfScreen();
                mPresenter.openLiveList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 关闭列表
         */
        public void closeLiveList() {
            if (!hasLiveing) {
                return;
            }
            if (mPresenter == null) return;
            // Restores the layout in use before the list opened: the wide strip if isShowBig,
            // otherwise the small square.
            if (isShowBig) {
                changeToBigVideoView();
            } else {
                changeToDefaultView();
            }
            mPresenter.closeLiveList();
        }

        public boolean isShowLiveList() {
            if (!hasLiveing) {
                return false;
            }
            if (mPresenter == null) return false;
            return mPresenter.isShowLiveList();
        }

        /**
         * 切换到全屏显示
         */
        public void startChangeToBig() {
            // Ignored while the manager's static flag is set.
            if(AnXunLiveManager.START_SEND_MESSAGE_ACTIION) return;
            if (mPresenter == null) return;
            // The flag is set before resizing so the drag listener ignores touches on the wide
            // strip.
            isShowBig = true;
            changeToBigVideoView();
            mPresenter.startChangeToBig();
        }

        /**
         * 切换到小屏模式
         */
        public void startChangeToSmall() {
            if (mPresenter == null) return;
            isShowBig = false;
            changeToDefaultView();
            mPresenter.startChangeToDefault();
        }

        /**
         * 更换默认视频视图
         */
        public void changeDefaultToLocal() {
            if (!hasLiveing) {
                return;
            }
            if (mPresenter == null) return;
            mPresenter.changeDefaultToLocal();
        }

        /**
         * 是否是默认视频视图
         */
        public boolean isDefaultToLocal() {
            if (!hasLiveing) {
                return false;
            }
            if (mPresenter == null) return false;
            return mPresenter.isDefaultToLocal();
        }

        /**
         * 设置过三秒直播界面的回调
         */
        public void setAnXunLiveView(AnXunLiveView anxunLiveView) {
            if (!hasLiveing) {
                return;
            }
            if (mPresenter == null) return;
            mPresenter.setAnXunLiveView(anxunLiveView);
        }

        /**
         * 是否在直播中
         */
        public boolean isHasLiveing() {
            return hasLiveing;
        }
    }

    /**
     * 切换到全屏显示
     */
    public void changeToFullOfScreen() {
        // Covers the measured width and height from the origin; gravity is kept from the previous
        // layout.
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.width = mScreenWidth;
        mLayoutParams.height = mScreenHeight;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
        mWindowManager.updateViewLayout(mLiveView, mLayoutParams);
    }

    /**
     * 切换到默认窗口
     */
    public void changeToDefaultView() {
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.width = dip150;
        mLayoutParams.height = dip150;
        mLayoutParams.x = mScreenWidth - dip150;
        // Same geometry as the initial placement in addLive, so returning to small mode undoes any
        // drag.
        mLayoutParams.y = DeviceUtil.dip2px(this, 45);
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager.updateViewLayout(mLiveView, mLayoutParams);
    }

    /**
     * 切换到全屏视频视图
     */
    public void changeToBigVideoView() {
        isShowBig = true;
        // Full width, 225 dp high and 45 dp from the top; at density 3 that is 675 px high at y =
        // 135.
        int hight = DeviceUtil.dip2px(this, 225);
        mLayoutParams.format = PixelFormat.RGBA_8888;
        mLayoutParams.width = mScreenWidth;
        mLayoutParams.height = hight;
        mLayoutParams.x = 0;
        mLayoutParams.y = DeviceUtil.dip2px(this, 45);
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mWindowManager.updateViewLayout(mLiveView, mLayoutParams);
    }

    /**
     * 最小化view贴边
     *
     * @param position 手指抬起时的横坐标
     */
    private void moveHide(float position) {
        // Despite the name, top is the left edge (0) and right is the screen width.
        int top = 0, right = mScreenWidth;
        // Returns early only when the release x exactly equals 0 or the right snap position.
        if (position == top || position == right - dip150) {//已经在边界上了
            return;
        }
        // Example: width 1080 and dip150 450 give center 540; a release at 700 puts x at 630, and
        // a release at 300 puts x at 0. Only x changes, so y keeps its dragged value.
        float center = mScreenWidth / 2;
        float wmleft = 0;
        if (position >= center) {//靠近右边界
            wmleft = right - dip150;
        } else {//靠近左边界
            wmleft = top;
        }
        mLayoutParams.x = (int) wmleft;
        mWindowManager.updateViewLayout(mLiveView, mLayoutParams);
    }
}
