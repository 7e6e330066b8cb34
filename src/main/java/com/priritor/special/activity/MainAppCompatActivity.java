package com.priritor.special.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.priritor.special.activity.BaseAppCompat.BaseAppCompatActivity;
import com.priritor.special.activity.BaseAppCompat.TabIndicator;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.dialog.PermissionDialog;
import com.veldania.priritor.fragment.BaseTabFragment;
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
        LinearLayout hostContent = new LinearLayout(this);
        hostContent.setOrientation(LinearLayout.VERTICAL);
        mTabHost.addView(hostContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout realContent = new FrameLayout(this);
        // The pages add their floating buttons to this frame (R.id.main_content).
        realContent.setId(R.id.main_content);
        hostContent.addView(realContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout tabContent = new FrameLayout(this);
        tabContent.setId(android.R.id.tabcontent);
        hostContent.addView(tabContent, new LinearLayout.LayoutParams(0, 0));
        // The host needs its tab widget; the TabIndicator cells of the bar below stand in for it.
        TabWidget tabWidget = new TabWidget(this);
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setVisibility(View.GONE);
        hostContent.addView(tabWidget);
        mTabBar = new LinearLayout(this);
        mTabBar.setTag(MainActivity.TAB_BAR_TAG);
        mTabBar.setOrientation(LinearLayout.HORIZONTAL);
        hostContent.addView(mTabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mTabHost);
        mTabHost.setup(this, getSupportFragmentManager(), realContent.getId());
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
            final int index = i;
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the shown tab again reloads its page.
                    Fragment page = getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
                    if (index == mTabHost.getCurrentTab() && page instanceof BaseTabFragment) {
                        ((BaseTabFragment) page).refresh();
                    }
                    mTabHost.setCurrentTab(index);
                }
            });
            mTabBar.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mIndicators.add(cell);
            View indicator = new View(this);
            indicator.setVisibility(View.GONE);
            mTabHost.addTab(mTabHost.newTabSpec(String.valueOf(i)).setIndicator(indicator),
                    MainActivity.fragmentClassFor(tab.getTabType()), MainActivity.tabArguments(i));
        }
        selectIndicator();
    }

    private void selectIndicator() {
        int current = mTabHost.getCurrentTab();
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setSelected(i == current, 0);
        }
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
