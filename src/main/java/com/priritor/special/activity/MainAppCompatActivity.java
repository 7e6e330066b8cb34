package com.priritor.special.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.activity.BaseAppCompat.TabIndicator;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.dialog.PermissionDialog;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen of the apps with the compat (full-screen title) layout: the same tabs from the
 * cloud configuration as {@link MainActivity}, with {@link TabIndicator} cells.
 */
public class MainAppCompatActivity extends BaseAppCompatActivity {

    /** True while a short video is published from the home screen; the player clears it. */
    public static boolean ISHOME = true;

    private MyFragmentTabHost mTabHost;
    private LinearLayout mTabBar;
    private final List<TabIndicator> mIndicators = new ArrayList<TabIndicator>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabHost = new MyFragmentTabHost(this);
        mTabBar = MainActivity.setUpTabHost(this, mTabHost);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                selectIndicator();
            }
        });
        MainApplication.getInstance().whenCloudingConfigReady(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    initTabs();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ISHOME = true;
    }

    private void initTabs() {
        ArrayList<CloudingConfigBean.CloudingTab> tabs = MainApplication.getInstance().getTabBarConfigList();
        for (int i = 0; i < tabs.size(); i++) {
            CloudingConfigBean.CloudingTab tab = tabs.get(i);
            TabIndicator cell = new TabIndicator(this, false);
            cell.setView(tab.getTabName(), 0, i == 0);
            MainActivity.addTab(this, mTabHost, mTabBar, cell, i, tab);
            mIndicators.add(cell);
        }
        selectIndicator();
    }

    private void selectIndicator() {
        int current = mTabHost.getCurrentTab();
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setSelected(i == current, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MainActivity.deliverResult(this, mTabHost, requestCode, resultCode, data);
    }

    /**
     * Number of tabs in the tab bar configuration.
     */
    public int getTabCount() {
        return MainApplication.getInstance().getTabBarConfigList().size();
    }

    public int getCurrentTab() {
        return mTabHost.getCurrentTab();
    }

    /**
     * Asks for those of the permissions that are not granted yet (open to the permission dialog).
     */
    @Override
    public boolean permissionCheck2(String[] permissions, int requestCode) {
        return super.permissionCheck2(permissions, requestCode);
    }

    /**
     * Called when the permission explanation has been read: asks for the permissions.
     */
    public void getDialogInfo() {
        permissionCheck2(PermissionDialog.permission, 200);
    }
}
