/*
 * Shows a grid of logistics functions plus two fixed rows that open web pages. mHomeValueListInfos
 * is the list the grid adapter was built on. The parent fills it through setData, or
 * onHttpResponse fills it from a JSON array, and either path notifies the adapter. Tapping a grid
 * item opens WebSrcViewActivity with that item's jump URL and name. The two fixed rows open
 * WebSrcViewActivity with literal addresses.
 */
package com.priritor.special.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.special.models.LogisticsHomeValueListInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.WebSrcViewActivity;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.adapters.BaseAdapter;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;

import java.util.ArrayList;

/**
 * 物流首页主要功能展示界面
 */

public class LogisticsHomeValueListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The same instance is handed to the adapter, so it is only ever cleared and refilled, never
     * reassigned, so that the grid sees every change.
     */
    private ArrayList<LogisticsHomeValueListInfo> mHomeValueListInfos = new ArrayList<>();

    private LogisticsListAdapter logisticsListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logistics_home_value_list, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        logisticsListAdapter = new LogisticsListAdapter(getActivity());
        GridView gridView = (GridView) view.findViewById(R.id.gv_logistics_list);
        gridView.setAdapter(logisticsListAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes this list directly because the adapter displays exactly this
                // list.
                LogisticsHomeValueListInfo logisticsHomeValueListInfo = mHomeValueListInfos.get(position);
                if (logisticsHomeValueListInfo != null) {
                    // Items whose jump URL is null or empty ignore the tap.
                    if (TextUtils.isEmpty(logisticsHomeValueListInfo.getJumpUrl())) {
                        return;
                    }
                    // 进入发物流时先清除Cookie
                    if ("发物流".equals(logisticsHomeValueListInfo.getName())) {
                        // For the item with this exact name, every cookie in the app's WebView
                        // cookie store is removed before the page opens.
                        CookieManager.getInstance().removeAllCookie();
                    }
                    Intent intent = new Intent(getActivity(), WebSrcViewActivity.class);
                    intent.putExtra("source_url", logisticsHomeValueListInfo.getJumpUrl());
                    intent.putExtra("no_share", "1");
                    // Only the item with this exact name gets a non-empty right_desc extra; all
                    // others pass an empty string.
                    intent.putExtra("right_desc", "我的车辆".equals(logisticsHomeValueListInfo.getName()) ? "添加" : "");
                    intent.putExtra("web_center_title", logisticsHomeValueListInfo.getName());
                    LogisticsHomeValueListFragment.this.startActivity(intent);
                }
            }
        });
        // 发快递  查快递
        view.findViewById(R.id.rl_send_express).setOnClickListener(this);
        view.findViewById(R.id.rl_search_express).setOnClickListener(this);
    }

    /**
     * The parent may call this before onCreateView, while the adapter is still null. The list is
     * still filled, and the adapter created later reads it. wlList must not be null, since addAll
     * would throw.
     */
    public void setData(ArrayList<LogisticsHomeValueListInfo> wlList) {
        mHomeValueListInfos.clear();
        mHomeValueListInfos.addAll(wlList);
        if (logisticsListAdapter != null) {
            logisticsListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        // Each array element is parsed on its own and appended after a clear, replacing the old
        // contents. The adapter is used without a null check, so a created view is assumed.
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        JsonArray jsonArray = response.getBodyArray();
        mHomeValueListInfos.clear();
        for (JsonElement element : jsonArray) {
            LogisticsHomeValueListInfo homeValueListInfo = new Gson().fromJson(element,
                    new TypeToken<LogisticsHomeValueListInfo>() {
                    }.getType());
            mHomeValueListInfos.add(homeValueListInfo);
        }
        logisticsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_send_express:
                Intent intent = new Intent(getActivity(), WebSrcViewActivity.class);
                // The address is a fixed literal, and no value is added to it at run time.
                intent.putExtra("source_url",
                        "https://logistics.example/Home/index?userid=10000001&app_uuid=APP_UUID_PLACEHOLDER&uuid=UUID_PLACEHOLDER&type_id=23&userid=10000001&version=0.223&anonymous=0&wifi=0&imei=IMEI_PLACEHOLDER&appname=%25E8%25BF%2590%25E7%259E%25B3&api_appname=com.disanfangwuliu&v=5.6.5&type=Android&lat=0.0&long=0.0&province=%25E5%258C%2597%25E4%25BA%25AC%25E5%25B8%2582&city=%25E5%258C%2597%25E4%25BA%25AC%25E5%25B8%2582&pfAppName=com.disanfangwuliu&token=TOKEN_PLACEHOLDER&username=&sid=TOKEN_PLACEHOLDERtoken=TOKEN_PLACEHOLDER");
                intent.putExtra("no_share", "1");
                intent.putExtra("web_center_title", "发快递");
                startActivity(intent);
                break;
            case R.id.rl_search_express:
                intent = new Intent(getActivity(), WebSrcViewActivity.class);
                // A fixed public parcel-tracking page, opened with the same extras as the other
                // row except the title.
                intent.putExtra("source_url", "https://www.kuaidi100.com/all/");
                intent.putExtra("no_share", "1");
                intent.putExtra("web_center_title", "查快递");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Inner class bound to the outer list, so notifyDataSetChanged on it reflects every setData or
     * response.
     */
    class LogisticsListAdapter extends BaseAdapter<LogisticsHomeValueListInfo> {

        /**
         * These hold the views of the row bound most recently and are overwritten on each initData
         * call.
         */
        TextView tvExpressTitle;
        TextView tvExpressDesc;
        ImageView ivLogisticsIcon;

        LogisticsListAdapter(Context context) {
            super(context, mHomeValueListInfos);
        }

        @Override
        protected void initData(BaseAdapter.ViewHolder holder, LogisticsHomeValueListInfo item, int position) {
            ivLogisticsIcon = (ImageView) holder.getView(R.id.iv_logistics_icon);
            tvExpressTitle = (TextView) holder.getView(R.id.tv_express_title);
            tvExpressDesc = (TextView) holder.getView(R.id.tv_express_desc);
            // The icon is loaded asynchronously through ImageLoader, with options built from the
            // default_head drawable.
            ImageLoader.getInstance().displayImage(item.getPic(), ivLogisticsIcon, ZSImageOptions.getDefaultConfigCircle(LogisticsHomeValueListFragment.this.context,
                    R.drawable.default_head).hierarchy);
            tvExpressTitle.setText(item.getName());
            tvExpressDesc.setText(item.getDesc());
        }

        @Override
        protected int getViewLayoutId() {
            return R.layout.item_logistics_list;
        }
    }

}
