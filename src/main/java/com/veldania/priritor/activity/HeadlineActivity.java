/*
 * Hosts the HeadlineFragment declared in its layout, passes it the "title" intent extra and calls
 * pullToRefresh(false) on it. Both back paths finish the activity with the right_in/right_out
 * transition. The MyFragmentTabHost.OnTabClickListener callbacks do nothing here, and checkLogin
 * always answers false.
 */
package com.veldania.priritor.activity;

import android.os.Bundle;
import android.view.View;

import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.HeadlineFragment;
import com.veldania.priritor.fragment.MyFragmentTabHost;

public class HeadlineActivity extends BaseActivity implements MyFragmentTabHost.OnTabClickListener
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ydy_headline_activity);
        String title = getIntent().getStringExtra("title");
        // findFragmentById returns null if the layout has no headline_fragment, and the next line
        // would then fail. The title itself is null when the extra is absent.
        HeadlineFragment headlineFragment = (HeadlineFragment)getSupportFragmentManager().findFragmentById(R.id.headline_fragment);
        headlineFragment.intiTitle(title);
        headlineFragment.pullToRefresh(false);
    }

    @Override
    public void onBackPressed()
    {
        this.finish();
        this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onBackPressClick(View v)
    {
        // The title-bar back button reuses the system back handling, so both finish the same way.
        onBackPressed();
        this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void setCurrentTabByTag(String tag)
    {

    }

    @Override
    public void setCurrentTabByIndex(int index)
    {

    }

    @Override
    public boolean checkLogin(String intent)
    {
        return false;
    }

    @Override
    public void setTabViewBageTips(int type, int number)
    {

    }

}
