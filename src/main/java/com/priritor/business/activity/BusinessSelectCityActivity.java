/*
 * Shows a full-screen list of cities grouped under index letters and returns the tapped city to
 * the caller as an activity result. Loading starts in onCreate: initView shows a progress
 * indicator, initData reads the local city list on a worker thread, and getCityList posts back to
 * the UI thread through the RecyclerView. There getCityListSuccess hides the progress, installs
 * the adapter and wires up the side letter bar. The letter bar scrolls the list to a row position
 * computed from the group sizes, and cityClick ends the activity with the city's short name under
 * the key city_name.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priritor.business.adapter.BusinessSelectCityAdapter;
import com.priritor.business.models.TradeCity;
import com.priritor.business.models.TradeCityWithIndex;
import com.priritor.business.utils.CityListLoader;
import com.priritor.platform.view.QuickIndexView;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.ui.ProgressBarHelper;

import java.util.ArrayList;

public class BusinessSelectCityActivity extends RightSwipeActivity implements View.OnClickListener,BusinessSelectCityAdapter.CityClickListener {
    //返回按钮
    private ImageButton goBack;
    private QuickIndexView mQuickIndexView;
    private RecyclerView mRecyclerView;
    //标题
    private TextView mTitle;
    /**
     * Filled by the worker thread in getCityList and read only inside the runnable posted after
     * that assignment, so the adapter is built from the loaded list.
     */
    private ArrayList<TradeCityWithIndex> mLocalCityInfo;
    private BusinessSelectCityAdapter adapter;

    /**
     * The caller receives RESULT_OK and the name in city_name when a city is tapped; leaving
     * through back sets no result, so the caller gets RESULT_CANCELED.
     */
    public static void invokeForResult(Activity context, int requestCode) {
       context.startActivityForResult(new Intent(context,
               BusinessSelectCityActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_select_city);
        setCanRightSwipe(true);
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_cities);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("城市选择");
        goBack = (ImageButton) findViewById(R.id.goBack);
        mQuickIndexView = (QuickIndexView)findViewById(R.id.quickIndexView);
        pbHelp=new ProgressBarHelper(this, findViewById(R.id.loading));
        pbHelp.showLoading();
        bindListener();

    }

    private void initData() {
        //用子线程去获取本地城市信息
        new Thread(new Runnable(){
            public void run() {
                getCityList();
            }
        }).start();
    }

    private void bindListener(){
        goBack.setOnClickListener(this);
    }

    private void getCityList(){
        mLocalCityInfo = CityListLoader.getLocalCityInfo(this);
        // post queues the adapter setup on the main thread, because views may only be touched
        // there, and it runs after the list above has been assigned.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                getCityListSuccess();
            }
        });
    }

    private void getCityListSuccess(){
        pbHelp.goneLoading();
        adapter = new BusinessSelectCityAdapter(BusinessSelectCityActivity.this,mLocalCityInfo);
        mRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
        mQuickIndexView.setOnIndexChangeListener(new QuickIndexView.OnIndexChangeListener() {
            @Override
            public void onIndexChange(String letter) {
                // The # entry jumps to the very top instead of to a letter group.
                if (letter.equals("#")){
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    return;
                }
                ArrayList<TradeCityWithIndex> datas = adapter.getDatas();
                // Letters pressed before any data exists, or on an empty list, do nothing, and a
                // letter that matches no group ends the loop without scrolling.
                if (datas == null ||datas.size() <= 0){
                    return;
                }
                // allCount counts the rows taken by the groups before the current one, each group
                // adding its cities plus one row. With groups of 3 and 2 cities, the second
                // group's letter leaves allCount at 4 and scrolls to position 5.
                int allCount = 0;
                for (int i = 0 ; i < datas.size() ; i++ ){
                    TradeCityWithIndex c = datas.get(i);
                    if (c.getIndex().equals(letter)){
                        //可以跳转
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(allCount + 1 , 0);
                        return;
                    }
                    allCount += (c.getList().size() +1) ;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goBack:
                onBackPressed();
                break;

        }
    }

    @Override
    public void cityClick(TradeCity city) {
        // The caller gets only the short name, not the full city record.
        String cityName = city.getShort_name();
        Intent intent = new Intent();
        intent.putExtra("city_name",cityName);
        this.setResult(RESULT_OK, intent);
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
        finish();
    }


}
