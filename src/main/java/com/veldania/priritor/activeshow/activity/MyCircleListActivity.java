/*
 * Lists interest circles in a ListView with a loading overlay that can be retried. onCreate builds
 * the views and calls loadData, which sends one MyCircleListReq for the current user.
 * onHttpResponse then takes either the joined or the recommended list from the answer, depending
 * on the target extra. A tapped row hands that item's invoke value to HomePagerSkipUtils.
 */
package com.veldania.priritor.activeshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldania.priritor.activeshow.adapter.ThreeLineDescItemAdapter;
import com.veldania.priritor.activeshow.module.MyCircleListBean;
import com.veldania.priritor.activeshow.module.ThreeLineDescItem;
import com.veldania.priritor.activeshow.net.MyCircleListReq;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.HomePagerSkipUtils;
import com.veldania.priritor.utils.SYUserManager;

import java.util.List;

/**
 * 兴趣圈列表. target 为 TARGET_MY 时列出我加入的圈子, TARGET_ADD 时列出推荐加入的圈子;
 * 两者来自同一个请求. 点一项进入该圈子.
 */
public class MyCircleListActivity extends BaseActivity {

    public static final String TARGET_MY = "TARGET_MY";
    public static final String TARGET_ADD = "TARGET_ADD";
    /**
     * Id that both the response and error handlers match; answers with other ids are passed over.
     */
    private static final int REQUEST_LIST = 550050;

    private String mTarget;
    private ThreeLineDescItemAdapter mAdapter;
    private ProgressBarHelper mBarHelper;

    public static void invoke(Context context, String target) {
        Intent intent = new Intent(context, MyCircleListActivity.class);
        intent.putExtra("target", target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTarget = getIntent().getStringExtra("target");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        // Any target other than TARGET_ADD, null included, gets the joined-circles title, in line
        // with the list chosen in onHttpResponse.
        addTitleBar(root).setText(TARGET_ADD.equals(mTarget) ? "加入社区" : "我的社区");

        FrameLayout content = new FrameLayout(this);
        ListView listView = new ListView(this);
        // The adapter holds no data until the first answer arrives.
        mAdapter = new ThreeLineDescItemAdapter(this, null);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ThreeLineDescItem item = mAdapter.getItem(position);
                // Only rows that are RecommendInterestListBean items navigate; other
                // ThreeLineDescItem rows ignore the tap.
                if (item instanceof MyCircleListBean.RecommendInterestListBean) {
                    HomePagerSkipUtils.skip(MyCircleListActivity.this,
                            ((MyCircleListBean.RecommendInterestListBean) item).getInvoke());
                }
            }
        });
        content.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The loading layout lies over the list in the same FrameLayout, so ProgressBarHelper can
        // cover it with its states.
        LinearLayout loading = new LinearLayout(this);
        loading.setOrientation(LinearLayout.VERTICAL);
        content.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        mBarHelper = new ProgressBarHelper(this, loading);
        mBarHelper.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                loadData();
            }
        });
        loadData();
    }

    private void loadData() {
        // The overlay goes back to loading on every call, so a refresh from the error state covers
        // the list until the new answer arrives.
        mBarHelper.showLoading();
        // The user id is read from SYUserManager on each call, so a retry uses the current user.
        MyCircleListReq.send(REQUEST_LIST, this, SYUserManager.getInstance().getUserId());
    }

    @Override
    public void onHttpResponse(IRequest request) {
        if (request.getmId() != REQUEST_LIST) {
            return;
        }
        MyCircleListBean bean = (MyCircleListBean) request.getResponse();
        // Both lists arrive in the same answer; the target decides which one is shown.
        List<MyCircleListBean.RecommendInterestListBean> list = TARGET_ADD.equals(mTarget)
                ? bean.getRecommendInterestList() : bean.getMyInterestList();
        mAdapter.setData(list);
        // A null or empty list shows the no-data state instead of a blank ListView.
        if (list == null || list.isEmpty()) {
            mBarHelper.showNoData();
        } else {
            mBarHelper.goneLoading();
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        // A failure shows the error overlay, whose refresh click calls loadData again.
        if (request.getmId() == REQUEST_LIST) {
            mBarHelper.showNetError();
        }
    }
}
