/*
 * Grid adapter for mall goods (RobotMallIndexInfo.GoodsBean); the even/odd margin logic suggests
 * two items per row. getView reuses rows through a static ViewHolder. On every bind it resets the
 * cell's horizontal margins by column and sets the thumbnail height to half the screen width. It
 * then fills the deduction amount, optional coin unit, title, market price and thumbnail. getCount
 * reads the list size directly, so the list given to the constructor must not be null.
 */
package com.priritor.special.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.im.util.DensityUtil;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.util.List;

/**
 * 商城商品子项适配器
 *
 */
public class DianbaoValueListAdapter extends BaseAdapter {

    private List<RobotMallIndexInfo.GoodsBean> mGoodsBeans;
    private Context mContext;

    public DianbaoValueListAdapter(Context context, List<RobotMallIndexInfo.GoodsBean> list) {
        mGoodsBeans = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mGoodsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoodsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int p = position;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gride_dianbao, null);
            holder.thumb = (ImageView) convertView.findViewById(R.id.iv_robot_thumb);
            holder.name = (TextView) convertView.findViewById(R.id.tv_robot_name);
            holder.price = (TextView) convertView.findViewById(R.id.tv_robot_price);
            holder.item_gride_layout = (LinearLayout) convertView.findViewById(R.id.item_gride_layout);
            holder.tv_robot_temp_price = (TextView) convertView.findViewById(R.id.tv_robot_temp_price);
            holder.tv_robot_unit = (TextView) convertView.findViewById(R.id.tv_robot_unit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Margins are set again on every bind because a reused row may have come from the other
        // column.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.item_gride_layout.getLayoutParams();
        int leftMargin, rightMargin;
        if (null != params) {
            // Even positions get 10dp on the left and 5dp on the right; odd positions get the
            // reverse. Both screen edges get 10dp, and the two cells are 10dp apart.
            if (p % 2 == 0) {
                leftMargin = DensityUtil.dip2pxX(10);
                rightMargin = DensityUtil.dip2pxX(5);
            } else {
                leftMargin = DensityUtil.dip2pxX(5);
                rightMargin = DensityUtil.dip2pxX(10);
            }

            params.setMargins(leftMargin, 0, rightMargin, 0);
            holder.item_gride_layout.setLayoutParams(params);
        }
        RobotMallIndexInfo.GoodsBean hdm = mGoodsBeans.get(position);
        LinearLayout.LayoutParams ll_param = (LinearLayout.LayoutParams) holder.thumb.getLayoutParams();
        // Height is half the screen width, e.g. 540 px on a 1080 px wide screen.
        ll_param.height = Utils.getScreenWidth(mContext)/2;
        holder.thumb.setLayoutParams(ll_param);
        holder.tv_robot_temp_price.setText(hdm.getDikou_money());
        // The unit label is shown again when a name exists, because a reused row may have hidden
        // it for an earlier item.
        if(!StringUtils.isEmpty(hdm.getCoin_bbname())){
            holder.tv_robot_unit.setText(hdm.getCoin_bbname());
            holder.tv_robot_unit.setVisibility(View.VISIBLE);
        }else{
            holder.tv_robot_unit.setVisibility(View.GONE);
        }

        holder.name.setText(hdm.getTitle());
        // The market price is shown after a yuan sign, e.g. "¥99".
        holder.price.setText("¥" + hdm.getMarketprice());
        // ImageLoader loads the thumbnail using the hierarchy field of a default ZSImageOptions
        // config with the robot placeholder drawable.
        ImageLoader.getInstance().displayImage(hdm.getThumb(), holder.thumb, ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);
        return convertView;
    }

    static class ViewHolder {
        ImageView thumb;
        TextView name, price, tv_robot_temp_price;
        TextView tv_robot_unit;
        LinearLayout item_gride_layout;
    }
}
