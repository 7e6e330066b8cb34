/*
 * Shows a map tab that lists places by category: a request fills a horizontal category strip, and
 * picking a category replaces itemLists, which feeds the slide-up list, the map markers and the
 * marker-click lookup. addGrowMarker redraws the map by fetching each distinct item image in turn
 * through getMapImage and showDownloadIconMarker. Each pass is tagged with markerPass so that late
 * downloads from an older pass are dropped. A ScrollLayout panel holds the list and trades places
 * with a footer label and a marker detail card, and its offsets scale with the item count. The map
 * type toggles between normal and satellite, is saved in preferences, and sets the marker label
 * color.
 */
package com.veldania.priritor.GreenChina;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veldania.priritor.GreenChina.UI.ScrollLayout;
import com.veldania.priritor.GreenChina.adapter.GCHomeKeywordAdapter;
import com.veldania.priritor.GreenChina.adapter.GcTabAdapter;
import com.veldania.priritor.GreenChina.module.GCHomeBean;
import com.veldania.priritor.GreenChina.module.GcHomeItemBean;
import com.veldania.priritor.GreenChina.net.GCHomeReq;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SearchAllActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles clicks for the marker detail card and its close button through onClick; map, list and
 * panel events use their own listeners.
 */
public class GCTabFragment extends BaseTabFragment implements OnClickListener {
    private AMap aMap;
    private MapView mapView;
    private ScrollLayout mScrollLayout;
    private RecyclerView mRecyclerView;
    private TextView gc_home_title;
    private TextView gc_home_desc;
    private RelativeLayout gc_marker_layout;
    private LinearLayout gc_marker_close;
    /**
     * Item whose marker was last clicked; onClick reads it when the detail card is tapped, and the
     * card only becomes visible after a marker click sets it.
     */
    private GcHomeItemBean clickGcHomebean;
    /**
     * Disk-only caching: getMapImage looks each URL up in the disk cache first, so images fetched
     * in an earlier marker pass are decoded from file instead of downloaded again.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
            .cacheOnDisk(true).build();
    ListView listView;
    private TextView text_foot;
    private GcTabAdapter tabAdapter;
    private GCHomeKeywordAdapter mAdapter;
    private View view;
    /**
     * Items of the selected category; the field is replaced on each category pick or response, so
     * tabAdapter is given the new list through setData.
     */
    private ArrayList<GcHomeItemBean> itemLists = new ArrayList<GcHomeItemBean>();
    private ArrayList<GCHomeBean> newslist = new ArrayList<GCHomeBean>();
    /**
     * Camera-change counter reset by setScrollLayoutHeight; the first two camera changes after a
     * reset leave the panel alone, later ones send it to exit.
     */
    private int FIRSTCHANNELCLICK = 0;
    /**
     * 0 for the normal map, 1 for satellite; mirrored in the "MapType" preference.
     */
    private int MAPTYPE = 0;

    /**
     * Computed from the zoom when each camera change finishes; for zoom 10 it is (int)(50 - 10 *
     * 2.7) = 23.
     */
    int num = 0;
    /**
     * Label text color for markers: black on the normal map, white on satellite.
     */
    int MAPCOLOR = Color.BLACK; // 地图颜色
    /**
     * Static, so the double-click window is shared by all instances.
     */
    private static long lastClickTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_grenn_china_tab, container, false);
        // The observer is registered only when the GCMapActivity device check passes; it re-lays
        // the panel whenever that system setting changes.
        if (GCMapActivity.isHUAWEI()) {
            this.getContext().getContentResolver()
                    .registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true,
                            mNavigationStatusObserver);
        }
        // initUI runs before the request so that the map, adapters and panel exist when the
        // response is handled.
        initUI(view, savedInstanceState);
        GCHomeReq.send(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The default of 1 selects satellite when no choice was saved; re-reading on each resume
        // restores the choice saved by the toggle.
        MAPTYPE = SYSharedPreferences.getInstance().getInt("MapType", 1);
        if (MAPTYPE == 0) {
            MAPTYPE = 0;
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            MAPCOLOR = Color.BLACK;
            view.findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_selected);
        } else {
            MAPTYPE = 1;
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            MAPCOLOR = Color.WHITE;
            view.findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_default);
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
        // The observer may not have been registered; the catch keeps any exception from the
        // unregister from escaping onDestroy.
        try {
            getContext().getContentResolver().unregisterContentObserver(mNavigationStatusObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Wires the list, the footer label and the panel; it is called last in initUI because
     * setScrollLayoutHeight needs aMap.
     */
    private void initScrollLayout() {
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root);
        text_foot = (TextView) this.view.findViewById(R.id.text_foot);
        listView = (ListView) this.view.findViewById(R.id.list_view);
        tabAdapter = new GcTabAdapter(itemLists, getContext());
        listView.setAdapter(tabAdapter);
        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the tapped row position, used as an index into itemLists.
                IntentUtil.gotoCDSBWebWithUrl(getActivity(), itemLists.get(arg2).getDetailUrl(), "详情",
                        "nopara");
            }

        });
        mScrollLayout = (ScrollLayout) this.view.findViewById(R.id.scroll_down_layout);
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        // The panel starts with a fully transparent background.
        mScrollLayout.getBackground().setAlpha(0);

        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the panel sends it to the exit position.
                mScrollLayout.scrollToExit();
            }
        });
        // itemLists is still empty here, so this clears the map and hides the panel until data
        // arrives.
        setScrollLayoutHeight();
        text_foot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The footer is visible only while the panel is at exit; tapping it shows the list
                // and reopens the panel.
                listView.setVisibility(View.VISIBLE);
                mScrollLayout.setToOpen();
            }
        });

    }

    /**
     * Keeps the footer and the list mutually exclusive: any scroll progress swaps the footer for
     * the list, and coming to rest at EXIT swaps them back.
     */
    private ScrollLayout.OnScrollChangedListener mOnScrollChangedListener = new ScrollLayout.OnScrollChangedListener() {
        public void onScrollProgressChanged(float progress) {
            if (text_foot.getVisibility() == View.VISIBLE) {
                text_foot.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }

        public void onScrollFinished(ScrollLayout.Status currentStatus) {
            if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
                text_foot.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);

            }
        }

        @Override
        public void onChildScroll(int top) {

        }
    };

    /**
     * Sizes the panel for itemLists and redraws markers. With an empty list the map is cleared,
     * the panel hidden and nothing else runs. Otherwise the camera centers on the first item at
     * zoom 10 and the counter resets so that this move does not collapse the panel. The max offset
     * is 68 dp per item plus 50 dp for up to two items, else a flat 220 dp. At density 2, two
     * items give 272 + 100 = 372 px and three items give 440 px.
     */
    private void setScrollLayoutHeight() {
        if (itemLists == null || itemLists.size() == 0) {
            aMap.clear();
            mScrollLayout.setVisibility(View.GONE);
            return;
        } else {
            FIRSTCHANNELCLICK = 0;
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Float.parseFloat(itemLists.get(0).getLat()), Float.parseFloat(itemLists.get(0).getLng())), 10));
        }
        mScrollLayout.setVisibility(View.VISIBLE);
        int minOffset = dip2px(getContext(), 68 * itemLists.size());
        mScrollLayout.setMinOffset(dip2px(getContext(), 100));
        int temp = 220;
        if (itemLists.size() <= 2) {
            temp = 50;
            minOffset += dip2px(getContext(), temp);
        } else {
            minOffset = dip2px(getContext(), 220);

        }
        mScrollLayout.setExitOffset(dip2px(getContext(), 94));
        mScrollLayout.setMaxOffset(minOffset);
        // Opens the panel, then redraws markers for the new list.
        mScrollLayout.setToOpen();
        addGrowMarker();
    }

    /**
     * Binds views and listeners, creates the map, and ends with initScrollLayout.
     */
    private void initUI(View v, Bundle savedInstanceState) {
        mRecyclerView = (RecyclerView) v.findViewById(R.id.my_recycler_view);
        gc_marker_close = (LinearLayout) v.findViewById(R.id.gc_marker_close);
        gc_marker_layout = (RelativeLayout) v.findViewById(R.id.gc_marker_layout);
        gc_marker_layout.setOnClickListener(this);
        v.findViewById(R.id.gc_editText).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SearchAllActivity.invokeGCMapSearch(getContext());
            }
        });

        // The detail card starts hidden; only a marker click shows it.
        gc_marker_layout.setVisibility(View.GONE);
        gc_home_title = (TextView) v.findViewById(R.id.gc_home_title);
        gc_home_desc = (TextView) v.findViewById(R.id.gc_home_desc);
        gc_marker_close.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new GCHomeKeywordAdapter(newslist, new OATimeWidgit.PopCallBack() {
            @Override
            public void callBack(Object t) {
                // The callback value is parsed from its string form into the category position.
                int pos = Integer.parseInt(t + "");
                mAdapter.setSelectPosition(pos);
                mRecyclerView.smoothScrollToPosition(pos);
                gc_marker_layout.setVisibility(View.GONE);
                // Switching category hides the marker card and resizes the panel for the new list,
                // which also moves the camera and redraws markers.
                itemLists = newslist.get(pos).getMarksList();
                tabAdapter.setData(itemLists);
                setScrollLayoutHeight();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mapView = (MapView) v.findViewById(R.id.map);
        // Forwards the saved state before getMap is used, since MapView needs its lifecycle calls
        // relayed.
        mapView.onCreate(savedInstanceState);
        // Only the first creation fetches the map and turns off the zoom buttons.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
        }
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
            }
        });
        aMap.setOnMarkerClickListener(new OnMarkerClickListener() {
            // marker 对象被点击时回调的接口
            // 返回 true 则表示接口已响应事件，否则返回false
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Finds the item by comparing the string form of the marker position with each
                // item's lat and lng; this matches because showDownloadIconMarker wrote the
                // marker's own position back into the item. The loop does not stop at a match, so
                // with duplicate positions the last item wins. The card then replaces the panel.
                LatLng position = marker.getPosition();
                String lat = position.latitude + "";
                String lng = position.longitude + "";
                for (GcHomeItemBean gcHomeItemBean : itemLists) {
                    if (lat.equals(gcHomeItemBean.getLat()) && lng.equals(gcHomeItemBean.getLng())) {
                        clickGcHomebean = gcHomeItemBean;
                        gc_home_title.setText(gcHomeItemBean.getTitle());
                        gc_home_desc.setText(gcHomeItemBean.getAddress());
                        gc_marker_layout.setVisibility(View.VISIBLE);
                        mScrollLayout.setVisibility(View.GONE);
                    }

                }
                return false;
            }
        });
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition pos) {
                // The first two changes after a reset only count up; from the third on, any camera
                // move collapses the panel to exit.
                if (FIRSTCHANNELCLICK < 2) {
                    FIRSTCHANNELCLICK++;
                } else {
                    mScrollLayout.scrollToExit();
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition pos) {
                num = (int) (50 - (20 - pos.zoom) * 2.7);
                // Each finished camera change rebuilds all markers.
                addGrowMarker();

            }
        });
        v.findViewById(R.id.map_change).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // Toggles between normal (0) and satellite (1), saves the choice, and redraws so
                // that labels take the new MAPCOLOR.
                if (MAPTYPE == 1) {
                    MAPTYPE = 0;
                    aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                    MAPCOLOR = Color.BLACK;
                    v.findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_selected);
                } else {
                    MAPTYPE = 1;
                    aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                    MAPCOLOR = Color.WHITE;
                    v.findViewById(R.id.map_change).setBackgroundResource(R.drawable.gc_map_change_default);
                }
                SYSharedPreferences.getInstance().putInt("MapType", MAPTYPE);
                addGrowMarker();
            }
        });
        initScrollLayout();

    }

    /**
     * Distinct non-empty image URLs of itemLists in first-seen order; the download chain walks
     * this list with IMAGE_URL_INDEX.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Clears the map, starts a new pass and collects distinct image URLs; items without an image
     * get no marker. Only the first URL is requested here, and each later one is requested after
     * the previous one completes or fails, so markers are added one URL group at a time. Images a,
     * b, a give the list [a, b].
     */
    public void addGrowMarker() {
        imageUrls.clear();
        aMap.clear();
        // Bumping markerPass after clearing makes callbacks from the previous pass return without
        // drawing.
        markerPass++;
        HashMap<String, String> temp = new HashMap<>();
        for (GcHomeItemBean gcHomeItemBean : itemLists) {
            if (StringUtils.isEmpty(gcHomeItemBean.getImage())) {
                continue;
            }
            if (!temp.containsKey(gcHomeItemBean.getImage())) {
                temp.put(gcHomeItemBean.getImage(), gcHomeItemBean.getImage());
                imageUrls.add(gcHomeItemBean.getImage());
            }
        }
        if (imageUrls == null || imageUrls.size() == 0) {
            return;
        }
        IMAGE_URL_INDEX = 0;
        getMapImage(imageUrls.get(IMAGE_URL_INDEX));
        return;

    }

    /**
     * Position in imageUrls of the URL currently being fetched.
     */
    int IMAGE_URL_INDEX;

    /**
     * Counts addGrowMarker passes, so downloads started by an earlier pass are ignored.
     */
    private int markerPass;

    /**
     * Adds a marker and a text label for every item whose image equals imageUrl, then starts the
     * next URL. onLoadingFailed skips the failed URL and starts the next one.
     */
    public void showDownloadIconMarker(String imageUrl, Bitmap bitmap) {
        // Every item sharing this URL gets a marker with the same bitmap.
        int len = itemLists.size();
        for (int i = 0; i < len; i++) {
            GcHomeItemBean gcHomeItemBean = itemLists.get(i);
            if (StringUtils.isEmpty(gcHomeItemBean.getImage())) {
                continue;
            }
            if (!gcHomeItemBean.getImage().equals(imageUrl)) {
                continue;
            }
            LatLng latLng = new LatLng(Float.parseFloat(gcHomeItemBean.getLat()), Float.parseFloat(gcHomeItemBean.getLng()));
            String title = gcHomeItemBean.getTitle();
            MarkerOptions markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .position(latLng)
                    .draggable(true);
            Marker marker = aMap.addMarker(markerOption);
            // Writes the marker position back as strings so that the string comparison in
            // onMarkerClick finds this item.
            itemLists.get(i).setLat(marker.getPosition().latitude + "");
            itemLists.get(i).setLng(marker.getPosition().longitude + "");
            // Adds a label at the same point, colored by MAPCOLOR and sized by dip2px; 10 dp at
            // density 1.5 gives (int)(15 + 0.5) = 15 px.
            TextOptions textOptions = new TextOptions().position(latLng)
                    .text(title)
                    .fontColor(MAPCOLOR)
                    .backgroundColor(Color.TRANSPARENT)
                    .fontSize(dip2px(getContext(), 10))
                    .align(4, 4)
                    .typeface(Typeface.SERIF);
            aMap.addText(textOptions);
        }
        // Advances the chain; after the last URL nothing more is requested.
        IMAGE_URL_INDEX = IMAGE_URL_INDEX + 1;
        if (imageUrls.size() > IMAGE_URL_INDEX) {
            getMapImage(imageUrls.get(IMAGE_URL_INDEX));
        }
    }

    /**
     * Measures the view with no size limit, lays it out at its measured size, and returns the
     * bitmap held by the view's drawing cache.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Builds bounds that include the position of every item in itemLists, parsing lat and lng as
     * floats.
     */
    private LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        LatLng latLng = null;
        for (GcHomeItemBean gcHomeItemBean : itemLists) {
            latLng = new LatLng(Float.parseFloat(gcHomeItemBean.getLat()), Float.parseFloat(gcHomeItemBean.getLng()));
            builder.include(latLng);
        }
        return builder.build();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 68 dp at density 2.625 gives
     * (int)(178.5 + 0.5) = 179 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gc_marker_layout:
                // clickGcHomebean was set by the marker click that made this card visible.
                IntentUtil.gotoCDSBWebWithUrl(getActivity(), clickGcHomebean.getDetailUrl(), "详情",
                        "nopara");
                break;
            case R.id.gc_marker_close:
                // Closing the card brings the panel back.
                mScrollLayout.setVisibility(View.VISIBLE);
                gc_marker_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Returns true when called within 800 ms of the last accepted call. Only accepted calls update
     * lastClickTime, so a burst of taps is measured from its first tap. A zero or negative gap
     * counts as accepted.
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

    @Override
    public void refresh() {
        super.refresh();
    }

    public ContentObserver mNavigationStatusObserver = new ContentObserver(
            new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            boolean isNavigationBarShow = (Settings.System.getInt(getContext().getContentResolver(),
                    "navigationbar_is_min", 0) == 1) ? false : false;
            // Every change of the setting re-applies the panel offsets.
            reSetScrollLayout();
        }
    };

    /**
     * Re-applies the offsets used by setScrollLayoutHeight, reattaches the listener and restores
     * the panel's current status, without moving the camera or redrawing markers. EXIT is restored
     * by opening first and then exiting.
     */
    private void reSetScrollLayout() {
        mScrollLayout = (ScrollLayout) this.view.findViewById(R.id.scroll_down_layout);
        int minOffset = dip2px(getContext(), 68 * itemLists.size());
        mScrollLayout.setMinOffset(dip2px(getContext(), 100));
        int temp = 220;
        if (itemLists.size() <= 2) {
            temp = 50;
            minOffset += dip2px(getContext(), temp);
        } else {
            minOffset = dip2px(getContext(), 220);

        }
        mScrollLayout.setExitOffset(dip2px(getContext(), 94));
        mScrollLayout.setMaxOffset(minOffset);
        mScrollLayout.getBackground().setAlpha(0);
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setOnScrollChangedListener(mOnScrollChangedListener);
        ScrollLayout.Status status = mScrollLayout.getCurrentStatus();
        switch (status) {
            case CLOSED:
                mScrollLayout.setToClosed();
                break;
            case EXIT:
                mScrollLayout.setToOpen();
                mScrollLayout.setToExit();
                break;
            case OPENED:
                mScrollLayout.setToOpen();
                break;
            default:
                mScrollLayout.setToOpen();
                break;
        }

    }


    @Override
    public void onHttpResponse(IRequest request) {
        // Only responses with id 201713 are handled here.
        if (request.getmId() != 201713) {
            return;
        }
        HttpJsonResponse Response = (HttpJsonResponse) request.getResponse();
        JsonObject jsonObject = Response.getBody();
        Gson gs = new Gson();
        // Replaces newslist with a new list, so the adapter must be handed the new one. A missing
        // "cateList" is treated as an empty list.
        newslist = gs.fromJson(jsonObject.get("cateList"),
                new TypeToken<ArrayList<GCHomeBean>>() {
                }.getType());
        if (newslist == null) {
            newslist = new ArrayList<GCHomeBean>();
        }

        if (mAdapter != null) {
            mAdapter.setData(newslist);
        }
        // The first category is shown by default. With no categories the list is empty.
        itemLists = newslist.isEmpty() ? new ArrayList<GcHomeItemBean>() : newslist.get(0).getMarksList();
        // setScrollLayoutHeight then moves the camera to the first item and redraws markers, or
        // clears the map when the list is empty.
        tabAdapter.setData(itemLists);
        setScrollLayoutHeight();
    }

    @Override
    public void onHttpError(IRequest request) {
        // Errors for other ids are ignored; this one shows a timeout toast.
        if (request.getmId() != 201713) {
            return;
        }
        PririTorToast.makeText(getContext(), "网络超时，请关闭后重新打开", Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the disk cache first: a hit is decoded and drawn synchronously within this call,
     * while a miss starts an asynchronous download. An empty URL ends the chain with no further
     * requests.
     */
    private void getMapImage(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // A throwaway ImageView serves as the display target that displayImage requires.
        ImageView imageView = new ImageView(getActivity());
        if (imageLoader == null || !StringUtils.isNotEmpty(url)) {
            return;
        }

        File file = imageLoader.getDiskCache().get(url);
        if (file != null) {
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            showDownloadIconMarker(url, bmp);
            return;
        }
        // Captures the pass so that the callbacks can tell whether addGrowMarker ran again in the
        // meantime.
        final int pass = markerPass;
        imageLoader.displayImage(url, imageView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (pass != markerPass) {
                    return;
                }
                IMAGE_URL_INDEX = IMAGE_URL_INDEX + 1;
                if (imageUrls.size() > IMAGE_URL_INDEX) {
                    getMapImage(imageUrls.get(IMAGE_URL_INDEX));
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (pass != markerPass) {
                    return;
                }
                showDownloadIconMarker(imageUri, loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }

        });

    }

}
