/*
 * Shows a shop's goods for the shop id passed in the "shopid" extra and lets the user pick several
 * of them. onCreate builds the views, then initData sends a request. Its answer arrives in
 * onHttpResponse, which fills goodsBeanList and refreshes GoodsAdapter. Tapping a row toggles that
 * item in selectList and flips its select flag, which getView reads to draw the check box. The
 * complete button returns selectList under "goodsinfo" with RESULT_OK. The progress helper's
 * refresh reruns initData after an error.
 */
package com.veldania.priritor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.base.BaseActivity;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.GetRobotMallGoodsRequest;
import com.veldania.priritor.live.net.resp.RobotMallGoodsResp;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.views.ProgressBarHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity implements IRequst, View.OnClickListener {

    private ListView lvGoods;
    private GoodsAdapter goodsAdapter;
    protected ProgressBarHelper pbHelp;

    private String shopId;

    /**
     * Backing list for the adapter; rows map one-to-one to its indices, so click positions index
     * it directly.
     */
    ArrayList<RobotMallGoodsResp> goodsBeanList = new ArrayList<>();
    /**
     * Items the user ticked, in tap order; membership is tested with the items' equals, and the
     * same objects also carry the select flag that the rows draw.
     */
    ArrayList<RobotMallGoodsResp> selectList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_goods_list);
        // Null if the caller left out the extra; it is passed as is to the request in initData.
        shopId = getIntent().getStringExtra("shopid");
        initView();
        initData();
    }

    private void initView() {
        ImageButton goBack = (ImageButton) findView(com.veldania.priritor.live.R.id.goBack);
        SkinUtils.renderImage(this, goBack, R.drawable.imgbtn_goback_normal, R.drawable.imgbtn_goback_selected);
        findView(R.id.ll_complete).setOnClickListener(this);
        TextView liveTitle = (TextView) findView(R.id.live_title);
        liveTitle.setTextColor(SkinUtils.getMainColor(this));
        TextView tvComplete = (TextView) findView(R.id.tv_complete);
        tvComplete.setTextColor(SkinUtils.getMainColor(this));
        // The helper wraps the loading area, and its refresh callback repeats the whole request.
        pbHelp = new ProgressBarHelper(this, findViewById(R.id.data_list_loading));
        pbHelp.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                initData();
            }
        });
        goodsAdapter = new GoodsAdapter();
        lvGoods = (ListView) findView(R.id.lv_goods);
        lvGoods.setAdapter(goodsAdapter);
        lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggle: an item already chosen is removed and unflagged, otherwise it is added
                // and flagged, so two taps on one row leave selectList as it was.
                RobotMallGoodsResp robotMallGoodsResp = goodsBeanList.get(position);
                boolean isAdd = true;
                if(selectList.contains(robotMallGoodsResp)){
                    isAdd = false;
                    selectList.remove(robotMallGoodsResp);
                }else {
                    isAdd = true;
                    selectList.add(robotMallGoodsResp);
                }
                robotMallGoodsResp.setSelect(isAdd);
                // Redraw so getView picks up the changed select flag for the check box.
                goodsAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        // The id 10049 is what onHttpResponse switches on; this activity itself receives the
        // callback.
        GetRobotMallGoodsRequest goodsRequest = new GetRobotMallGoodsRequest(mContext, 10049, this);
        goodsRequest.setParams(shopId);
        OKhttpHelper.getInstance().doRequest(mContext, goodsRequest, false);
    }

    @Override
    public void onBackPressClick(View view) {
        super.onBackPressClick(view);
        this.finish();
    }

    /**
     * 获取商品列表
     */
    @Override
    public void onHttpResponse(BaseRequst baseRequst) {

        switch (baseRequst.getRequestId()){
            case 10049:
                BaseResponse baseResponse = baseRequst.getBaseResponse();
                // Only a JSON array body is parsed; any other body leaves the list unchanged and
                // falls through to the empty check below.
                if(baseResponse.getBodyElement().isJsonArray()) {
                    Gson gson = new Gson();
                    List<RobotMallGoodsResp> robotMallGoodsRespList = gson.fromJson(baseResponse.getBodyArry(),
                            new TypeToken<ArrayList<RobotMallGoodsResp>>() {}.getType());
                    if(robotMallGoodsRespList != null && robotMallGoodsRespList.size() > 0){
                        // New items are appended after whatever the list already holds.
                        goodsBeanList.addAll(robotMallGoodsRespList);
                    }
                    goodsAdapter.notifyDataSetChanged();
                }
                // If the list is still empty after this response, the no-data state shows;
                // otherwise the loading overlay is hidden.
                if(goodsBeanList.size() == 0){
                    pbHelp.showNoData();
                }else {
                    pbHelp.goneLoading();
                }
                break;
        }
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        // The error view appears only when nothing is listed yet; with goods already shown, a
        // failure changes nothing on screen.
        if(goodsBeanList.size() == 0){
            pbHelp.showNetError();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_complete){
            // Completing with nothing ticked only shows a prompt and keeps the page open.
            if(selectList.size() == 0){
                Toast.makeText(this,"请选择商品",Toast.LENGTH_SHORT).show();
            }else {
                Intent returnIntent = new Intent();
                // The caller receives the selected items in tap order under this key.
                returnIntent.putExtra("goodsinfo",selectList);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        }
    }

    /**
     * Adapter over goodsBeanList; it holds no data of its own, so every change to that list must
     * be followed by notifyDataSetChanged.
     */
    private class GoodsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return goodsBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodsBeanList.get(position);
        }


        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            // Child views are inflated and looked up only for a new row; recycled rows reuse the
            // holder stored in their tag.
            if(convertView == null){
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(GoodsListActivity.this).inflate(R.layout.item_goods,null);
                viewHolder.iv_check_box = (ImageView) convertView.findViewById(R.id.iv_check_box);
                viewHolder.iv_goods_pic = (ImageView) convertView.findViewById(R.id.iv_goods_pic);
                viewHolder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
                viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                convertView.setTag(viewHolder);
            }else {
                 viewHolder = (ViewHolder) convertView.getTag();
            }
            RobotMallGoodsResp robotMallGoodsResp = goodsBeanList.get(position);
            // Every field is rebound on each call, so a recycled row never keeps the previous
            // item's check state or text.
            viewHolder.iv_check_box.setImageResource(robotMallGoodsResp.isSelect() ? R.drawable.selected:R.drawable.unselect);
            ImageLoader.getInstance().displayImage(robotMallGoodsResp.getThumb(),viewHolder.iv_goods_pic);
            viewHolder.tv_goods_name.setText(robotMallGoodsResp.getTitle());
            // The price shows as a yuan sign followed by the market price as received.
            viewHolder.tv_price.setText("¥"+robotMallGoodsResp.getMarketprice());
            return convertView;
        }
    }
    /**
     * Holds one row's child views, so findViewById runs once per inflated row.
     */
    static class ViewHolder{
        ImageView iv_check_box;
        ImageView iv_goods_pic;
        TextView tv_goods_name;
        TextView tv_price;
    }
}
