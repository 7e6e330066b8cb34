/*
 * Hosts SnsFragment as the only content of an empty layout and passes it the tab index given by
 * the caller. invoke starts the activity with that index, or with 0 when none is given, and
 * initFragment adds the fragment only when the content container holds none. The tab-host
 * callbacks required by MyFragmentTabHost.OnTabClickListener do nothing, and checkLogin always
 * returns false.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.priritor.business.fragment.SnsFragment;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.fragment.MyFragmentTabHost;

/**
 * @Description: 企业社交页
 * @Name:BusinessSnsActivity
 */
public class BusinessSnsActivity extends BaseActivity implements MyFragmentTabHost.OnTabClickListener {

    private SnsFragment mFragment;


    public static void invoke(Context context , int index){
        Intent intent = new Intent(context,BusinessSnsActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("index" , index);
        context.startActivity(intent);
    }

    public static void invoke(Context context){
        Intent intent = new Intent(context,BusinessSnsActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("index" , 0);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_empty_content);
        int index = getIntent().getIntExtra("index" , 0);
        initFragment(index);

    }

    private void initFragment(int index){
        // When the activity is recreated, the fragment manager restores the fragment into
        // content_layout with its saved arguments. A new one is therefore created and added only
        // when none is found; otherwise a second copy would be placed over the first.
        mFragment = (SnsFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        if ( mFragment == null){
            mFragment = new SnsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index" , index);
            mFragment.setArguments(bundle);
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.add(R.id.content_layout , mFragment);
            trx.show(mFragment);
            trx.commit();
        }
    }

    @Override
    public boolean checkLogin(String tag) {
        return false;
    }

    @Override
    public void setCurrentTabByTag(String tag) {

    }

    @Override
    public void setCurrentTabByIndex(int index) {

    }

    @Override
    public void setTabViewBageTips(int index, int count) {

    }
}
