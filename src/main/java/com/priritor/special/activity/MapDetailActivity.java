/*
 * Shows a waybill's route on an AMap 2D map above a list of its transport stages. onCreate sets up
 * the MapView and the list adapter, reads the waybill id and type from the intent, and sends a
 * LogisticsInfoReq. The reply arrives asynchronously in onHttpResponse, which hands the
 * LogisticsBean to getLogisticBeanSuccess. That method puts a header row in front of the stage
 * list and an order row after it, passes both to AboutAdapter, and draws the degree points as a
 * polyline with start and end markers. The activity forwards each of its lifecycle callbacks to
 * the MapView, which the map widget needs.
 */
package com.priritor.special.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.gson.JsonSyntaxException;
import com.priritor.special.models.LogisticsBean;
import com.priritor.special.models.TransportInfo;
import com.priritor.special.net.LogisticsInfoReq;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MapDetailActivity extends BaseActivity{
    MapView mMapView = null;
    private ListView logistics_lv;
    AMap amap;
    /**
     * Keys for the intent extras; invoke writes them with the same literal strings, so changing
     * one requires changing both places.
     */
    public static final String WAYBILLID = "waybillid";
    public static final String TYPE = "type";
    /**
     * Both fields are replaced in onCreate by the intent extras, which are null when the caller
     * did not supply them.
     */
    private String waybillid = "";
    private String type = "";
    private AboutAdapter aboutAdapter;


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as the
     * application context.
     */
    public static void invoke(Context context, String waybillid, String type) {
        Intent intent = new Intent(context, MapDetailActivity.class);
        intent.putExtra("waybillid", waybillid);
        intent.putExtra("type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logistics_map);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved bundle before getMap is called;
        // onSaveInstanceState writes that bundle back.
        mMapView.onCreate(savedInstanceState);
        amap = mMapView.getMap();
        logistics_lv = (ListView) findView(R.id.logistics_lv);
        aboutAdapter = new AboutAdapter();
        logistics_lv.setAdapter(aboutAdapter);
        Intent intent = getIntent();
        waybillid = intent.getStringExtra(WAYBILLID);
        type = intent.getStringExtra(TYPE);
        // This runs after waybillid is read because the request carries it, and
        // getLogisticBeanSuccess later reuses it for the header row title.
        LogisticsInfoReq.send(MapDetailActivity.this, waybillid);
    }

    /**
     * Each entry is "longitude,latitude". For example, "116.40,39.90" becomes LatLng(39.90,
     * 116.40). An empty list draws nothing, because the markers read the first and last
     * elements. With a single point, the start and end markers sit on the same spot.
     */
    private void DrawPointLine(ArrayList<String> list) {
        List<LatLng> lats=new ArrayList<LatLng>();
        for (int i = 0; i < list.size(); i++) {
            String point = list.get(i);
            // An entry without a comma throws ArrayIndexOutOfBoundsException at points[1], and a
            // non-numeric part makes Double.valueOf throw NumberFormatException.
            String[] points = point.split(",");
            String latitued = points[1];
            String longitde = points[0];
            LatLng lat = new LatLng(Double.valueOf(latitued), Double.valueOf(longitde));
            lats.add(lat);
        }
        if (lats.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : lats) {
            builder = builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        // The camera animates so that every point fits in view, with 10 pixels of padding around
        // the bounds.
        amap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
        // The whole route is one polyline 10 pixels wide, drawn through the points in list order.
        amap.addPolyline(new PolylineOptions().addAll(lats).width(10).color(Color.rgb(242, 144, 53)));// 添加颜色
        // The start marker uses the arrow drawable from the com.zensarix.sdk resources; draggable
        // lets the user move the marker on the map.
        MarkerOptions optionStart = new MarkerOptions();
        optionStart.position(lats.get(0));
        optionStart.draggable(true);
        optionStart.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        com.zensarix.sdk.R.drawable.arrow)));
        amap.addMarker(optionStart);

        MarkerOptions optionEnd = new MarkerOptions();
        optionEnd.position(lats.get(lats.size()-1));
        optionEnd.draggable(true);
        optionEnd.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.yuntong_che)));
        // The end marker uses the yuntong_che drawable and opens its info window immediately.
        Marker car=amap.addMarker(optionEnd);
        car.showInfoWindow();
    }


    /**
     * This hook and the three below call the superclass first and then forward to the MapView;
     * removing one leaves the map out of step with the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void onHttpResponse(IRequest response) {
        super.onHttpResponse(response);
        // Only responses whose id is 37001 get past the base handling, and the cast below relies
        // on that id carrying a LogisticsBean.
        if (response.getmId() != 37001){
            return;
        }
        LogisticsBean logisticsBean = (LogisticsBean) response.getResponse();
        getLogisticBeanSuccess(logisticsBean);
    }

    /**
     * Builds the rows the adapter expects, with the waybill header first, the stages next and the
     * order row last. For example, 3 stages give 5 rows: 0 is the header, 1 to 3 are stages and 4
     * is the order row.
     */
    public void getLogisticBeanSuccess(LogisticsBean logisticsBean) {
        try {
            ArrayList<TransportInfo> transportInfos = logisticsBean.getTransportInfos();
            // The header row has only a title, so AboutAdapter hides its time, user and
            // description fields because it sits at position 0.
            TransportInfo transportInfo = new TransportInfo();
            transportInfo.setTitle("运单号："+waybillid);
            transportInfos.add(0,transportInfo);

            TransportInfo orderInfoTitle = new TransportInfo();
            orderInfoTitle.setTitle("所属订单");
            // Adding at size() appends, so the order row is always last, where getView shows the
            // order panel or hides the title.
            transportInfos.add(transportInfos.size(),orderInfoTitle);

            // The order info has to be set before setList, because setList calls
            // notifyDataSetChanged and the rows it redraws read orderInfo and jumpUrl.
            aboutAdapter.setOrderInfo(logisticsBean.getOrderInfo(), logisticsBean.getJumpUrl());
            aboutAdapter.setList(transportInfos);
            DrawPointLine(logisticsBean.getDegree());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the title TextView from the marker's title and uses an empty string when the title is
     * null, so a reused view does not keep an older title.
     */
    public void render(Marker marker, View view) {
        //根据POI的不同，更改不同的标题
        String title = marker.getTitle();
        marker.getSnippet();
        TextView titleUi = ((TextView) view.findViewById(com.zensarix.sdk.R.id.title));
        if (title != null) {
            titleUi.setText(title);

        } else {
            titleUi.setText("");
        }
    }

    /**
     * Row 0 is the waybill header and the last row is the order row. Each middle row shows its
     * first content entry in the main fields and adds every later entry as an inflated inner row.
     */
    private class AboutAdapter extends BaseAdapter {
        private List<TransportInfo> list = new ArrayList<TransportInfo>();
        private String jumpUrl;
        private LogisticsBean.OrderInfo orderInfo;
        LayoutInflater mInflater = LayoutInflater.from(MapDetailActivity.this);

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The entries are copied into the adapter's own list, so later changes to the caller's
         * list show up only after another setList.
         */
        public void setList(List<TransportInfo> list) {
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        public void setOrderInfo(LogisticsBean.OrderInfo orderInfo,String jumpUrl){
            this.orderInfo = orderInfo;
            this.jumpUrl = jumpUrl;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder = null;
            // View lookups run once per inflated view and are cached in its tag; recycled views
            // reuse the holder.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.logistics_listview_item, parent, false);
                mHolder.linear_container = (LinearLayout) convertView.findViewById(R.id.linear_container);
                mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                mHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                mHolder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
                mHolder.rl_waybillid = (RelativeLayout) convertView.findViewById(R.id.rl_waybillid);
                mHolder.tv_objfrom = (TextView) convertView.findViewById(R.id.tv_objfrom);
                mHolder.tv_objdesc = (TextView) convertView.findViewById(R.id.tv_objdesc);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            ArrayList<TransportInfo.TransportDetailInfo> contentListInfo = list.get(position).getContent();
            mHolder.tv_title.setText(list.get(position).getTitle());
            // When type is "2", the last row shows the order panel, for example "goods  5吨  12方"
            // for a weight of 5 and a cubage of 12. The else branch hides the panel again because
            // row views are recycled.
            if (position == list.size()-1 && type.equals("2")){
                mHolder.rl_waybillid.setVisibility(View.VISIBLE);
                mHolder.tv_objfrom.setText(orderInfo.getSend_address()+"→"+orderInfo.getRecive_address());
                mHolder.tv_objdesc.setText(orderInfo.getGoods_name()+"  "+orderInfo.getWeight()+"吨  "+orderInfo.getCubage()+"方");
            }else{
                mHolder.rl_waybillid.setVisibility(View.GONE);
            }
            // When type is "1", the title of the last row is hidden; the else branch restores it
            // on recycled views.
            if (position == list.size()-1 && type.equals("1")){
                mHolder.tv_title.setVisibility(View.GONE);
            }else{
                mHolder.tv_title.setVisibility(View.VISIBLE);
            }
            // The header and order rows show only a title, so all of the stage detail views are
            // hidden for them.
            if (position == 0 || position == list.size()-1) {
                mHolder.tv_time.setVisibility(View.GONE);
                mHolder.tv_desc.setVisibility(View.GONE);
                mHolder.tv_user.setVisibility(View.GONE);
                mHolder.linear_container.setVisibility(View.GONE);
            }else{

                // With at least one entry, the first entry fills time, user and description, and
                // the description stays hidden when it is empty. With no entries, the inner
                // container is still cleared by the loop below.
                if (list.get(position).getContent().size()>0){
                    mHolder.tv_time.setVisibility(View.VISIBLE);
                    mHolder.tv_user.setVisibility(View.VISIBLE);
                    mHolder.linear_container.setVisibility(View.VISIBLE);
                    mHolder.tv_time.setText(list.get(position).getContent().get(0).getTime());
                    mHolder.tv_user.setText(list.get(position).getContent().get(0).getUser());
                    if (!StringUtils.isEmpty(list.get(position).getContent().get(0).getDesc())){
                        mHolder.tv_desc.setVisibility(View.VISIBLE);
                        mHolder.tv_desc.setText(list.get(position).getContent().get(0).getDesc());
                    }else{
                        mHolder.tv_desc.setVisibility(View.GONE);
                    }
                }else{
                    mHolder.tv_time.setVisibility(View.GONE);
                    mHolder.tv_desc.setVisibility(View.GONE);
                    mHolder.tv_user.setVisibility(View.GONE);
                }

            }

            // The loop does work only for a middle position (1 to size-2). It clears the container
            // first, so a recycled row does not keep inner rows from another stage. It then adds
            // entries from index 1 on, so a stage with 3 entries gets 2 inner rows.
            for (int i = 1;i < list.size() -1;i ++){
                if (i == position){
                    mHolder.linear_container.removeAllViews();
                    for (int j = 1;j < contentListInfo.size();j ++){
                        View view = mInflater.inflate(R.layout.logistics_listview_inneritem,null);
                        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                        TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                        TextView tv_user = (TextView) view.findViewById(R.id.tv_user);
                        tv_time.setText(contentListInfo.get(j).getTime());
                        tv_desc.setText(contentListInfo.get(j).getDesc());
                        tv_user.setText(contentListInfo.get(j).getUser());
                        mHolder.linear_container.addView(view);
                    }
                }
            }
            // The listener is set on every bind, but the panel is visible only on the last row
            // when type is "2". It opens jumpUrl through IntentUtil.gotoWeb.
            mHolder.rl_waybillid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.gotoWeb(MapDetailActivity.this,jumpUrl,"interactWeb",
                            1);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView tv_desc;
            TextView tv_title;
            TextView tv_time;
            TextView tv_user;
            LinearLayout linear_container;
            RelativeLayout rl_waybillid;
            TextView tv_objfrom;
            TextView tv_objdesc;
        }
    }
}
