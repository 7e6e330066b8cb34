/*
 * Drives the live-list screen for an organisation alias. It signs in through LoginHelper when
 * LiveInit reports no successful login, and opens PublishLiveActivity after login when the flow
 * started from login. It also builds a pager over two list tabs. The first tab is a
 * LiveValueListFragment that gets the OnListPresenter listener; the second is a
 * LiveNewListFragment given org_alias. setOnLiveListPresenterListener must run before the first
 * tab is built, since the listener is passed only at creation.
 */
package com.veldania.priritor.live.presenters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.activity.PublishLiveActivity;
import com.veldania.priritor.live.base.BaseFragment;
import com.veldania.priritor.live.fragment.LiveNewListFragment;
import com.veldania.priritor.live.fragment.LiveValueListFragment;
import com.veldania.priritor.live.model.LiveValueBean;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.presenters.viewinface.ISignView;
import com.veldania.priritor.live.presenters.viewinface.LoginView;
import com.veldania.priritor.live.utils.SxbLog;

public class LiveNewListPresenter implements LoginView {
    /**
     * Tab codes by pager position: position 0 holds 1 and builds the value list, position 1 holds
     * 2, which is passed to LiveNewListFragment.
     */
    public static final int[] CONTENT = {1, 2};
    private static final String TAG = LiveListPresenter.class.getName();
    private String org_alias;

    private boolean getSignSuccess = false;
    private FragmentActivity mContext;
    private boolean goFromLogin = false;
    private LoginHelper loginHelper;
    private ISignView mISignView;

    public LiveNewListPresenter(FragmentActivity context, String org_alias) {
        this.mContext = context;
        this.org_alias = org_alias;
    }

    public void setISignView(ISignView view) {
        this.mISignView = view;
    }

    /**
     * Skipped when LiveInit already reports success; the helper is created once and reused.
     */
    public void doTlsLogin() {
        if (LiveInit.isIsTLSLoginSuccess() == false) {
            if (loginHelper == null) {
                loginHelper = new LoginHelper(mContext, this);
            }
            SxbLog.i(TAG, "doTlsLogin ...");
            loginHelper.doLogin(false);
        }
    }

    public void setGoFromLogin(boolean goFromLogin) {
        this.goFromLogin = goFromLogin;
    }

    public void doReLogin() {
        // The user id is refreshed from LiveServicesHelper before signing in again.
        MySelfInfo.getInstance().setId(LiveServicesHelper.getUserId());
        doTlsLogin();
    }

    @Override
    public void loginSucc() {
        // A successful login opens the publish screen only when goFromLogin was set.
        if (goFromLogin) invokePublish();
    }

    public void invokePublish() {
        PublishLiveActivity.invoke(mContext, MySelfInfo.getInstance().getAvatar());
    }

    @Override
    public void loginFail() {
    }

    public PagerAdapter getAdapter(int showWantLive) {
        return new PagerAdapter(mContext.getSupportFragmentManager(), showWantLive);
    }

    public void setOnLiveListPresenterListener(OnListPresenter onLiveListPresenterListener) {
        this.onLiveListPresenterListener = onLiveListPresenterListener;
    }
    private OnListPresenter onLiveListPresenterListener;
    public interface OnListPresenter {

        String getLiveSocial();

        void onShowLiveButton(LiveValueBean.CreateButtonBean createButtonBean);
    }

    public class PagerAdapter extends FragmentPagerAdapter {
        private int showWantLive;
        SparseArray<Fragment> mFragments = new SparseArray<>();

        public PagerAdapter(FragmentManager fm, int showWantLive) {
            super(fm);
            this.showWantLive = showWantLive;
        }

        /**
         * Returns null for positions getItem has not built yet.
         */
        public Fragment getFragmentAt(int position) {
            return mFragments.get(position, null);
        }

        @Override
        public Fragment getItem(int position) {

            // Fragments are cached by position, so each tab is built once per adapter.
            if (mFragments.get(position) != null) {
                return mFragments.get(position);
            }
            BaseFragment fragment;
            if (CONTENT[position] == CONTENT[0]) {
                fragment = LiveValueListFragment.newInstance();
                ((LiveValueListFragment) fragment).setOnLiveListPresenterListener(onLiveListPresenterListener);
            } else {
                fragment = LiveNewListFragment.newInstance(CONTENT[position], org_alias);
            }
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // With showWantLive 1 only position 0, the value list, is shown.
            if (showWantLive == 1)
                return 1;
            return CONTENT.length;
        }

    }
}
