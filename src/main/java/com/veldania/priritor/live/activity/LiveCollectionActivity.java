/*
 * Lists the user's saved lives in a RecyclerView whose adapter, data loading and current item all
 * come from LiveCollectionPresenter, which is built for the logged-in user's id. The presenter
 * calls back into showNoData, loadMoreComplite and showNetError to switch the progress helper, and
 * clickRefresh reloads. Swipe handling uses a RecyclerTouchListener. It is attached in onResume,
 * detached in onPause, and fed raw touch coordinates through dispatchTouchEvent once it registers
 * itself. When the password page returns a token for request code 100, the presenter's current
 * item opens in LiveMeetingActivity with that token.
 */
package com.veldania.priritor.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.presenters.LiveCollectionPresenter;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.views.ProgressBarHelper;
import com.veldania.priritor.live.views.customviews.RecycleViewDivider;
import com.veldania.priritor.live.views.customviews.recyclerviewenhanced.OnActivityTouchListener;
import com.veldania.priritor.live.views.customviews.recyclerviewenhanced.RecyclerTouchListener;
import com.veldania.priritor.live.views.pulltorefresh.CFootView;

/**
 * Module:   LiveCollectionActivity.java
 *
 * @description 直播收藏
 */
public class LiveCollectionActivity extends BaseActivity
        implements ProgressBarHelper.ProgressBarClickListener, View.OnClickListener, RecyclerTouchListener.RecyclerTouchListenerHelper {

    private static final String TAG = LiveCollectionActivity.class.getName();
    private ImageButton goBack;
    private TextView tv_live_collection;

    private LiveCollectionPresenter mLiveCollectionPresenter;
    private CFootView footerView;

    private RecyclerView mRecyclerView;
    ProgressBarHelper pbHelp;
    private Context mContext;

    private RecyclerTouchListener onTouchListener;
    private OnActivityTouchListener touchListener;
    private long userId;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK when started from a non-activity context, which Android requires
     * for startActivity outside an activity.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, LiveCollectionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_collection);
        // Set before initView, which passes it to the footer view.
        mContext = this;
        initView();
        initListener();
        initData();
    }

    /**
     * Returns the user id read in initData; it stays 0 until then.
     */
    public long getUserId_2() {
        return userId;
    }

    private void initView() {
        goBack = (ImageButton) findViewById(R.id.goBack);
        tv_live_collection = (TextView) findViewById(R.id.tv_live_collection);
        tv_live_collection.setTextColor(SkinUtils.getMainColor(this));
        mRecyclerView = (RecyclerView) findViewById(R.id.live_collection_list);
        //加载尾部
        footerView = new CFootView(mContext);
        footerView.initView();
        pbHelp = new ProgressBarHelper(this, findViewById(R.id.ll_data_loading));
        findViewById(R.id.goBack).setOnClickListener(this);
        SkinUtils.renderImage(this, goBack, R.drawable.imgbtn_goback_normal, R.drawable.imgbtn_goback_selected);
        ((RelativeLayout) findViewById(R.id.topview)).setBackgroundColor(Color.parseColor(getString(R.string.titlebar_bg_color)));
        initRecyclerView();
    }

    private void initListener() {
        // Runs after initView, so this listener replaces the one set there on the same button;
        // back then closes with the right-slide animation.
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCollectionActivity.this.finish();
                LiveCollectionActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
    }

    //添加divider
    private void initRecyclerView() {
        //初始化recyclerView
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Vertical list with a divider in the bar line colour between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.bar_line_color)));
    }

    private void initData() {
        // Throws NumberFormatException when the stored id is not a decimal number, so this page
        // needs a logged-in user with a numeric id.
        userId = Long.parseLong(MySelfInfo.getInstance().getId());
        mLiveCollectionPresenter = new LiveCollectionPresenter(this, userId);

        // The loading state shows first; the presenter's callbacks later replace it with the list,
        // the empty state or the error state.
        pbHelp.showLoading();
        pbHelp.setProgressBarClickListener(this);
        loadData();
        // Created here so that onResume, which follows onCreate, has a listener to attach.
        onTouchListener = new RecyclerTouchListener(this, mRecyclerView);

        // The presenter builds the adapter and wires the touch listener into it.
        mRecyclerView.setAdapter(mLiveCollectionPresenter.getAdapter(mRecyclerView, onTouchListener));
    }

    private void loadData() {
        // Request id 10017 with no extra argument; the presenter handles the result and calls back
        // into this activity.
        mLiveCollectionPresenter.getData(10017, null);
    }

    public void showNoData() {
        pbHelp.showNoData();
    }

    public void loadMoreComplite() {
        pbHelp.goneLoading();
    }

    public void showNetError() {
        pbHelp.showNetError();
    }

    @Override
    public void clickRefresh() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.goBack) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the listener is attached only while the page is
        // in front and never twice.
        mRecyclerView.addOnItemTouchListener(onTouchListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mRecyclerView.removeOnItemTouchListener(onTouchListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates go to the swipe listener before normal dispatch, so it sees every touch,
        // even ones a child consumes.
        if (touchListener != null) touchListener.getTouchCoordinates(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 这个方法是实现RecyclerTouchListener的接口，并将实现的接口对象传递给RecyclerTouchListener
     * 这样RecyclerTouchListener就拥有了dispatchTouchEvent事件的坐标
     */
    @Override
    public void setOnActivityTouchListener(OnActivityTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //接收返回
        if (data != null && requestCode == 100) {
            String returnToken = data.getStringExtra("extra_key_live_input_password_return_token");
            if (TextUtils.isEmpty(returnToken)) {
                SXBToast.makeText(this, R.string.tip_live_password_error, Toast.LENGTH_SHORT).show();
            } else {
                //密码正确
                LiveStatInfo currentStatInfo = mLiveCollectionPresenter.getCurrentStatInfo();
                currentStatInfo.setPasswordToken(returnToken);
                LiveMeetingActivity.invoke(this, String.valueOf(currentStatInfo.getForeshowId()), currentStatInfo.getLiveThumb(),
                        false, "", currentStatInfo.getPasswordToken());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
