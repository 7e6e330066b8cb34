/*
 * Lets the user pick a trade city from three places: a grid of earlier picks, a grid of
 * recommended cities, or a full letter-grouped list. The chosen city is returned to the caller.
 * onCreate builds the list and its header, shows the located street name, loads the history from
 * shared preferences, requests the city data and attaches the letter side bar. onHttpResponse
 * fills the hot grid and rebuilds the full list, placing a tag row before each new first-pinyin
 * group, and gives the adapter a map from letter to row. Every pick goes through saveSelectData,
 * which puts the city first in the stored history, sets RESULT_OK with the city and finishes.
 */
package com.priritor.special.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.models.TradeCity;
import com.priritor.special.adapter.PedAllCityAdapter;
import com.priritor.special.adapter.PedCityAdapter;
import com.priritor.special.net.GetCityInfoReq;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.view.AlphaCitySideBar;
import com.veldania.priritor.league.util.DensityUtil;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.SYInputMethodManager;
import com.veldania.priritor.utils.SYSharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"ClickableViewAccessibility", "HandlerLeak"})
public class TradeCityActivity extends BaseActivity implements View.OnClickListener {
    private GridView grid_view_his, grid_view_hot;
    private TextView history_text;
    private ArrayList<TradeCity> list_rec = new ArrayList<TradeCity>();
    // Cities parsed from the stored history string and shown in grid_view_his.
    private ArrayList<TradeCity> list_his = new ArrayList<TradeCity>();
    // Replaced with a new parsed list on each city response, not only refilled.
    private ArrayList<TradeCity> list_hot = new ArrayList<TradeCity>();
    private PedCityAdapter cityAdapter_his;
    private PedCityAdapter cityAdapter_hot;
    private ListView ped_city_lv;
    private PedAllCityAdapter adapter;
    // Rows for the full list: real cities mixed with tag rows, which have pinyin "TAG" and the
    // letter as their show name.
    private ArrayList<TradeCity> list = new ArrayList<TradeCity>();
    UpdateBroadCastReceiver updateReceiver;
    private AlphaCitySideBar indexBar;
    // Added to the window in setSlideBar and removed in onDestroy.
    TextView txtOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_city_layout);
        // Order matters here. initView finds ped_city_lv, which initListHeadView adds its header
        // to. The header creates grid_view_his and history_text, which getHistoryData uses.
        initView();
        registerUpdateReceiver();
        initListHeadView();
        getRecData();
        try {
            // Anything thrown while parsing the stored history is caught, so the city request and
            // the side bar are still set up.
            getHistoryData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getCityInfo();
        setSlideBar();
    }

    private void setSlideBar() {
        indexBar = (AlphaCitySideBar) findViewById(R.id.sideBar);
        indexBar.setListView(ped_city_lv);
        indexBar.setPaintColor();
        // The overlay is inflated without a parent so it can be added straight to the window. It
        // starts invisible, and the side bar is given it.
        txtOverlay = (TextView) LayoutInflater.from(this).inflate(
                R.layout.im_list_position, null);
        txtOverlay.setVisibility(View.INVISIBLE);
        indexBar.setTextView(txtOverlay);
        try {
            WindowManager windowManager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            // The overlay is a wrap-content, translucent application window that is neither
            // focusable nor touchable, so it takes no input from the list below it. If adding it
            // fails, the error is caught and onCreate goes on.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            windowManager.addView(txtOverlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar colour is set again on every resume.
        setStateBarColor(Color.parseColor("#da4644"));
    }

    private void initHeight(GridView grid_view, int count) {
        ViewGroup.LayoutParams layoutParams = grid_view.getLayoutParams();
        // The height is count rows of 37 dp each, converted to pixels. For example, 7 cities give
        // ceil(7 / 3.0) = 3 rows, which is 111 dp.
        layoutParams.height = DensityUtil.dip2px(TradeCityActivity.this,
                count * 37);
        grid_view.setLayoutParams(layoutParams);

    }

    /**
     * 初始化历史记录和热门城市列表头部
     */
    private void initListHeadView() {
        // This header holds the history title and both grids. Because it is added as a ListView
        // header, every list position below it is shifted by one.
        View view = LinearLayout.inflate(mContext,
                R.layout.trade_city_head_layout, null);
        history_text = (TextView) view.findViewById(R.id.history_text);
        grid_view_his = (GridView) view.findViewById(R.id.grid_view_history);
        grid_view_his
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The grid has no header row, so position indexes list_his directly.
                        saveSelectData(list_his.get(position));
                    }
                });
        // 初始化
        cityAdapter_his = new PedCityAdapter(mContext, list_his);
        grid_view_his.setAdapter(cityAdapter_his);

        grid_view_hot = (GridView) view.findViewById(R.id.grid_view_hot);
        grid_view_hot
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        saveSelectData(list_hot.get(position));
                    }
                });

        findViewById(R.id.rootQy).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the root hides the soft keyboard. Returning false lets the touch
                // continue to the views underneath.
                SYInputMethodManager inputManager = new SYInputMethodManager(TradeCityActivity.this);
                inputManager.hideSoftInput();
                return false;
            }
        });

        ped_city_lv.addHeaderView(view);
    }

    public void initView() {
        ped_city_lv = (ListView) findView(R.id.ped_city_lv);
        adapter = new PedAllCityAdapter(mContext, list);
        ped_city_lv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // position 0 is the list header
                        if (position < 1 || position - 1 >= list.size()) {
                            return;
                        }
                        // Index position - 1 skips the header; for example, position 3 reads
                        // list.get(2). Tag rows and rows with a null pinyin are ignored, so only
                        // real cities are selected.
                        if (list.get(position-1).getPinyin() != null && !"TAG".equals(list.get(position-1).getPinyin())) {
                            saveSelectData(list.get(position-1));
                        }
                    }
                });
        ped_city_lv.setAdapter(adapter);
    }

    /**
     * 定位获取
     */
    private void getRecData() {
        SYSharedPreferences shared = SYSharedPreferences.getInstance();
        // An empty street name shows the locating placeholder until the location broadcast
        // triggers this method again.
        String cityName = shared.getString("KEY_STREET", "");
        cityName = cityName.length() == 0 ? "定位中" : cityName;
        ((TextView) findViewById(R.id.cityName)).setText(cityName);
    }

    /**
     * 历史记录获取
     */
    private void getHistoryData() {
        // History is stored as comma-separated entries in the form show_name_id_appuuid. For
        // example, "A_1_x,B_2_y" gives city A (id 1, appuuid x) and city B (id 2, appuuid y).
        String city_without = SYSharedPreferences.getInstance().getString(
                "KEY_SAVE_CITY", "");
        if (city_without.contains(",")) {
            String[] without_ids = city_without.split(",");
            String show_name = city_without;
            for (String without_id : without_ids) {
                String id = "";
                String appuuid = "";
                // An entry with "_" must have at least three parts, or split_id[2] throws;
                // onCreate catches that exception.
                if (without_id.contains("_")) {
                    String[] split_id = without_id.split("_");
                    show_name = split_id[0];
                    id = split_id[1];
                    appuuid = split_id[2];
                }
                TradeCity city = new TradeCity();
                city.setId(id);
                city.setShow_name(show_name);
                city.setAppuuid(appuuid);
                list_his.add(city);
            }
        } else {
            // With no comma, the whole stored string is one entry. An empty string gives a single
            // city with an empty show name, which hides the history section below.
            String show_name = city_without;
            String id = "";
            String appuuid = "";
            String without_id = city_without;
            if (without_id.contains("_")) {
                String[] split_id = without_id.split("_");
                show_name = split_id[0];
                id = split_id[1];
                appuuid = split_id[2];
            }
            TradeCity data = new TradeCity();
            data.setShow_name(show_name);
            data.setId(id);
            data.setAppuuid(appuuid);
            list_his.add(data);
        }
        if (list_his.size() != 0) {
            if (list_his.size() == 1
                    && list_his.get(0).getShow_name().length() == 0) {
                grid_view_his.setVisibility(View.GONE);
                history_text.setVisibility(View.GONE);
            } else {
                // The grid shows three cities per row, so the number of rows is rounded up.
                int line_count = (int) Math.ceil(list_his.size() / 3.0);
                initHeight(grid_view_his, line_count);
                cityAdapter_his.notifyDataSetChanged();
            }
        } else {
            grid_view_his.setVisibility(View.GONE);
            history_text.setVisibility(View.GONE);
        }
    }

    private void saveSelectData(TradeCity tradeCity_select) {
        // A city without an appuuid is ignored and the screen stays open, so nothing is stored or
        // returned for it.
        if (TextUtils.isEmpty(tradeCity_select.getAppuuid())) {
            return;
        }
        String show_name_id = "";
        // Built in the same show_name_id_appuuid format that getHistoryData parses, and placed
        // first in the new history.
        show_name_id = tradeCity_select.getShow_name() + "_"
                + tradeCity_select.getId() + "_" + tradeCity_select.getAppuuid();
        String city_without = SYSharedPreferences.getInstance().getString(
                "KEY_SAVE_CITY", "");
        if (city_without.length() != 0) {
            // The map drops older entries equal to the new one and any repeats among them. Older
            // entries follow in their stored order, and copying stops once five are kept, so the
            // history holds at most six entries. For example, "B,C" with C picked becomes "C,B".
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(show_name_id, show_name_id);
            if(city_without.contains(",")){
                String[] cities = city_without.split(",");
                ArrayList<String> list = new ArrayList<String> ();
                for(String str : cities){
                    if(!map.containsKey(str)){
                        map.put(str, str);
                        list.add(str);
                        show_name_id += "," + str;
                    }
                    if(list.size() == 5){
                        break;
                    }
                }
            }else{
                if(!map.containsKey(city_without)){
                    show_name_id += "," + city_without;
                }
            }
        }
        Intent data = new Intent();
        // The city is returned under "TRADECITY" with RESULT_OK, and the history is saved before
        // the activity finishes.
        data.putExtra("TRADECITY", tradeCity_select);
        this.setResult(Activity.RESULT_OK, data);
        SYSharedPreferences.getInstance().putString("KEY_SAVE_CITY",
                show_name_id);
        finish();
    }

    private void getHotCity(ArrayList<TradeCity> list_hot) {
        int line_count = (int) Math.ceil(list_hot.size() / 3.0);
        initHeight(grid_view_hot, line_count);
        // A new adapter is made each time because list_hot is replaced by a new list object, not
        // refilled.
        cityAdapter_hot = new PedCityAdapter(mContext, list_hot);
        grid_view_hot.setAdapter(cityAdapter_hot);
    }

    private void getCityInfo() {
        // onHttpResponse checks for this request id before it parses the body.
        GetCityInfoReq req = new GetCityInfoReq(38004, this);
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Errors are caught so that one failed step still lets onDestroy finish. For example,
            // removeView throws if the overlay was never added to the window.
            unregisterReceiver(updateReceiver);
            WindowManager windowManager = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(txtOverlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerUpdateReceiver() {
        IntentFilter updateIntent = new IntentFilter();
        // The receiver is registered in onCreate and unregistered in onDestroy, so it updates the
        // street name only while this screen exists.
        updateIntent.addAction("com.location.success");
        updateReceiver = new UpdateBroadCastReceiver();
        registerReceiver(updateReceiver, updateIntent);
    }

    private class UpdateBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null
                    && intent.getAction().equals("com.location.success")) {
                // Reads the stored street name again, now that a location has been saved.
                getRecData();
            }
        }
    }

    @Override
    public void onHttpResponse(IRequest request) {

        if (request.getmId() == 38004) {
            HttpJsonResponse response = (HttpJsonResponse) request
                    .getResponse();
            list_hot.clear();
            list_hot = new Gson().fromJson(
                    response.getBody().getAsJsonArray("recommends"),
                    new TypeToken<ArrayList<TradeCity>>() {
                    }.getType());
            getHotCity(list_hot);

            // The cities are expected in first-pinyin order. Each time the letter changes from the
            // row before, a tag row is added, so A1, A2, B1 becomes tag A, A1, A2, tag B, B1.
            ArrayList<TradeCity> tradeCityList = new Gson().fromJson(
                    response.getBody().getAsJsonArray("citys"),
                    new TypeToken<ArrayList<TradeCity>>() {
                    }.getType());
            String pinyin = "";
            list.clear();
            // Maps each letter to its ListView position, which is the list index plus one for the
            // header. "历史" and "推荐" map to 0, the header itself. For example, tag B at index 3
            // maps to 4.
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            map.put("历史", 0);
            map.put("推荐", 0);

            for (TradeCity data : tradeCityList) {
                // Since pinyin starts empty, the first city always opens a new group with its own
                // tag row.
                if (TextUtils.isEmpty(pinyin) || !pinyin.equals(data.getFirst_pinyin())) {
                    pinyin = data.getFirst_pinyin();
                    TradeCity cityTag = new TradeCity();
                    cityTag.setShow_name(pinyin);
                    cityTag.setPinyin("TAG");
                    list.add(cityTag);
                }
                list.add(data);
            }
            for (int i=0, lenght=list.size(); i < lenght; i++) {
                if (list.get(i).getShow_name() != null && "TAG".equals(list.get(i).getPinyin())) {
                    map.put(list.get(i).getShow_name(), i+1);
                }
            }
            adapter.setLetters(map);
            adapter.notifyDataSetChanged();
        }
        super.onHttpResponse(request);
    }

    @Override
    public void onBackPressClick(View v) {
        // No result is set here, so the caller gets the default RESULT_CANCELED.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }

    }

}
