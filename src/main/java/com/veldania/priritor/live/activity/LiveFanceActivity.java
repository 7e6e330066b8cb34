/*
 * Shows the presenter's pager with two tab labels above it for pages 0 and 1, and keeps the labels
 * in step with the page on screen. A tab click moves the pager, and the pager's page-change
 * callback then marks the matching tab, so both paths end in selectTab. The starting page comes
 * from the "page" extra, and only the exact text "follow" opens page 1. The back button closes the
 * screen and the live button hands off to the presenter.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.presenters.MineFanceLivePresenter;

/**
 * The user's fans and the anchors the user follows, one page each; "follow" opens the second.
 */
public class LiveFanceActivity extends BaseActivity {
    private ViewPager mPager;
    private TextView mTabFance;
    private TextView mTabFollow;

    /**
     * Opens the screen with only the user id; the other extras go as empty strings, so the page
     * extra is not "follow" and the screen starts on page 0.
     */
    public static void invoke(Context context, String userId) {
        invoke(context, userId, "", "", "");
    }

    public static void invoke(Context context, String userId, String nickName, String userImage, String page) {
        Intent intent = new Intent(context, LiveFanceActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("userImage", userImage);
        intent.putExtra("page", page);
        // Android refuses to start an activity from a non-Activity context, such as an application
        // context, unless the new-task flag is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_fance);
        // Final and local so the click listener below can reach it; the same presenter also
        // supplies the pager's adapter.
        final MineFanceLivePresenter presenter = new MineFanceLivePresenter(this);
        mPager = (ViewPager) findViewById(R.id.live_view_pager);
        mTabFance = (TextView) findViewById(R.id.tv_tab_fance);
        mTabFollow = (TextView) findViewById(R.id.tv_tab_follow);
        findViewById(R.id.goBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_go_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.invokeToLive();
            }
        });
        mTabFance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(0);
            }
        });
        mTabFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(1);
            }
        });
        mPager.setAdapter(presenter.getAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Example: "follow" gives 1, while null, "" or "fance" give 0; equals is called on the
        // literal, so a missing extra (null) is handled.
        int page = "follow".equals(getIntent().getStringExtra("page")) ? 1 : 0;
        mPager.setCurrentItem(page);
        // Called directly because for page 0 the pager is already there and reports no page
        // change, so without this call neither tab would start selected.
        selectTab(page);
    }

    /**
     * For position 0 or 1 exactly one tab is marked; any other position leaves both unmarked.
     */
    private void selectTab(int position) {
        mTabFance.setSelected(position == 0);
        mTabFollow.setSelected(position == 1);
    }
}
