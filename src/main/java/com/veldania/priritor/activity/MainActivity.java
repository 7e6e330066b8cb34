package com.veldania.priritor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.priritor.business.fragment.SnsFragment;
import com.priritor.platform.net.DialogInfoRequest;
import com.priritor.platform.fragment.QCMainFragment;
import com.priritor.platform.newsouyue.fragment.NewPriritorTabFragment;
import com.priritor.special.activity.RongShengMainFragment;
import com.priritor.special.activity.ShortVedioListFragment;
import com.priritor.special.fragment.BusinessCommunityTabFragment;
import com.priritor.special.fragment.CityHeadlinesFragment;
import com.priritor.special.fragment.CloudChainHomePageTabFragment;
import com.priritor.special.fragment.DianBaoMallFragment;
import com.priritor.special.fragment.DianBaoTabHomePageFragment;
import com.priritor.special.fragment.LogisticsHomePageFragment;
import com.priritor.special.fragment.RaceCarHomePageFragment;
import com.priritor.special.fragment.SuperChainLiveTabFragment;
import com.priritor.special.activity.DougouMainFragment;
import com.priritor.special.utils.PullNewManager;
import com.veldania.priritor.GreenChina.GCTabFragment;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.fragment.CommunityNewTabFragment;
import com.veldania.priritor.banhao.fragment.BanHaoMainFragment;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.chuanglian.fragment.ChuanglianGouMainFragment;
import com.veldania.priritor.chuanglian.fragment.ChuanglianHuiMainFragment;
import com.veldania.priritor.dialog.PermissionDialog;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.fragment.MyFragmentTabHost;
import com.veldania.priritor.fragment.PriritorTabCompatFragment;
import com.veldania.priritor.i1898.fragment.I1898MainFragment;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.ydypt.fragment.WebGridFragment0;
import com.veldania.priritor.ydypt.fragment.WebGridFragment1;
import com.veldania.priritor.ydypt.fragment.WebGridFragment2;
import com.veldania.priritor.ydypt.fragment.WebGridFragment3;
import com.veldania.priritor.ydypt.module.CloudingConfigBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher: a bottom tab bar built from the cloud configuration; each tab shows the page of
 * its tab type in the tab host.
 */
public class MainActivity extends BaseActivity {

    /** Action of the bible app, opened from the discover list when it is installed. */
    public static final String ACTION_APPBIBLE = "com.veldania.appbible.ACTION_APPBIBLE";
    /** Broadcast that switches the main tab, by "tabType" (or "tabIndex"). */
    public static final String ACTION_CHANGE_TAB = "main.activity.change.tab";

    /** Tag of the bottom bar with the tabs' cells. */
    public static final String TAB_BAR_TAG = "main_tab_bar";

    private MyFragmentTabHost mTabHost;
    private LinearLayout mTabBar;
    private final List<TextView> mIndicators = new ArrayList<TextView>();

    private final BroadcastReceiver mChangeTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int index = tabIndexOf(intent.getStringExtra("tabType"));
            if (index < 0) {
                index = intent.getIntExtra("tabIndex", -1);
            }
            if (mTabHost != null && index >= 0 && index < mIndicators.size()) {
                mTabHost.setCurrentTab(index);
            }
        }
    };

    /**
     * The page classes of the tab types of the cloud configuration: the home types show the home
     * page, the four web tab types their own web grid page, the community list the community
     * square, the video tab the short videos, and each main-tab page its own type.
     */
    private static final Map<String, Class<?>> TAB_PAGES = new HashMap<String, Class<?>>();

    static {
        TAB_PAGES.put("HOMEPAGE", PriritorTabCompatFragment.class);
        TAB_PAGES.put("INTERACTWEB", PriritorTabCompatFragment.class);
        TAB_PAGES.put("SUDOKU", PriritorTabCompatFragment.class);
        TAB_PAGES.put("INTERACTWEBTAB1", WebGridFragment1.class);
        TAB_PAGES.put("INTERACTWEBTAB11", WebGridFragment2.class);
        TAB_PAGES.put("INTERACTWEBTAB111", WebGridFragment3.class);
        TAB_PAGES.put("ORGLIST", SnsFragment.class);
        TAB_PAGES.put("VIDEO", DougouMainFragment.class);
        TAB_PAGES.put("NEWPRIRITOR", NewPriritorTabFragment.class);
        TAB_PAGES.put("QC", QCMainFragment.class);
        TAB_PAGES.put("CITYHEADLINES", CityHeadlinesFragment.class);
        TAB_PAGES.put("BUSINESSCOMMUNITY", BusinessCommunityTabFragment.class);
        TAB_PAGES.put("RONGSHENG", RongShengMainFragment.class);
        TAB_PAGES.put("SHORTVEDIOLIST", ShortVedioListFragment.class);
        TAB_PAGES.put("CLOUDCHAINHOMEPAGE", CloudChainHomePageTabFragment.class);
        TAB_PAGES.put("DIANBAOMALL", DianBaoMallFragment.class);
        TAB_PAGES.put("DIANBAOTABHOMEPAGE", DianBaoTabHomePageFragment.class);
        TAB_PAGES.put("LOGISTICSHOMEPAGE", LogisticsHomePageFragment.class);
        TAB_PAGES.put("RACECARHOMEPAGE", RaceCarHomePageFragment.class);
        TAB_PAGES.put("SUPERCHAINLIVE", SuperChainLiveTabFragment.class);
        TAB_PAGES.put("GC", GCTabFragment.class);
        TAB_PAGES.put("COMMUNITYNEW", CommunityNewTabFragment.class);
        TAB_PAGES.put("BANHAO", BanHaoMainFragment.class);
        TAB_PAGES.put("CHUANGLIANGOU", ChuanglianGouMainFragment.class);
        TAB_PAGES.put("CHUANGLIANHUI", ChuanglianHuiMainFragment.class);
        TAB_PAGES.put("I1898", I1898MainFragment.class);
    }

    /**
     * The page class of a tab type of the cloud configuration (see TAB_PAGES); any other type is a
     * web page of the tab's address.
     */
    public static Class<?> fragmentClassFor(String tabType) {
        Class<?> page = TAB_PAGES.get(tabType == null ? "" : tabType.toUpperCase());
        return page != null ? page : WebGridFragment0.class;
    }

    /**
     * Arguments of the page of tab i: its index, and the served tab's module uuid and address
     * under the names the pages read.
     */
    public static Bundle tabArguments(int index, CloudingConfigBean.CloudingTab tab) {
        Bundle args = new Bundle();
        args.putInt("tabIndex", index);
        args.putInt("index", 0);
        args.putString("ModuleUuid", tab.getTabUUID());
        args.putString("tabUrl", tab.getTabUrl());
        return args;
    }

    /** The pages that load only in refresh(): they load each time their view is shown. */
    private static final List<Class<?>> LOADED_BY_REFRESH = Arrays.<Class<?>>asList(I1898MainFragment.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabHost = new MyFragmentTabHost(this);
        mTabBar = setUpTabHost(this, mTabHost);
        mTabBar.setBackgroundColor(Color.WHITE);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                selectIndicator();
            }
        });
        registerReceiver(mChangeTabReceiver, new IntentFilter(ACTION_CHANGE_TAB));
        MainApplication.getInstance().whenCloudingConfigReady(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    initTabs();
                }
            }
        });
        // On the first start (until 知道了 is tapped) the permissions are explained with the server's text.
        if (!SYSharedPreferences.getInstance().getBoolean("PERMISSION_DIALOG_FLAG", false)) {
            DialogInfoRequest dialogInfo = new DialogInfoRequest(DIALOG_INFO, this);
            dialogInfo.setParams();
            CMainHttp.getInstance().doRequest(dialogInfo);
        }
        // The invite code on the clipboard, or the sign-in settings when there is none.
        PullNewManager.getInstance(this).build();
    }

    private static final int DIALOG_INFO = 10099;

    /** The first-start text ({@code content}, and {@code next_content} for a second page) shown in the PermissionDialog. */
    @Override
    public void onHttpResponse(IRequest request) {
        JsonObject text = request.getmId() == DIALOG_INFO ? ((HttpJsonResponse) request.getResponse()).getBody() : null;
        if (text != null && text.has("content") && !isFinishing()) {
            new PermissionDialog().showDianbaoDialog(this, text.get("content").getAsString(),
                    text.has("next_content") ? text.get("next_content").getAsString() : "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PullNewManager.getInstance(this).onResume();
    }

    /**
     * Builds the tab host's views as the activity's content: the pages' frame (R.id.main_content),
     * the host's hidden tab widget and the tab bar (tagged TAB_BAR_TAG), which it returns.
     */
    public static LinearLayout setUpTabHost(FragmentActivity activity, MyFragmentTabHost tabHost) {
        LinearLayout hostContent = new LinearLayout(activity);
        hostContent.setOrientation(LinearLayout.VERTICAL);
        tabHost.addView(hostContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout realContent = new FrameLayout(activity);
        // The pages add their floating buttons to this frame (R.id.main_content).
        realContent.setId(R.id.main_content);
        hostContent.addView(realContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        FrameLayout tabContent = new FrameLayout(activity);
        tabContent.setId(android.R.id.tabcontent);
        hostContent.addView(tabContent, new LinearLayout.LayoutParams(0, 0));
        // The host needs its tab widget; the cells of the bar below stand in for its indicators.
        TabWidget tabWidget = new TabWidget(activity);
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setVisibility(View.GONE);
        hostContent.addView(tabWidget);
        LinearLayout tabBar = new LinearLayout(activity);
        tabBar.setTag(TAB_BAR_TAG);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        hostContent.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(tabHost);
        tabHost.setup(activity, activity.getSupportFragmentManager(), realContent.getId());
        tellPagesWhenShown(activity.getSupportFragmentManager(), tabHost);
        return tabBar;
    }

    /**
     * Tells the host's pages whether they are shown, as a pager does: the shown tab's page is told
     * it is visible once its view is there (a page that loads only in refresh() loads then), a page
     * that leaves the screen for another tab that it is not.
     */
    private static void tellPagesWhenShown(FragmentManager manager, final MyFragmentTabHost tabHost) {
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentActivityCreated(FragmentManager fm, Fragment page, Bundle savedInstanceState) {
                if (page.getId() == R.id.main_content && String.valueOf(tabHost.getCurrentTab()).equals(page.getTag())) {
                    page.setUserVisibleHint(true);
                    if (LOADED_BY_REFRESH.contains(page.getClass())) {
                        ((BaseTabFragment) page).refresh();
                    }
                }
            }

            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment page) {
                // paused (still started) on its way out, so the hint defers nothing
                if (page.getId() == R.id.main_content && !String.valueOf(tabHost.getCurrentTab()).equals(page.getTag())) {
                    page.setUserVisibleHint(false);
                }
            }
        }, false);
    }

    /**
     * Adds the tab's page to the host and its cell to the bar; tapping the shown tab's cell again
     * reloads its page.
     */
    public static void addTab(final FragmentActivity activity, final MyFragmentTabHost tabHost, LinearLayout tabBar,
                              View cell, final int index, CloudingConfigBean.CloudingTab tab) {
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment page = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
                if (index == tabHost.getCurrentTab() && page instanceof BaseTabFragment) {
                    ((BaseTabFragment) page).refresh();
                }
                tabHost.setCurrentTab(index);
            }
        });
        tabBar.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View indicator = new View(activity);
        indicator.setVisibility(View.GONE);
        tabHost.addTab(tabHost.newTabSpec(String.valueOf(index)).setIndicator(indicator),
                fragmentClassFor(tab.getTabType()), tabArguments(index, tab));
        if (index == 0) {
            // The first tab is the shown one (also where the TabHost leaves it unset until asked).
            tabHost.setCurrentTab(0);
        }
    }

    private void initTabs() {
        ArrayList<CloudingConfigBean.CloudingTab> tabs = MainApplication.getInstance().getTabBarConfigList();
        for (int i = 0; i < tabs.size(); i++) {
            CloudingConfigBean.CloudingTab tab = tabs.get(i);
            TextView cell = new TextView(this);
            cell.setText(tab.getTabName());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 24, 0, 24);
            addTab(this, mTabHost, mTabBar, cell, i, tab);
            mIndicators.add(cell);
        }
        selectIndicator();
    }

    private void selectIndicator() {
        int current = mTabHost.getCurrentTab();
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(i).setTextColor(i == current ? Color.parseColor("#d51e34") : Color.parseColor("#7e7e7e"));
        }
    }

    private int tabIndexOf(String tabType) {
        if (tabType == null) {
            return -1;
        }
        ArrayList<CloudingConfigBean.CloudingTab> tabs = MainApplication.getInstance().getTabBarConfigList();
        for (int i = 0; i < tabs.size() && i < mIndicators.size(); i++) {
            if (tabType.equalsIgnoreCase(tabs.get(i).getTabType())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        deliverResult(this, mTabHost, requestCode, resultCode, data);
    }

    /**
     * Hands the shown tab's page a result that it asked its activity for (a page's own request
     * reaches it through the fragment manager already).
     */
    public static void deliverResult(FragmentActivity activity, MyFragmentTabHost tabHost, int requestCode, int resultCode, Intent data) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(tabHost.getCurrentTab()));
        if (page != null && (requestCode & 0xffff0000) == 0) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Index of the shown tab in the tab bar configuration.
     */
    public int getCurrentTab() {
        return mTabHost.getCurrentTab();
    }

    /**
     * Moves the tab bar down by the given percent of its height (0 shows it fully), as the home
     * page scrolls its title away.
     */
    public void updateTabWidget(int percent) {
        mTabBar.setTranslationY(mTabBar.getHeight() * percent / 100f);
    }

    /**
     * Called when the permission explanation has been read: asks for the permissions.
     */
    public void getDialogInfo() {
        permissionCheck2(PermissionDialog.permission, 200);
    }

    /**
     * Shows the short-video tab.
     */
    public void changeToVideo() {
        int index = tabIndexOf("VIDEO");
        if (index >= 0) {
            mTabHost.setCurrentTab(index);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mChangeTabReceiver);
        super.onDestroy();
    }
}
