/*
 * Shows the final tip after an account is cancelled and sends the user on to login. The finish
 * button and the title-bar back press run the same three steps in order: goHome drains the
 * activities tracked in VeldaNiaActivityMgr.acys, IntentUtil.gotoLogin starts login, and finish
 * closes this screen. goHome skips this activity, so it stays alive until its own finish call,
 * after login has been started.
 */
package com.veldania.priritor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritor.special.activity.MainAppCompatActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.platform.ConfigApi;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.VeldaNiaActivityMgr;

public class CancelAccountSuccessTipActivity extends BaseActivity {

    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c_a_tip_success);
        initView();
    }

    private void initView() {
        TextView tv_finish = (TextView) findView(R.id.tv_finish_page);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
                IntentUtil.gotoLogin(CancelAccountSuccessTipActivity.this);
                finish();
            }
        });
        mTitleBar = (RelativeLayout) findViewById(R.id.rl_login_titlebar);
        title = (TextView) findView(R.id.activity_bar_title);
        titleBarBgColorConfigure(mTitleBar);
        titleBarTextColorConfigure(title);
        title.setText("提示");
    }

    @Override
    public void onBackPressClick(View v) {
        // Back press takes the same path as the finish button, so leaving by either route ends on
        // login with the tracked stack drained.
        goHome();
        IntentUtil.gotoLogin(CancelAccountSuccessTipActivity.this);
        finish();
    }

    /**
     * 跳到首页
     */
    public void goHome() {
        // Every entry is polled out of VeldaNiaActivityMgr.acys, including the skipped ones, so
        // the queue is always empty afterwards.
        while (VeldaNiaActivityMgr.acys.size() != 0){
            Activity activity = VeldaNiaActivityMgr.acys.poll();
            // This screen is skipped so that it can still start the login page before finishing
            // itself.
            if(activity instanceof  CancelAccountSuccessTipActivity) continue;
            if (activity.isFinishing()) continue;
            // When ConfigApi.isPriritor() is false, no activity is finished, but the queue is still
            // emptied.
            if (!ConfigApi.isPriritor()) continue;
            // Main screens stay alive; only the remaining activities that are not already
            // finishing get finish() here.
            if(activity instanceof MainActivity || activity instanceof MainAppCompatActivity){
                continue;
            }
            activity.finish();
        }
    }
}
