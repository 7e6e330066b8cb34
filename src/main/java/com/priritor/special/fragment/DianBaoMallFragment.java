/*
 * Builds the mall tab screen: a search box, three shortcut buttons and an embedded child fragment
 * that supplies the search address. onCreateView inflates the layout and wires every button to the
 * single onClick handler. It then inserts the child fragment into the layout's container. onClick
 * routes each button by view id to a web search page, a scanner screen or other modules.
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

import com.priritor.business.activity.BusinessSnsActivity;
import com.priritor.special.activity.ScaningFullScreenActivity;
import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.platform.ac.SrpWebViewActivity;
import com.veldania.priritor.utils.IntentUtil;

/**
 * @Description:电暴圈首页
 */
public class DianBaoMallFragment extends BaseTabFragment implements View.OnClickListener {
    private DianBaoMallMainFragment mRobotMallMainFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent, using the context inherited from the base tab class.
        View v = View.inflate(context, R.layout.fragment_tab_dianbao_mall, null);
        initView(v);
        initListFragment();
        return v;
    }

    private void initView(View view) {
        view.findViewById(R.id.ll_sacn).setOnClickListener(this);
        view.findViewById(R.id.ll_jiaoliu).setOnClickListener(this);
        view.findViewById(R.id.ll_shequn).setOnClickListener(this);
        view.findViewById(R.id.input_bg_view).setOnClickListener(this);
    }

    // 初始化RobotMallMainFragment
    private void initListFragment() {
        // The null check stops a second child fragment from being created and committed when
        // onCreateView runs again on the same instance.
        if (mRobotMallMainFragment == null) {
            mRobotMallMainFragment = new DianBaoMallMainFragment();
            FragmentTransaction ft = getChildFragmentManager()
                    .beginTransaction();
            // This container id comes from the com.zensarix.sdk R class and must exist in
            // fragment_tab_dianbao_mall.
            ft.replace(com.zensarix.sdk.R.id.content_layout, mRobotMallMainFragment);
            ft.show(mRobotMallMainFragment);
            ft.commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_bg_view:
                // The search address comes from the child fragment, so this relies on
                // initListFragment having run in onCreateView.
                String url = mRobotMallMainFragment.getSearchUrl();
                // If the child fragment has no address yet, the tap does nothing.
                if (TextUtils.isEmpty(url)) return;
                Intent intent = new Intent(getActivity(), SrpWebViewActivity.class);
                // Opens the address in the web view activity. The extras pass the address, a
                // no-share flag and a title.
                intent.putExtra("source_url", url);
                intent.putExtra("no_share", "1");
                intent.putExtra("web_center_title", "\u641c\u7d22");
                startActivity(intent);
                break;
            case R.id.ll_sacn:
                startActivity(new Intent(getActivity(), ScaningFullScreenActivity.class));
                break;
            case R.id.ll_jiaoliu:
                //交流
                IntentUtil.gotoMixedModule(getActivity(), null, 3);
                break;
            case R.id.ll_shequn:
                //社群
                BusinessSnsActivity.invoke(context, 0);
                break;
        }
    }
}
