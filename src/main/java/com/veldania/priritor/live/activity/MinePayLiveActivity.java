/*
 * Opens a screen with a title bar and a back button, and puts the LiveRequestListFragment built
 * with KIND_PAY and an empty second argument into its container. The layout and flow are the same
 * as the series list screen; only the title and kind differ.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.fragment.LiveRequestListFragment;

/**
 * Lives the user has paid for.
 */
public class MinePayLiveActivity extends RightSwipeActivity {

    public static void invoke(Context context) {
        Intent intent = new Intent(context, MinePayLiveActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK for startActivity to
        // work.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_fragment_container);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.live_mine_pay_live);
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only the first creation adds the fragment. After recreation the restored one is kept
        // instead of being replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_live_container, LiveRequestListFragment.newInstance(LiveRequestListFragment.KIND_PAY, ""))
                    .commit();
        }
    }
}
