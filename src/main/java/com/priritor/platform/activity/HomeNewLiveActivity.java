package com.priritor.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.live.fragment.HomeNewLiveFragment;

/**
 * 直播 容器
 */

public class HomeNewLiveActivity extends BaseActivity implements MyFragmentTabHost.OnTabClickListener {
    private HomeNewLiveFragment mFragment;

    /**
     * Open the live page with the given index
     *
     * @param context context
     * @param index   index passed to the live fragment
     */
    public static void invoke(Context context, int index) {

        Intent intent = new Intent(context, HomeNewLiveActivity.class);
        // A non-Activity context (application or service) has no task to join, so
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * Navigate to the home page to display live
     *
     * @param context context
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, HomeNewLiveActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("index", 0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_empty_content);
        // When the "index" extra is absent this falls back to 0, the same value the one-argument
        // invoke sends.
        initFragment(getIntent().getIntExtra("index", 0));

    }

    private void initFragment(int index) {
        // Only one fragment is added per activity instance; a fragment restored after recreation is reused.
        if (mFragment == null && getSupportFragmentManager().findFragmentById(com.zensarix.sdk.R.id.content_layout) instanceof HomeNewLiveFragment) {
            mFragment = (HomeNewLiveFragment) getSupportFragmentManager().findFragmentById(com.zensarix.sdk.R.id.content_layout);
        }
        if (mFragment == null) {
            mFragment = new HomeNewLiveFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            mFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The container id comes from the com.zensarix.sdk R class and must exist in the inflated
            // layout.
            transaction.add(com.zensarix.sdk.R.id.content_layout, mFragment);
            transaction.show(mFragment);
            transaction.commit();
        }
    }

    /**
     * The tab callbacks do nothing here, and checkLogin always returns false.
     */
    @Override
    public void setCurrentTabByTag(String tabTag) {

    }

    @Override
    public void setCurrentTabByIndex(int index) {

    }

    @Override
    public boolean checkLogin(String barID) {
        return false;
    }

    @Override
    public void setTabViewBageTips(int tabnum, int num) {

    }
}
