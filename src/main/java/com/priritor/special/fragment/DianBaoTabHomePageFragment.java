/*
 * Hosts a RobotMallMainFragment as a child in content_layout, below a bar with scan, message and
 * search controls. onCreateView inflates the bar, wires its clicks to this fragment, then adds the
 * child once. Scan opens ScaningFullScreenActivity, message calls IntentUtil.gotoMixedModule, and
 * search asks the child for its search URL and opens it in WebSrcViewActivity.
 */
package com.priritor.special.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priritor.special.activity.ScaningFullScreenActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.utils.IntentUtil;

/**
 * 店报首页
 */
public class DianBaoTabHomePageFragment extends BaseTabFragment implements View.OnClickListener{
    private RobotMallMainFragment mRobotMallMainFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.fragment_tab_robot_mall, null);
        initView(view);
        initListFragment();
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.ll_scan).setOnClickListener(this);
        view.findViewById(R.id.ll_msg).setOnClickListener(this);
        view.findViewById(R.id.input_bg_view).setOnClickListener(this);
    }

    private void initListFragment() {
        // The child is created and committed only while the field is null, so a repeated
        // onCreateView on the same instance keeps the existing child.
        if(mRobotMallMainFragment==null){
            mRobotMallMainFragment = new RobotMallMainFragment();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(com.zensarix.sdk.R.id.content_layout,mRobotMallMainFragment);
            transaction.show(mRobotMallMainFragment);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_scan:
                startActivity(new Intent(getActivity(), ScaningFullScreenActivity.class));
                break;
            //跳转到外链
            case R.id.input_bg_view:
                //外链
                String searchUrl = mRobotMallMainFragment.getSearchUrl();
                // Search taps do nothing until the child returns a non-empty search URL, which
                // happens only after its data has loaded.
                if(TextUtils.isEmpty(searchUrl)){
                    return;
                }
                Intent intent=new Intent(getActivity(), WebSrcViewActivity.class);
                intent.putExtra("source_url",searchUrl);
                intent.putExtra("no_share","1");
                intent.putExtra("web_center_title","搜索");
                startActivity(intent);
                break;
            case R.id.ll_msg:
                IntentUtil.gotoMixedModule(getActivity(), null, 3);
                break;
        }
    }
}
