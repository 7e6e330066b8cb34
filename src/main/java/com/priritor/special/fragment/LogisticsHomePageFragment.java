/*
 * Shows the logistics home tab: it starts a loading animation, requests the current user's
 * identity info, and on a parsed response places one of two child fragments in fragment_container.
 * A user who has both user_role and is_auth equal to "0" gets the identity-selection grid, and
 * everyone else gets the function list. If the tab is hidden when data arrives, the chosen
 * fragment is kept in currentFragment and flagged by isRefresh, then shown by
 * setUserVisibleHint(true). A broadcast with ACTION_FLUSH_YUNTONG_HOME_DATA sent to the host
 * activity repeats the request. A failed request shows a tap-to-retry error view inside the
 * loading container.
 */
package com.priritor.special.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.activity.ScaningFullScreenActivity;
import com.priritor.special.models.LogisticsHomeInfo;
import com.priritor.special.net.LogisticsSelectIdentityInfoReq;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.view.CustomLoading;
import com.veldania.priritor.activeshow.view.NetworkErrorView;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 物流首页
 */

public class LogisticsHomePageFragment extends BaseTabFragment {
    /**
     * Action matched by mReceiver. Because the receiver is registered on the activity, any
     * broadcast with this action reloads the home data while the view exists.
     */
    public static final String ACTION_FLUSH_YUNTONG_HOME_DATA = "action_flush_yuntong_home_data";

    /**
     * True when initFragmentData picked a fragment while the tab was not visible.
     * setUserVisibleHint consumes it and clears it.
     */
    private boolean isRefresh;
    private FrameLayout loadingContainer;
    private CustomLoading loadingView;
    private NetworkErrorView mNetworkErrorView;
    private LogisticsHomeInfo logisticsHomeInfo;
    /**
     * The child fragment manager, so both child fragments live inside this fragment's own
     * fragment_container.
     */
    private FragmentManager fragmentManager;
    private LogisticsSelectIdentityFragment logisticsSelectIdentityFragment; // 物流认证分类
    private LogisticsHomeValueListFragment logisticsHomeValueListFragment; // 物流功能列表   认证后展示
    /**
     * The fragment most recently chosen by initFragmentData. setUserVisibleHint shows it when
     * display was deferred.
     */
    private BaseFragment currentFragment ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logistics_home_page, container, false);
        // Must be assigned before getDataFromServer, because a response goes on to showFragment,
        // which uses this manager.
        fragmentManager = getChildFragmentManager();
        initView(view);
        getDataFromServer();
        return view;
    }

    private void initView(View view) {
        loadingContainer = (FrameLayout) view.findViewById(R.id.loading_container);
        // The loading view fills the container and is centred, and its animation runs until a
        // response or an error clears it.
        loadingView = new CustomLoading(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(params);
        loadingContainer.addView(loadingView);
        loadingView.setLoadingAnim();
        mNetworkErrorView = new NetworkErrorView(getActivity());
        mNetworkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry path: restart the animation, remove the error view, then send the same
                // request again.
                loadingView.setLoadingAnim();
                hideNetErrorView();
                getDataFromServer();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FLUSH_YUNTONG_HOME_DATA);
        // Registered on the activity, so onDestroyView unregisters it. Each new view registers
        // once and is paired with that unregister.
        getActivity().registerReceiver(mReceiver, filter);
        titleBarBgColorConfigure(view.findViewById(R.id.rl_title_bar));
        view.findViewById(R.id.iv_scan_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 扫码
                ScaningFullScreenActivity.invokeYunTongScaning(context);
                context.overridePendingTransition(com.zensarix.sdk.R.anim.left_in, com.zensarix.sdk.R.anim.left_out);
            }
        });
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this exact action triggers a reload; a null intent or any other action is
            // ignored.
            if (intent != null && ACTION_FLUSH_YUNTONG_HOME_DATA.equals(intent.getAction())) {
                getDataFromServer();
            }
        }

    };

    /**
     * 从接口获取数据
     */
    private void getDataFromServer() {
        // This fragment is the callback, so the result comes back through onHttpResponse or
        // onHttpError.
        LogisticsSelectIdentityInfoReq.send(this, SYUserManager.getInstance().getUserId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        // On failure the animation stops and the retry view appears; loadingContainer stays
        // visible.
        loadingView.clearLoadingAnim();
        showNetErrorView();
    }

    @Override
    public void onHttpResponse(IRequest request) {
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        JsonObject jsonArray = response.getBody();
        // The body is parsed as one JSON object. If Gson yields null, nothing changes and the
        // loading animation keeps running.
        logisticsHomeInfo = new Gson().fromJson(jsonArray, new TypeToken<LogisticsHomeInfo>() {
        }.getType());
        if (logisticsHomeInfo != null) {
            loadingView.clearLoadingAnim();
            loadingContainer.setVisibility(View.GONE);
            initFragmentData();
        }
    }

    /**
     * show an Error View where network is wrong
     */
    public void showNetErrorView() {
        // Removing first means the error view is never added twice. A second addView of a view
        // that already has a parent would throw, and removing a non-child does nothing.
        loadingContainer.removeView(mNetworkErrorView);
        loadingContainer.addView(mNetworkErrorView);
    }

    /**
     * hiding an Error View where network is wrong
     */
    public void hideNetErrorView() {
        loadingContainer.removeView(mNetworkErrorView);
    }

    /**
     * 展示不同的Fragment数据
     */
    private void initFragmentData() {
        BaseFragment targetFragment = null;
        // Choice example: role "0" with is_auth "0" gives the selection fragment fed with
        // user_type. Role "0" with is_auth "1", or role "2", gives the list fed with wl_list. With
        // a null user_info nothing is shown.
        LogisticsHomeInfo.UserInfoBean logisticsUserInfoBean = logisticsHomeInfo.getUser_info();
        if (logisticsUserInfoBean != null) {
            if ("0".equals(logisticsUserInfoBean.getUser_role())) {
                // 未认证
                if ("0".equals(logisticsUserInfoBean.getIs_auth())) {
                    if (logisticsSelectIdentityFragment == null) {
                        logisticsSelectIdentityFragment = new LogisticsSelectIdentityFragment();
                    }
                    // Fragment instances are reused across reloads, and setData replaces their
                    // contents in place.
                    logisticsSelectIdentityFragment.setData(logisticsHomeInfo.getUser_type());
                    targetFragment = logisticsSelectIdentityFragment;
                } else {
                    if (logisticsHomeValueListFragment == null) {
                        logisticsHomeValueListFragment = new LogisticsHomeValueListFragment();
                    }
                    logisticsHomeValueListFragment.setData(logisticsHomeInfo.getWl_list());
                    targetFragment = logisticsHomeValueListFragment;
                }
            } else {
                if (logisticsHomeValueListFragment == null) {
                    logisticsHomeValueListFragment = new LogisticsHomeValueListFragment();
                }
                logisticsHomeValueListFragment.setData(logisticsHomeInfo.getWl_list());
                targetFragment = logisticsHomeValueListFragment;
            }
            currentFragment = targetFragment ;
            // While the tab is hidden the transaction is skipped; the choice is remembered and
            // replayed when the tab becomes visible.
            if (!getUserVisibleHint()) {
                isRefresh = true;
                return;
            }
            showFragment(targetFragment);
        }
    }

    /**
     * On first use a fragment is added to fragment_container, later calls show it. In both cases the
     * other fragment is hidden, so both keep their state. Any exception from the transactions is printed
     * and not rethrown.
     */
    public void showFragment(BaseFragment baseFragment) {
        try {
            FragmentTransaction ft;
            // 保存fragment状态，以便返回时展示该状态
            if (baseFragment == logisticsHomeValueListFragment && logisticsSelectIdentityFragment != null) {
                ft = fragmentManager.beginTransaction().hide(logisticsSelectIdentityFragment);
                ft.commit();
            } else if (baseFragment == logisticsSelectIdentityFragment && logisticsHomeValueListFragment != null) {
                ft = fragmentManager.beginTransaction().hide(logisticsHomeValueListFragment);
                ft.commit();
            }
            // The first call for a fragment adds it to the container, and later calls only show
            // the already added instance.
            if (!baseFragment.isAdded()) {
                ft = fragmentManager.beginTransaction().add(R.id.fragment_container, baseFragment);
            } else {
                ft = fragmentManager.beginTransaction().show(baseFragment);
            }
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The deferred fragment is shown once on becoming visible. Clearing the flag stops later
        // visibility changes from repeating the transaction.
        if (isVisibleToUser && isRefresh) {
            showFragment(currentFragment);
            isRefresh = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
