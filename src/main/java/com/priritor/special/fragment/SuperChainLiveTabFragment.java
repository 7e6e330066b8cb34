/*
 * Tab screen that draws a themed title bar and hosts the live category list as a child fragment in
 * content_layout. The list fragment is attached once the view exists, and a list fragment that was
 * restored there is reused instead of being added again. A refresh of the tab is passed to that
 * list fragment's clickRefresh, which starts a new category load, unless UIHelper.checkKickUserMsg
 * reports true.
 */
package com.priritor.special.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.ydypt.utils.ColorConfigureUtils;

public class SuperChainLiveTabFragment extends BaseTabFragment {

    private SuperChainLiveListFragment2 mSuperChainLiveListFragment;

    public static SuperChainLiveTabFragment newInstance() {
        SuperChainLiveTabFragment superChainLiveTabFragment = new SuperChainLiveTabFragment();
        return superChainLiveTabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.fragment_super_chain_live_tab, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView tv_title = (TextView) findView(view, R.id.tv_title);
        tv_title.setTextColor(getResources().getColor(com.zensarix.sdk.R.color.bar_center_title_color));
        if (tv_title != null)
            ColorConfigureUtils.setTitleBarTextColor(tv_title);
        ColorConfigureUtils.setTitleBarBackground((RelativeLayout) findView(view, R.id.rl_title_bg));
    }

    @Override
    public void refresh() {
        // Before onViewCreated the field is still null, so an early refresh does nothing.
        if (mSuperChainLiveListFragment != null && !UIHelper.checkKickUserMsg()) {
            mSuperChainLiveListFragment.clickRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment goes into content_layout, which exists only once the view has been
        // inflated, so this cannot run in onCreateView.
        initListFragment();
    }

    /**
     * Runs from onViewCreated; reuses the list fragment already in content_layout if one was
     * restored, else adds a fresh one, and the field points at it.
     */
    private void initListFragment() {
        Fragment existing = getChildFragmentManager().findFragmentById(com.zensarix.sdk.R.id.content_layout);
        // A restored child fragment is reused here, so a second list is not stacked on top of it
        // after the fragment is recreated.
        if (existing instanceof SuperChainLiveListFragment2) {
            mSuperChainLiveListFragment = (SuperChainLiveListFragment2) existing;
            return;
        }
        mSuperChainLiveListFragment = SuperChainLiveListFragment2.newInstance();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(com.zensarix.sdk.R.id.content_layout, mSuperChainLiveListFragment);
        transaction.show(mSuperChainLiveListFragment);
        transaction.commit();

    }

}
