/*
 * Fills an adapter view with goods entries, each with a thumbnail, a title and a price, from the
 * list of goods beans given at construction. getView reuses a recycled row when one is given,
 * keeping its child views in a ViewHolder stored as the row's tag. It then sets the thumbnail's
 * margins and height for that position and fills in the texts and the image.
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
import com.veldania.priritor.utils.Utils;

import java.util.List;

/**
* <p>Description:积分商城机器人价值价值中条目适配器</p>
*/
public class RobotValueListAdapter extends BaseAdapter {
    /**
     * Must be non-null and is set only in the constructor, so the shown items change only if the
     * caller edits this same list and notifies.
     */
    private List<RobotMallIndexInfo.GoodsBean> mGoodsBeans;
    private Context mContext;
    public RobotValueListAdapter(Context context, List<RobotMallIndexInfo.GoodsBean> goodsBeans) {
        mGoodsBeans = goodsBeans;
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
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            // Inflated without a parent, so the root of item_gride_robot gets no layout params
            // from the adapter view at this point.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gride_robot, null);
            holder.thumb = (ImageView)convertView.findViewById(R.id.iv_robot_thumb);
            holder.name = (TextView)convertView.findViewById(R.id.tv_robot_name);
            holder.price = (TextView)convertView.findViewById(R.id.tv_robot_price);
            convertView.setTag(holder);
        }else{
            // A recycled row already carries the ViewHolder it was given when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)holder.thumb.getLayoutParams();
        // Alternates side margins by position parity: even positions get 20 px left and 5 px
        // right, odd ones the reverse. The cast requires the thumbnail's parent to be a
        // LinearLayout.
        if (position%2 == 0){
            params1.setMargins(20,0,5,0);
        }else{
            params1.setMargins(5,0,20,0);
        }
        holder.thumb.setLayoutParams(params1);

        RobotMallIndexInfo.GoodsBean goodsBean = mGoodsBeans.get(position);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.thumb.getLayoutParams();
        // Height is half the screen width, for example 540 px on a 1080-px screen. It is set again
        // on every bind because rows are recycled.
        params.height= Utils.getScreenWidth(mContext)/2;
        holder.thumb.setLayoutParams(params);
        holder.name.setText(goodsBean.getTitle());
        // Prefixes the market price with the yuan sign.
        holder.price.setText("¥"+goodsBean.getMarketprice());
        ImageLoader.getInstance().displayImage(goodsBean.getThumb(),holder.thumb, ZSImageOptions.getDefaultConfig(mContext, R.drawable.robot_default_img).hierarchy);//加载图片
        return convertView;
    }
    static class ViewHolder{
        ImageView thumb;
        TextView name;
        TextView price;
    }
}
