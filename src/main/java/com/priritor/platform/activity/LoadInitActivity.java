/*
 * Shows a full-screen splash image while MultiDex.install runs on a background AsyncTask, then
 * ends the whole process. onCreate sets up the window, starts LoadDexTask and creates
 * FinishHandler. The task installs the extra dex files and calls MultiDexUtils.installFinish, then
 * posts message 101 with a 2-second delay to the handler, which finishes the activity and calls
 * System.exit(0).
 */
package com.priritor.platform.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.priritor.platform.utils.MultiDexUtils;
import com.veldania.priritor.R;

/**
 * 多dex 加载时显示的辅助页面
 */
public class LoadInitActivity extends Activity {

    /**
     * TAG is also used as the component class name in invoke, so it must stay equal to this
     * class's fully qualified name.
     */
    private static final String TAG = "com.priritor.platform.activity.LoadInitActivity";
    private ImageView bgView;
    private Handler dealDelayHandler;

    /**
     * 启动此页面
     *
     * @param from 来源上下文 用来触发页面跳转
     */
    public static void invoke(Context from) {
        MultiDexUtils.e(TAG, "invoke ................");
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.veldania.priritor", TAG));
        // NEW_TASK is always added, because the caller context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        MultiDexUtils.e(TAG, "onCreate ................");
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
        super.onCreate(savedInstanceState);
        // 全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        overridePendingTransition(R.anim.loadinit_activity, R.anim.loadinit_activity);

        bgView = new ImageView(this);
        bgView.setImageResource(R.drawable.splash_default);
        bgView.setScaleType(ImageView.ScaleType.FIT_XY);//全屏填充
        setContentView(bgView);
        MultiDexUtils.e(TAG, "LoadThread run ................");
        // 用task 做异步
        new LoadDexTask().execute();

        // Creating the handler after execute still works: onPostExecute runs on the main thread,
        // which cannot happen until onCreate returns.
        dealDelayHandler = new FinishHandler();
    }

    /**
     * Back is ignored so the screen cannot be closed before loading ends.
     */
    public void onBackPressed() {
        // 忽略返回键
    }

    class FinishHandler extends Handler {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 101) {
                MultiDexUtils.e(TAG, "get install finish");
                finish();
                System.exit(0);
            }
        }
    }

    class LoadDexTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                MultiDexUtils.e(TAG, "install start");
                MultiDex.install(getApplication());// 加载多dex
                MultiDexUtils.e(TAG, "install finish");
                MultiDexUtils.installFinish(getApplication());
            } catch (Exception e) {
                Log.e(TAG, "install failed", e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            MultiDexUtils.e(TAG, "onPostExecute ...");
            dealDelayHandler.sendEmptyMessageDelayed(101, 2000);// 2 秒后 finish 并退出进程
        }
    }
}
