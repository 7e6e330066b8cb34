/*
 * Lets the user pick a city. The city list arrives through request 2030 and fills a RecyclerView
 * that a side index bar can scroll. Tapping a city stores it in currentCityInfo and sends request
 * 2031. A success then shows that city in the title, while a failure clears the stored pick.
 * Leaving by back press or the back button broadcasts "refresh_ball_from_cache" so the home list
 * can reload.
 */
package com.priritor.platform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priritor.platform.adapter.CitiesAdapter;
import com.priritor.platform.module.CityListInfo;
import com.priritor.platform.req.CityListReq;
import com.priritor.platform.req.SetUserCityReq;
import com.priritor.platform.view.QuickIndexView;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.PririTorToast;

import java.util.List;

public class ChangeCityActivity extends RightSwipeActivity implements View.OnClickListener, CitiesAdapter.CityClickListener {

    /**
     * Intent key for the current city name that is appended to the title.
     */
    public static final String PARAM_KEY_CURRENT_CITY = "param_key_current_city";
    public static void invoke(Context context, String currentCity) {
        Intent intent = new Intent(context, ChangeCityActivity.class);
        intent.putExtra(PARAM_KEY_CURRENT_CITY, currentCity);
        context.startActivity(intent);
    }

    private RecyclerView mRecyclerView;
    private TextView mTitle;
    private ImageButton goBack;
    private QuickIndexView mQuickIndexView;

    private CitiesAdapter adapter;
    private CityListInfo.CurrentCityBean currentCityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_city_page);
        setCanRightSwipe(true);
        // Must come before initData, which writes to mTitle, and it creates pbHelp, which the
        // response and error handlers use.
        initView();
        initData();
    }

    private void initData() {
        getCityList();
        String currentCity = getIntent().getStringExtra(PARAM_KEY_CURRENT_CITY);
        if (!TextUtils.isEmpty(currentCity)) {
            // The title reads "<change_city_title>-<city>"; a missing or empty name leaves the
            // layout's own title text.
            mTitle.setText(new StringBuilder(getResources().getString(R.string.change_city_title)).append("-").append(currentCity));
        }
    }

    private void getCityList() {
        CityListReq req = new CityListReq(2030, this);
        mMainHttp.doRequest(req);
    }

    private void bindListener() {
        goBack.setOnClickListener(this);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_cities);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mTitle = (TextView) findViewById(R.id.tv_title);
        goBack = (ImageButton) findViewById(R.id.goBack);
        mQuickIndexView = (QuickIndexView) findViewById(R.id.quickIndexView);

        pbHelp = new ProgressBarHelper(this, findViewById(R.id.loading));
        // The loading view stays up until request 2030 succeeds or fails.
        pbHelp.showLoading();

        bindListener();
        mTitle.setTextColor(SkinUtils.getMainColor(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goBack:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Sent before the screen closes and whether or not a city was changed.
        refreshHomeList();
        super.onBackPressed();
    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            case 2030:
                CityListInfo cityList = (CityListInfo) request.getResponse();
                getCityListSuccess(cityList);
                // Loading is hidden only after the list is bound.
                pbHelp.goneLoading();
                break;
            case 2031:
                PririTorToast.showShort(this, "城市设置成功");
                // Null only if the 2031 error path ran first, so the title is left unchanged.
                if(currentCityInfo != null){
                    mTitle.setText(new StringBuilder(getResources().getString(R.string.change_city_title)).append("-").append(currentCityInfo.getKeyword()).toString());
                }
                break;

            default:
                break;
        }
    }

    public void refreshHomeList(){
        Intent intent = new Intent();
        intent.setAction("refresh_ball_from_cache");
        sendBroadcast(intent);
    }

    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()) {
            case 2030:
                pbHelp.goneLoading();
                PririTorToast.showShort(this, "城市列表获取失败");
                break;
            case 2031:
                PririTorToast.showShort(this, "城市设置失败");
                // Drops the pending pick so a stale city cannot be shown in the title later.
                currentCityInfo = null;
                break;

            default:
                break;
        }
    }

    private void getCityListSuccess(CityListInfo cityList) {
        // The adapter and the index listener are both created only here, so the index bar cannot
        // act before the list exists.
        adapter = new CitiesAdapter(this, cityList);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);

        mQuickIndexView.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
            @Override
            public void onIndexChange(String indexName) {
                // The "#" entry scrolls straight to the top.
                if(indexName.equals("#")){
                    // 回到顶端
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(0,0);
                } else {
                    List<CityListInfo.CitysBean> datas = adapter.getDatas();
                    if (datas != null && datas.size() > 0) {
                        // 每个分组占一个标题行加上其城市数
                        int headPosition = 0;
                        for (int i = 0; i < datas.size(); i++) {
                            CityListInfo.CitysBean bean = datas.get(i);
                            if (bean.getIndex().equals(indexName)) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                // The +1 skips one row ahead of the first group.
                                layoutManager.scrollToPositionWithOffset(headPosition+1,0);
                                break;
                            }
                            // Example: if group A has 3 cities and B has 2, picking "B" moves
                            // headPosition to 0 + 3 + 1 = 4 and scrolls to row 5; an index
                            // matching no group scrolls nowhere.
                            headPosition += bean.getCity().size()+1;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void cityClick(CityListInfo.CitysBean.CityBean item) {
        // The pick is recorded before the request so the 2031 success handler can show its
        // keyword.
        currentCityInfo = new CityListInfo.CurrentCityBean();
        currentCityInfo.setKeyword(item.getKeyword());
        currentCityInfo.setSrpId(item.getSrpId());
        doSetUserCityRequest(item.getKeyword());
    }

    private void doSetUserCityRequest(String keyword) {
        SetUserCityReq req = new SetUserCityReq(2031, this);
        req.setParams(keyword);
        mMainHttp.doRequest(req);
    }
}
