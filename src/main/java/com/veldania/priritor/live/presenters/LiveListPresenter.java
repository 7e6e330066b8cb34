/*
 * Supplies the live-list screen with a pager adapter and handles login before a live stream is
 * published. doTlsLogin starts a login through a LoginHelper created on first use, and only while
 * LiveInit reports no successful login; this object receives the outcome as a LoginView. If
 * setGoFromLogin(true) was called beforehand, a successful login opens the publish screen with the
 * user's avatar. The nested adapter creates one LiveListFragment for each entry of CONTENT and
 * caches it by position.
 */
package com.veldania.priritor.live.presenters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.activity.PublishLiveActivity;
import com.veldania.priritor.live.fragment.LiveListFragment;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.presenters.viewinface.ISignView;
import com.veldania.priritor.live.presenters.viewinface.LoginView;
import com.veldania.priritor.live.utils.SxbLog;

public class LiveListPresenter implements LoginView
{

    private static final String TAG = LiveListPresenter.class.getName();
    private static final int LIST_TYPE_NEW = 1;
    private static final int LIST_TYPE_HOT = 2;
    private static final int LIST_TYPE_REVIEW = 3;

    /**
     * Sets the page order: position 0 is the new list and position 1 the review list. getCount
     * returns its length, so adding a type here adds a page.
     */
    public static final int[] CONTENT = new int[]{LIST_TYPE_NEW, LIST_TYPE_REVIEW};
    private FragmentActivity mContext;
    private boolean getSignSuccess = false;
    private boolean goFromLogin = false;
    private ISignView mISignView;
    private LoginHelper loginHelper;


    public LiveListPresenter(FragmentActivity context)
    {
        mContext = context;
    }

    public void setISignView(ISignView iView)
    {
        mISignView = iView;
    }


    /**
     * Does nothing once LiveInit reports success, so repeated calls do not start a second login;
     * the helper is kept and reused across calls.
     */
    public void doTlsLogin()
    {
        if(!LiveInit.isIsTLSLoginSuccess())
        {
            if (loginHelper == null)
            {
                loginHelper = new LoginHelper(mContext, this);
            }
            SxbLog.i(TAG, "doTlsLogin ...");
            loginHelper.doLogin(false);
        }

    }

    public void setGoFromLogin(boolean goFromLogin)
    {
        this.goFromLogin = goFromLogin;
    }

    /**
     * 登录标志失效重新登录
     */
    public void doReLogin()
    {
        // MySelfInfo's id is refreshed from LiveServicesHelper before the login is tried again.
        MySelfInfo.getInstance().setId(LiveServicesHelper.getUserId());
        doTlsLogin();
    }

    @Override
    public void loginSucc()
    {
        // Without the goFromLogin flag, a successful login opens nothing.
        if(goFromLogin)
        {
            invokePublish();
        }
    }


    @Override
    public void loginFail()
    {

    }

    public void invokePublish()
    {
        PublishLiveActivity.invoke(mContext, MySelfInfo.getInstance().getAvatar());
    }

    public PagerAdapter  getAdapter(){
        return new PagerAdapter(mContext.getSupportFragmentManager());
    }

    public class PagerAdapter extends FragmentPagerAdapter
    {

        /**
         * Caches each fragment by pager position so getFragmentAt can return the same instance; it
         * returns null for positions getItem has not built yet.
         */
        SparseArray<LiveListFragment> mFragments = new SparseArray<>();

        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        public LiveListFragment getFragmentAt(int position){

            return mFragments.get(position,null);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Reuses the cached fragment, so each position gets one fragment per adapter; each
            // adapter from getAdapter starts with an empty cache.
            if(mFragments.get(position) != null){
                return mFragments.get(position);
            }
            LiveListFragment fragment = LiveListFragment.newInstance(CONTENT[position]);
            mFragments.put(position,fragment);
            return fragment;
        }

        @Override
        public int getCount()
        {
            return CONTENT.length;
        }
    }
}
