/*
 * Lays out a vertical column with an optional 48dp title line over one content view that fills the
 * rest; the content view comes from the web or the list layout depending on whether a url argument
 * is present, is handed data built from the arguments plus this fragment, and later gets this
 * fragment's refresh, activity results and teardown. Arguments come through newInstance, which
 * packs them under the keys below.
 */
package com.veldania.priritor.ydypt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.view.AFragmentBaseView;

/**
 * 一个模块(module_uuid)的内容页, 可放进页签也可由 MixedModuleActivity 单独打开.
 * 模块有地址时用首页的网页视图显示, 否则用首页的列表视图; 视图拿到的是由本页参数组成的 HomeBallBean,
 * 并以本页为宿主(登录、支付的结果经本页的 onActivityResult 交回视图).
 */
public class MixedModuleFragment extends BaseTabFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_MODULE_UUID = "ModuleUuid";
    private static final String ARG_TITLE = "ModuleTitle";
    private static final String ARG_TYPE = "Type";
    private static final String ARG_SHOW_TITLE = "showTitleBar";

    private AFragmentBaseView mContentView;

    public static MixedModuleFragment newInstance(String url, String moduleUuid, String title, String type,
                                                  boolean showTitleBar) {
        MixedModuleFragment fragment = new MixedModuleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_MODULE_UUID, moduleUuid);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TYPE, type);
        args.putBoolean(ARG_SHOW_TITLE, showTitleBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments every value reads as null and the title line is left out.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String url = args.getString(ARG_URL);
        String title = args.getString(ARG_TITLE);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        if (args.getBoolean(ARG_SHOW_TITLE, false)) {
            // The title height is 48dp in pixels, e.g. 96 px at density 2; the cast drops any
            // fraction.
            float d = getResources().getDisplayMetrics().density;
            TextView titleView = new TextView(getActivity());
            titleView.setTextSize(17);
            titleView.setSingleLine(true);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * d)));
        }

        HomeBallBean ball = new HomeBallBean();
        ball.setUrl(url);
        ball.setModuleUuid(args.getString(ARG_MODULE_UUID));
        ball.setTitle(title);
        // The keyword is the title, the same text as the title line.
        ball.setKeyword(title);
        // A null or empty url gives the list layout with category CHANNEL; any other url gives the
        // web layout with category OTHERWEB.
        boolean isWeb = !TextUtils.isEmpty(url);
        ball.setCategory(isWeb ? HomeBallBean.OTHERWEB : HomeBallBean.CHANNEL);
        // Inflated with no parent; its layout params come from the addView below, height 0 with
        // weight 1, so it takes the height the title line leaves.
        mContentView = (AFragmentBaseView) inflater.inflate(
                isWeb ? R.layout.fragment_priritor_tab_web : R.layout.fragment_priritor_tab_recommond, null);
        // The order here is attach to the activity, initView, add to the column, then setData with
        // this fragment as host.
        mContentView.attachActivity(getActivity());
        mContentView.initView();
        root.addView(mContentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mContentView.setData(ball, this);
        return root;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mContentView != null) {
            mContentView.pullToRefresh(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, then the content view sees the same request
        // code, result code and data.
        super.onActivityResult(requestCode, resultCode, data);
        if (mContentView != null) {
            mContentView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // The view is marked destroyed before unInitView runs, and both happen before the base
        // class tears down.
        if (mContentView != null) {
            mContentView.setDestory(true);
            mContentView.unInitView();
        }
        super.onDestroyView();
    }
}
