package com.veldania.priritor.live.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseFragment;
import com.veldania.priritor.live.presenters.LiveNewListPresenter;

/**
 * Live home page (as a page of another screen): the value list and the new-live list in a pager;
 * the "index" argument picks the page shown first.
 */
public class HomeNewLiveFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new_live, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.live_view_pager);
        LiveNewListPresenter presenter = new LiveNewListPresenter(getActivity(), "");
        pager.setAdapter(presenter.getAdapter(0));
        int index = getArguments() == null ? 0 : getArguments().getInt("index", 0);
        if (index >= 0 && index < pager.getAdapter().getCount()) {
            pager.setCurrentItem(index);
        }
        return view;
    }
}
