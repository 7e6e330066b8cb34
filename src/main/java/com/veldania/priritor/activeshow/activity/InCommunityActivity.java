/*
 * Hosts a single InCommunityFragment in the window's content view and hands it the launch extras
 * as its arguments. The two getters forward to that fragment for callers that hold only the
 * activity.
 */
package com.veldania.priritor.activeshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.veldania.priritor.activeshow.fragment.InCommunityFragment;
import com.veldania.priritor.activeshow.view.DragTopLayout;
import com.veldania.priritor.bases.BaseActivity;

/**
 * 社区(兴趣圈)详情页: 只承载一个 InCommunityFragment, 页面参数原样交给它.
 */
public class InCommunityActivity extends BaseActivity {

    /**
     * 社区相关图片的加载配置, 内存和磁盘都缓存; 其它页面用它预先加载 logo.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * The hosted fragment: added on first creation, or found again after the activity is
     * recreated.
     */
    private InCommunityFragment mFragment;

    /**
     * 空字符串的参数不传, InCommunityFragment 会按未传处理(如标题回退为 keyword).
     */
    public static void invoke(Context context, String srpId, String keyword, String interestName, String from,
                              String title, String md5, long interestId) {
        // srp_id, keyword and interest_id are always put, even when null or 0.
        Intent intent = new Intent(context, InCommunityActivity.class);
        intent.putExtra("srp_id", srpId);
        intent.putExtra("keyword", keyword);
        putIfNotEmpty(intent, "interest_name", interestName);
        putIfNotEmpty(intent, "from", from);
        putIfNotEmpty(intent, "title", title);
        putIfNotEmpty(intent, "md5", md5);
        intent.putExtra("interest_id", interestId);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void putIfNotEmpty(Intent intent, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            intent.putExtra(key, value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager has already restored the fragment, and adding a new
        // one would stack a second copy. It is looked up by its container id instead.
        if (savedInstanceState == null) {
            mFragment = new InCommunityFragment();
            Bundle args = getIntent().getExtras();
            // An empty Bundle stands in when there are no extras, so the fragment always gets
            // non-null arguments.
            mFragment.setArguments(args != null ? args : new Bundle());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
        } else {
            mFragment = (InCommunityFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    /**
     * Both getters return null while no fragment is held.
     */
    public DragTopLayout getCommunity_content() {
        return mFragment != null ? mFragment.getCommunity_content() : null;
    }

    public ProgressBar getRefresh_progressbar() {
        return mFragment != null ? mFragment.getRefresh_progressbar() : null;
    }
}
