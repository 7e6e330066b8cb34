/*
 * Shows keyword search results both as icon markers with title labels on an AMap 2D map and as a
 * paged list inside a slide-up ScrollLayout panel. loadData sends a GCSearchReq for the edit box
 * text and the next page number. onHttpResponse appends the parsed "searchList" items to
 * itemLists, refreshes the adapter and calls setScrollLayoutHeight, which centres the map, sizes
 * the panel and calls addGrowMarker to redraw markers. Marker icons are fetched one URL at a time
 * through getMapImage and showDownloadIconMarker, which share imageUrls and IMAGE_URL_INDEX. The
 * chosen map type is stored under "MapType" and read again in onResume.
 */
package com.veldania.priritor.GreenChina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.TextOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veldania.priritor.GreenChina.UI.ContentListView;
import com.veldania.priritor.GreenChina.UI.ScrollLayout;
import com.veldania.priritor.GreenChina.adapter.GcTabAdapter;
import com.veldania.priritor.GreenChina.module.GcHomeItemBean;
import com.veldania.priritor.GreenChina.net.GCSearchReq;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.common.utils.CommSharePreference;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the click listener for its own views and as the list's scroll listener. It is started
 * by invoke with request code 1001 and always finishes with RESULT_OK.
 */
public class GCMapActivity extends BaseActivity implements View.OnClickListener,AbsListView.OnScrollListener{
    private MapView mapView;
    private ContentListView listView;
    private GcTabAdapter tabAdapter;
    private TextView text_foot;
    private RelativeLayout gc_marker_layout;
    private LinearLayout gc_marker_close;
    private GcHomeItemBean clickGcHomebean;
    private TextView gc_home_title,gc_home_desc;

    private LinearLayout no_data_layout;
    private TextView getMore;
    private View footerView;
    /**
     * Tracks whether footerView is currently detached, so that addFooterView and removeFooterView
     * run only when the footer's state actually changes.
     */
    private boolean isRemoveFootView = true;//将加载更多按钮从listView中移除
    private ScrollLayout mScrollLayout;
    /**
     * Any drag while the collapsed text_foot bar is showing brings the list back. When the panel
     * settles in EXIT, the list is hidden and text_foot is shown, and tapping text_foot reopens
     * the panel.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener(){
        public void onScrollProgressChanged(float progress){
            if(text_foot.getVisibility() == View.VISIBLE){
                text_foot.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
        public void onScrollFinished(ScrollLayout.Status status){
            if (status.equals(ScrollLayout.Status.EXIT)){
                text_foot.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
        public void onChildScroll(int top){}
    };

    private EditText gc_editText;
    private AMap aMap;
    /**
     * Holds the index of the last visible list row from onScroll; onScrollStateChanged compares it
     * with the adapter count.
     */
    private int visibleLast = 0;
    /**
     * Static, so every instance of the activity shares it; only isFastDoubleClick reads or writes
     * it.
     */
    private static long lastClickTime;

    /**
     * Gates automatic paging. It is cleared while a page request is pending and after a short
     * page, and set again after a full page or a request error.
     */
    private boolean needLoad = true;
    private boolean isLoadAll = false;
    /**
     * Holds the last page number requested. getLastId increments it before use, so after a reset
     * to 0 the first request sends "1". onHttpError decrements it so the failed page is requested
     * again.
     */
    private int pageNum = 0;
    private String mSearchKeyWord;
    private ArrayList<GcHomeItemBean> itemLists = new ArrayList<GcHomeItemBean>();
    public static final String SEARCH_KEYWORD = "search_keyword";
    /**
     * setScrollLayoutHeight sets this before its own camera move, so the camera changes that
     * follow do not collapse the panel. The first such change records the time, and a second
     * change within 800 ms clears the flag. After that, every camera change exits the panel.
     */
    private boolean FIRSTCHANNELCLICK = false;
    private int MAPTYPE = 1;//1：卫星地图  0：2D地图
    /**
     * Set in onCameraChangeFinish from the zoom level. For example, at zoom 10 the value is 50 -
     * (20 - 10) * 2.7 = 23, and at zoom 20 it is 50.
     */
    int  num = 0;
    /**
     * Colour of the marker label text: black on the normal map and white on the satellite map.
     * showDownloadIconMarker applies it.
     */
    int MAPCOLOR = Color.BLACK;
    /**
     * True while the zoom level is below 9.5.
     */
    private boolean HIDETEXT = false;
    /**
     * Puts the keyword under SEARCH_KEYWORD; initData copies it into the search box before the
     * first loadData.
     */
    public static void invoke(Activity activity, String keyword) {
        Intent intent = new Intent(activity, GCMapActivity.class);
        intent.putExtra(SEARCH_KEYWORD, keyword);
        activity.startActivityForResult(intent, 1001);
    }
    /**
     * The order matters. initUI creates the edit box and aMap, which initData and loadData use,
     * and initData fills in the keyword before loadData reads it. On HUAWEI devices the system
     * setting "navigationbar_is_min" is observed so the panel offsets can be recomputed when the
     * navigation bar changes.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.grenn_china_map_layout);
        initUI(bundle);
        initData();
        loadData();
        if(isHUAWEI()){
            this.getContentResolver().registerContentObserver(Settings.System
                            .getUriFor("navigationbar_is_min"), true,
                    this.mNavigationStatusObserver);
        }
    }

    /**
     * With no keyword, it returns early and leaves the box empty, so the first loadData searches
     * with an empty string.
     */
    private  void initData(){
        mSearchKeyWord = getIntent().getStringExtra(SEARCH_KEYWORD);
        if(StringUtils.isEmpty(mSearchKeyWord)) return;
        gc_editText.setText(mSearchKeyWord);
        gc_editText.setSelection(mSearchKeyWord.length());
    }
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The default is 1, the satellite map, and any stored value other than 0 is treated as
        // satellite. Both branches match the map_change click handler so the map and the button
        // agree after returning.
        MAPTYPE = SYSharedPreferences.getInstance().getInt("MapType", 1);
        if(MAPTYPE == 0){
            MAPTYPE = 0;
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            MAPCOLOR = Color.BLACK;
            findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_selected );
        }else{
            MAPTYPE = 1;
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            MAPCOLOR = Color.WHITE;
            findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_default );
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The observer is registered only on HUAWEI devices but unregistered on all devices; any
        // exception is printed and ignored.
        try {
            this.getContentResolver().unregisterContentObserver(
                    mNavigationStatusObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the next page once scrolling stops while the last visible position equals
     * tabAdapter's count, which is where the footer row sits. needLoad is cleared first so
     * repeated idle events send no further request until the response or error handler sets it
     * again.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = tabAdapter.getCount();
        if(count < 0) return;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && visibleLast == count && needLoad) {
            needLoad = false;
            loadData();
        }
    }

    /**
     * Appends the trimmed search text to a comma-separated history stored under id 0L. Nothing is
     * de-duplicated, so a keyword searched twice is stored twice.
     */
    private void saveKeyword() {
        String history = CommSharePreference.getInstance().getValue(0L, "search_gc_map_history", null);
        StringBuilder sb = new StringBuilder();
        if (!com.veldania.priritor.common.utils.StringUtils.isEmpty(history)) {
            sb.append(history).append(",");
        }
        sb.append(gc_editText.getText().toString().trim());
        CommSharePreference.getInstance().putValue(0L,
                "search_gc_map_history", sb.toString());
    }

    /**
     * The reply arrives asynchronously in onHttpResponse or onHttpError. Writing the trimmed text
     * back removes surrounding spaces from the box.
     */
    private void loadData() {
        String keyWord =  gc_editText.getText().toString().trim();
        GCSearchReq.send(this,keyWord,getLastId());
        gc_editText.setText(keyWord);
    }

    /**
     * Increments pageNum and returns it as a string, so the request carries the page about to be
     * fetched.
     */
    private String getLastId(){
        pageNum++;
        return pageNum+"";
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, if the first visible row is 3 and 5 rows are visible, visibleLast is 3 + 5
        // - 1 = 7.
        visibleLast = firstVisibleItem + visibleItemCount + 0 - 1;
        if (isLoadAll)
            visibleLast++;
    }
    /**
     * Tapping the root layout exits the panel, and tapping text_foot reopens it. At startup
     * itemLists is empty, so setScrollLayoutHeight hides the panel.
     */
    private void initScrollLayout(){
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        text_foot = (TextView) findViewById(R.id.text_foot);
        mScrollLayout = ((ScrollLayout)findViewById(R.id.scroll_down_layout));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                    View v) {
                mScrollLayout.scrollToExit();
            }
        });
        setScrollLayoutHeight();
        text_foot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                listView.setVisibility(View.VISIBLE);
                mScrollLayout.setToOpen();
            }
        });
    }

    /**
     * Runs after every change to the results and also hides the marker detail card. With no items,
     * it hides the panel, clears the map and returns. Otherwise it centres on the first item at
     * zoom 10, sizes the panel, opens it and redraws the markers.
     */
    private void setScrollLayoutHeight() {
        gc_marker_layout.setVisibility(View.GONE);
        if(itemLists ==null || itemLists.size() == 0){
            mScrollLayout.setVisibility(View.GONE);
            aMap.clear();
            return;
        }
        FIRSTCHANNELCLICK = true;
        // Coordinates are parsed as float, the same precision used when markers are placed.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Float.parseFloat(itemLists.get(0).getLat()),Float.parseFloat(itemLists.get(0).getLng())), 10));
        mScrollLayout.setVisibility(View.VISIBLE);

        // The panel height is 68dp per item for one or two items and a fixed 170dp (68 * 2.5) for
        // more. For example, 1 item gives 68dp, 2 give 136dp and 5 give 170dp.
        int maxOffsetNum = 68*itemLists.size();
        int maxOffsetNum2num3Num4Num5Num6 = (int) (68*2.5);

        int maxOffset = 0 ;
        if(itemLists.size() > 2){
            maxOffset =dip2px(this,maxOffsetNum2num3Num4Num5Num6);
        }else{
            maxOffset =dip2px(this,maxOffsetNum);
        }
        int minOffset = dip2px(this, 55);
        int exitOffSet = dip2px(this, 44);
        //设置滑动组件高度
        mScrollLayout.setMinOffset(minOffset);
        mScrollLayout.setExitOffset(exitOffSet);
        mScrollLayout.setMaxOffset(maxOffset);
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        // A zero alpha makes the panel background transparent so the map shows through.
        mScrollLayout.getBackground().setAlpha(0);
        mScrollLayout.setToOpen();
        addGrowMarker();
    }

    /**
     * The bundle must reach mapView.onCreate before the map is used. Because initScrollLayout
     * calls setScrollLayoutHeight, it runs last, once aMap and the list exist.
     */
    private void initUI(Bundle bundle) {
        no_data_layout = (LinearLayout) findViewById(R.id.no_data_layout);
        no_data_layout.setOnClickListener(this);
        gc_marker_close = (LinearLayout) findViewById(R.id.gc_marker_close);
        gc_marker_layout = (RelativeLayout) findViewById(R.id.gc_marker_layout);
        gc_marker_layout.setOnClickListener(this);
        gc_marker_layout.setVisibility(View.GONE);
        gc_home_title = (TextView)  findViewById(R.id.gc_home_title);
        gc_home_desc = (TextView)  findViewById(R.id.gc_home_desc);
        gc_marker_close.setOnClickListener(this);

        listView = (ContentListView) findViewById(R.id.list_view);
        tabAdapter = new GcTabAdapter(itemLists, this);
        listView.setAdapter(tabAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the end of the data belong to the footer row, so tapping
                // there loads more.
                if(position < itemLists.size()){
                    IntentUtil.gotoCDSBWebWithUrl(GCMapActivity.this, itemLists.get(position).getDetailUrl(), "详情", "nopara");
                }else{
                    loadData();
                }
            }
        });
        footerView = getLayoutInflater().inflate(
                R.layout.cricle_single_list_refresh_footer, null);
        getMore = (TextView) footerView.findViewById(R.id.get_more);
        getMore.setFocusableInTouchMode(false);
        getMore.setOnClickListener(this);
        isRemoveFootView = false;
        // isRemoveFootView was set to false just above to match this attachment.
        listView.addFooterView(footerView);

        listView.setOnScrollListener(this);
        findView(R.id.gc_map_back).setOnClickListener(this);
        gc_editText = (EditText) findViewById(R.id.gc_editText);

        gc_editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // All of these IME actions run the search; the UNSPECIFIED action also covers the
                // Enter key. Only the key-down event passes, so one press does not search twice,
                // and empty text is ignored. A new search clears the list, hides the panel and map
                // markers, and resets pageNum so page 1 is requested.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                    case EditorInfo.IME_ACTION_GO:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_SEND:
                    case EditorInfo.IME_ACTION_DONE:
                        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                            return true;
                        if (StringUtils.isEmpty(gc_editText.getText().toString()))
                            return true;
                        saveKeyword();
                        hideSoft(v);
                        itemLists.clear();
                        tabAdapter.setData(itemLists);
                        setScrollLayoutHeight();
                        pageNum = 0;
                        loadData();
                        return true;
                }
                return false;
            }
        });
        // 获取地图对象
        mapView = (MapView) findViewById(R.id.map);
        //覆写onCreate方法，一定要调用 MapView 的 onCreate 方法,进行绘制
        mapView.onCreate(bundle);
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
        }
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {

            }
        });
        // Finds items by comparing the marker's position strings with each item's lat and lng
        // strings. These match because showDownloadIconMarker stores the marker's own position
        // strings in the item. When several items match, the last one wins. Returning false keeps
        // the map's default marker behaviour.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            // marker 对象被点击时回调的接口
            @Override
            public boolean onMarkerClick(Marker marker) {
                LatLng latLng = marker.getPosition();
                String lat = latLng.latitude+"";
                String lng = latLng.longitude+"";
                for (GcHomeItemBean bean :itemLists) {
                    if(lat.equals(bean.getLat()) && lng.equals(bean.getLng())){
                        clickGcHomebean = bean;
                        gc_home_title.setText(bean.getTitle());
                        gc_home_desc.setText(bean.getAddress());
                        gc_marker_layout.setVisibility(View.VISIBLE);
                        mScrollLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if(FIRSTCHANNELCLICK){
                    if(isFastDoubleClick()){
                        FIRSTCHANNELCLICK = false;
                        return;
                    }

                }else{
                    mScrollLayout.scrollToExit();
                }

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The map is treated as zoomed out below 9.5; this is recomputed after every
                // camera move, before markers are redrawn.
                if(cameraPosition.zoom<9.5){
                    HIDETEXT = true;
                }else{
                    HIDETEXT = false;
                }
                num = (int) (50 - ( 20-cameraPosition.zoom)*2.7);
                addGrowMarker();
            }
        });

        // Toggles between satellite and normal, stores the choice for onResume, and redraws the
        // markers so labels take the new MAPCOLOR.
        findViewById(R.id.map_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MAPTYPE == 1){
                    MAPTYPE = 0;
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    MAPCOLOR = Color.BLACK;
                    findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_selected );
                }else{
                    MAPTYPE = 1;
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    MAPCOLOR = Color.WHITE;
                    findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_default );
                }
                SYSharedPreferences.getInstance().putInt("MapType", MAPTYPE);
                addGrowMarker();
            }
        });
        initScrollLayout();
    }

    /**
     * Holds the distinct non-empty image URLs in list order; IMAGE_URL_INDEX points at the one
     * being fetched.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Clears the map and restarts the icon chain from index 0. For example, items with images a,
     * b, a and an empty one give imageUrls [a, b], so each icon is fetched once.
     */
    public void addGrowMarker(){//添加图标
        imageUrls.clear();
        aMap.clear();
        HashMap<String,String> map = new HashMap<String,String>();
        for (GcHomeItemBean bean :itemLists) {
            if(!StringUtils.isEmpty(bean.getImage())  && !map.containsKey(bean.getImage())){
                map.put(bean.getImage(),bean.getImage());
                imageUrls.add(bean.getImage());
            }
        }
        if(imageUrls == null || imageUrls.size() == 0) return;
        IMAGE_URL_INDEX = 0;
        getMapImage(imageUrls.get(IMAGE_URL_INDEX));
    }

    int IMAGE_URL_INDEX;
    /**
     * Ignores a bitmap whose URL is not the current one, such as a late callback from a chain that
     * addGrowMarker has since restarted. For the current URL, it adds a marker and a title label
     * for every item that uses that image.
     */
    public void showDownloadIconMarker(String imageUrl,Bitmap bitmap) {
        if (IMAGE_URL_INDEX >= imageUrls.size() || !imageUrls.get(IMAGE_URL_INDEX).equals(imageUrl))
            return;
        // 文字显示标注
        int len = itemLists.size();
        for (int i = 0; i < len; i++) {
            GcHomeItemBean bean = itemLists.get(i);
            if (!(StringUtils.isEmpty(bean.getImage()) )&&bean.getImage().equals(imageUrl)) {
                LatLng latLng = new LatLng(Float.parseFloat(bean.getLat()),Float.parseFloat(bean.getLng()));
                final Marker marker = aMap.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .position(latLng).draggable(true));
                // Stores the marker's own position strings back into the item so that
                // onMarkerClick's string comparison finds it.
                String lat = marker.getPosition().latitude+"";
                String lng = marker.getPosition().longitude+"";
                itemLists.get(i).setLat(lat);
                itemLists.get(i).setLng(lng);
                String str = bean.getTitle();
                // The label sits at the marker position with a transparent background and a font
                // size of 10dp converted to pixels.
                TextOptions textOptions = new TextOptions().position(latLng).text(str)
                        .fontColor(MAPCOLOR).backgroundColor(Color.TRANSPARENT).fontSize(dip2px(this, 10))
                        .align(4, 4)
                        .typeface(Typeface.SERIF);
                aMap.addText(textOptions);
            }

        }
        // Icons load one at a time: the next URL is requested from here, or past a failed download
        // from onLoadingFailed. A cancelled download never reaches this point, so the remaining
        // URLs are not fetched in that pass.
        IMAGE_URL_INDEX++;
        if(imageUrls.size() > IMAGE_URL_INDEX){
            getMapImage(imageUrls.get(IMAGE_URL_INDEX));
        }

    }

    /**
     * Builds bounds that include the parsed position of every item in itemLists.
     */
    private LatLngBounds getLatLngBounds(){
        LatLngBounds.Builder b = LatLngBounds.builder();
        for (GcHomeItemBean bean :itemLists) {
            b.include(new LatLng(Float.parseFloat(bean.getLat()), Float.parseFloat(bean.getLng())));
        }
        LatLngBounds bounds = b.build();
        return bounds;
    }

    /**
     * Rounds to the nearest pixel. For example, at density 3.0, 55dp becomes (int)(165 + 0.5) =
     * 165 and 170dp becomes 510.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns true when under 800 ms have passed since the recorded time, and then does not update
     * it. Otherwise it records the current time. For example, a call at 1000 ms records 1000, and
     * a call at 1500 ms returns true.
     */
    private boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    public void onClick(View v) {
        switch (v.getId()) {
            // The card is only visible after a marker click has set clickGcHomebean.
            case  R.id.gc_marker_layout:
                IntentUtil.gotoCDSBWebWithUrl(GCMapActivity.this, clickGcHomebean.getDetailUrl(), "详情", "nopara");
                break;
            // Closing the card brings the result panel back.
            case R.id.gc_marker_close:
                mScrollLayout.setVisibility(View.VISIBLE);
                gc_marker_layout.setVisibility(View.GONE);
                break;
            case R.id.get_more://加载更多按钮
                loadData();
                break;
            case R.id.no_data_layout:
                break;
            case R.id.gc_map_back:
                hideSoft(gc_editText);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK, like the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            hideSoft(gc_editText);
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // Request id 201713 is the search reply, and its list is read from "searchList".
        switch (request.getmId()) {
            case 201713:
                JsonObject result = ((HttpJsonResponse) request.getResponse()).getBody();
                ArrayList<GcHomeItemBean> items =new Gson().fromJson(result.get("searchList"), new TypeToken<ArrayList<GcHomeItemBean>>() {}.getType());
                // A page of 8 or fewer items counts as the last one: the footer is removed and
                // auto paging stops. An empty page shows the no-data view only if nothing has been
                // loaded, then returns without touching the map. For example, a page of 10 keeps
                // paging on, and a following page of 5 is appended and ends it.
                if (items.size()<=8){
                    if(!isRemoveFootView) {
                        isRemoveFootView = true;
                        listView.removeFooterView(footerView);
                    }
                    needLoad = false;
                    if(items.size() == 0){
                        if(itemLists.size() == 0){
                            no_data_layout.setVisibility(View.VISIBLE);
                        }
                        return;
                    }else{
                        no_data_layout.setVisibility(View.GONE);
                    }
                }else{
                    no_data_layout.setVisibility(View.GONE);
                    if(isRemoveFootView){
                        isRemoveFootView = false;
                        listView.addFooterView(footerView);
                    }
                    needLoad = true;
                }
                // New items are appended to the earlier pages, and the panel and all markers are
                // rebuilt from the full list.
                itemLists.addAll(items);
                tabAdapter.setData(itemLists);
                setScrollLayoutHeight();
                break;
        }
    }

    /**
     * Rolls pageNum back so the next loadData asks for the same page, and sets needLoad so
     * scrolling can retry.
     */
    @Override
    public void onHttpError(IRequest request) {
        request.getVolleyError();
        if (request.getmId() == 201713) {
            pageNum--;
            needLoad = true;
        }
    }

    /**
     * Icons are cached on disk only, which is where getMapImage looks before downloading.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .build();

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * On a disk cache hit, it decodes the file and continues the chain straight away through
     * showDownloadIconMarker. On a miss, it downloads into a throwaway ImageView, and the listener
     * callbacks continue the chain. A failure skips to the next URL only if the failed URL is
     * still the current one.
     */
    private void getMapImage(final String url) {
        if (StringUtils.isEmpty(url))
            return;
        ImageView imageView = new ImageView(this);
        if (imageLoader != null && StringUtils.isNotEmpty(url)) {
            File file = imageLoader.getDiskCache().get(url);
            if (file != null) {
                showDownloadIconMarker(url,BitmapFactory. decodeFile( file.getAbsolutePath()));
                return;
            }
            imageLoader.displayImage(url, imageView, options, new ImageLoadingListener(){
                @Override
                public void onLoadingStarted(String url, View view) {

                }

                @Override
                public void onLoadingFailed(String url, View view, FailReason failReason) {
                    if (IMAGE_URL_INDEX < imageUrls.size() && imageUrls.get(IMAGE_URL_INDEX).equals(url)) {
                        IMAGE_URL_INDEX++;
                        if (imageUrls.size() > IMAGE_URL_INDEX) {
                            getMapImage(imageUrls.get(IMAGE_URL_INDEX));
                        }
                    }
                }

                @Override
                public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                    showDownloadIconMarker(url,bitmap);
                }

                @Override
                public void onLoadingCancelled(String url, View view) {

                }
            });
        }

    }

    private void hideSoft(TextView et) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) et.getContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method manager reports itself active.
        if (imm.isActive())
            imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
    }

    /**
     * The Handler is created while the activity is constructed, so onChange runs on that thread
     * and can touch views.
     */
    public ContentObserver mNavigationStatusObserver = new ContentObserver(
            new Handler()) {
        public void onChange(boolean selfChange) {
            GCMapActivity.this.reSetScrollLayout();
        }
    };

    /**
     * Recomputes the same offsets as setScrollLayoutHeight without moving the camera or redrawing
     * markers. It then re-applies the current status so the panel snaps to the new offsets; EXIT
     * goes through open first so the new exit offset takes effect.
     */
    private void reSetScrollLayout() {
        this.mScrollLayout = ((ScrollLayout) findViewById(R.id.scroll_down_layout));
        int maxOffsetNum = 68*itemLists.size();
        int maxOffsetNum2num3Num4Num5Num6 = (int) (68*2.5);

        int maxOffset = 0 ;
        if(itemLists.size() > 2){
            maxOffset =dip2px(this,maxOffsetNum2num3Num4Num5Num6);
        }else{
            maxOffset =dip2px(this,maxOffsetNum);
        }
        int minOffset = dip2px(this, 55);
        int exitOffSet = dip2px(this, 44);
        //设置滑动组件高度
        this.mScrollLayout.setMinOffset(minOffset);
        this.mScrollLayout.setMaxOffset(maxOffset);
        this.mScrollLayout.setExitOffset(exitOffSet);
        this.mScrollLayout.getBackground().setAlpha(0 );
        this.mScrollLayout.setIsSupportExit(true);
        this.mScrollLayout.setAllowHorizontalScroll(true);
        this.mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        ScrollLayout.Status currentStatus = this.mScrollLayout.getCurrentStatus();
        switch(currentStatus){
            case CLOSED:
                this.mScrollLayout.setToClosed();
                break;
            case OPENED:
                this.mScrollLayout.setToOpen();
                break;
            case EXIT:
                this.mScrollLayout.setToOpen();
                this.mScrollLayout.setToExit();
                break;
            default:
                this.mScrollLayout.setToOpen();
        }
    }

    /**
     * Exact, case-sensitive comparison of Build.MANUFACTURER with "HUAWEI".
     */
    public static boolean isHUAWEI() {
        return android.os.Build.MANUFACTURER.equals("HUAWEI");
    }
}
