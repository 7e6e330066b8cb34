/*
 * Opens a screen whose back button finishes it and hands its ListView to a new MineLivePresenter,
 * which fills and drives the list.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.RightSwipeActivity;
import com.veldania.priritor.live.presenters.MineLivePresenter;

/**
 * The user's live page: the entries (recharge, follows, reviews, series, ...) the server lists.
 */
public class MineLiveActivity extends RightSwipeActivity {

    public static void invoke(Context context) {
        Intent intent = new Intent(context, MineLiveActivity.class);
        // Callers without an Activity context need FLAG_ACTIVITY_NEW_TASK to start the screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_live);
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The presenter gets the activity and the list view; everything the list shows comes from
        // it.
        new MineLivePresenter(this, (ListView) findViewById(R.id.mine_live_list));
    }
}
