/*
 * Lists goods from any source that implements GoodsItemIf. Each row shows an image, the price with
 * a small yuan sign, the title and a buy button in the skin color. Tapping the row or the button
 * opens the goods URL in a web page through LiveServicesHelper. Rows are recycled through a
 * ViewHolder stored in the row tag. setmDatas replaces the list without notifying, so the caller
 * must call notifyDataSetChanged.
 */
package com.veldania.priritor.live.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.utils.SkinUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveMeetingGoodsAdapter extends android.widget.BaseAdapter {

    Context context;
    /**
     * The wildcard lets any list of GoodsItemIf implementations be passed in; the adapter only
     * reads from it.
     */
    List<? extends GoodsItemIf> mDatas = new ArrayList<>();

    public LiveMeetingGoodsAdapter(Context context, List<? extends GoodsItemIf> list) {
        super();
        this.context = context;
        this.mDatas = list;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<? extends GoodsItemIf> getmDatas() {
        // Returns the held list itself rather than a copy.
        return mDatas;
    }

    public void setmDatas(List<? extends GoodsItemIf> mDatas) {
        // Replacing the list does not refresh the view by itself.
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public GoodsItemIf getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A first-time row inflates its layout and stores its holder in the tag; a recycled row
        // reuses that holder, so each view lookup happens once per row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.paylive_goods_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setData(position, getItem(position), holder);
        return convertView;
    }

    private void setData(int position, final GoodsItemIf item, ViewHolder holder) {
        if (holder == null) {
            return;
        }
        // The listeners are set again on every bind, so a recycled row opens its current item and
        // not the one it showed earlier.
        holder.paylive_goods_item_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoke(item.getGoodsUrl());
            }
        });
        // headImage
        holder.headImage.setImageURL(item.getGoodsImageUrl(),
                ZSImageOptions.getDefaultConfigList(context, R.drawable.live_gray_holder_shape));
        // price
        CharSequence price = Html.fromHtml("<small>￥</small>" + item.getGoodsPrice());
        // The price is HTML with a small ￥ in front of the raw price string, so "99.00" shows as a
        // smaller ￥ followed by 99.00.
        holder.tvGoodsPrice.setText(price);
        // title
        holder.tvGoodsTitle.setText(item.getGoodsTitle());
        // The price uses the skin's main color, matching the buy button background.
        holder.tvGoodsPrice.setTextColor(SkinUtils.getMainColor(context));

        // 购买按钮
        holder.paylive_goods_buybtn.setBackgroundDrawable(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(context), SkinUtils.getMainColor(context),
                10));
        // The buy button does the same thing as tapping the row.
        holder.paylive_goods_buybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoke(item.getGoodsUrl());
            }
        });
    }

    /**
     * 调到商品页面
     */
    private void invoke(String url) {
        // Opens the URL in the app's web page with "商品" as its title.
        LiveServicesHelper.gotoWeb(context, url, "商品");
    }

    /**
     * Caches the child view lookups of one row.
     */
    static class ViewHolder {
        ZSImageView headImage;
        TextView tvGoodsTitle;
        TextView tvGoodsPrice;
        View paylive_goods_buybtn, paylive_goods_item_container;

        public ViewHolder(View view) {
            headImage = (ZSImageView) view.findViewById(R.id.paylive_goods_image);
            tvGoodsTitle = (TextView) view.findViewById(R.id.paylive_goods_title);
            tvGoodsPrice = (TextView) view.findViewById(R.id.paylive_goods_price);
            paylive_goods_buybtn = view.findViewById(R.id.paylive_goods_buybtn);
            paylive_goods_item_container = view.findViewById(R.id.paylive_goods_item_container);
        }
    }

    /**
     * 商品条目
     */
    public interface GoodsItemIf {
        /**
         * 获取商品图片地址
         */
        String getGoodsImageUrl();

        /**
         * 获取商品详情地址
         */
        String getGoodsUrl();

        /**
         * 获取商品价格
         */
        String getGoodsPrice();

        /**
         * 获取商品标题
         */
        String getGoodsTitle();
    }
}
