/*
 * Binds service, reward or case beans into RecyclerView rows. Each row shows a rounded image at a
 * 2.5 aspect ratio, the type name, the title and the money, formatted to two decimals and drawn in
 * red through Html.fromHtml. The adapter itself is the click listener for every row view:
 * onBindViewHolder stores the position in the row's tag, and onClick reads it back to look up the
 * bean for BanHaoCaseClickListener. setData replaces the list reference and refreshes.
 */
package com.veldania.priritor.banhao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.veldania.priritor.R;
import com.veldania.priritor.banhao.module.BanHaoCaseListBean;
import com.veldania.priritor.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 服务/悬赏/案例列表页的Adapter
 */

public class BanHaoCaseAdapter extends RecyclerView.Adapter<BanHaoCaseAdapter.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    private BanHaoCaseClickListener mBanHaoCaseClickListener;
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    private ArrayList<BanHaoCaseListBean> data;

    public BanHaoCaseAdapter(Context context) {
        mContext = context;
        data = new ArrayList<>();
    }

    public void setData(ArrayList<BanHaoCaseListBean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    public void setBanHaoCaseClickListener(BanHaoCaseClickListener listener) {
        mBanHaoCaseClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (null != mBanHaoCaseClickListener) {
            // The tag is the position stored in onBindViewHolder; a row that has never been bound
            // has no tag and is ignored.
            if (!StringUtils.isEmpty(v.getTag())) {
                int position = (int) v.getTag();
                // The bound check drops a tag that no longer fits the list, for example a stale
                // position after setData has installed a shorter list.
                if (position < data.size()) {
                    BanHaoCaseListBean clickBean = data.get(position);
                    if (data != null) {
                        mBanHaoCaseClickListener.onHaoBanCaseClickListener(v, clickBean);
                    }
                }
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.banhao_item_case, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.ivBg.setAspectRatio(2.5f);
        // One listener is shared by all rows and set only when the view is created, so rebinding
        // only has to update the tag.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BanHaoCaseListBean bean = data.get(position);
        // The image is loaded with corners rounded by a radius of 10, and default_small is the
        // placeholder.
        holder.ivBg.setImageURL(bean.getPhoto(), ZSImageOptions.getDefaultConfigCircle(mContext, R.drawable.default_small, 10f));
        holder.tvTitle.setText(bean.getType_name());
        holder.tvContent.setText(bean.getTitle());

        float convertPrice = bean.getMoney();
        // "0.00" always prints two decimals and a leading zero below one, e.g. 0.5 gives "0.50" and
        // 12.3 gives "12.30".
        DecimalFormat df = new DecimalFormat("0.00");//只保留2位小数
        String price = df.format(convertPrice);

        // Html.fromHtml turns the font tag into a colored span; a money value of 12.3 appears as
        // "￥ 12.30" in red.
        String moneyRich = "<font color='#eb141f'>￥ "
                + price
                + "</font>";
        holder.tvPrice.setText(Html.fromHtml(moneyRich));

        // The tag is rewritten on every bind because holders are recycled across positions.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        private ZSImageView ivBg;
        private TextView tvTitle;
        private TextView tvContent;
        private TextView tvPrice;
        public ViewHolder(View itemView) {
            super(itemView);
            ivBg = (ZSImageView) itemView.findViewById(R.id.iv_item);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    public interface BanHaoCaseClickListener {
        public void onHaoBanCaseClickListener(View view, BanHaoCaseListBean banHaoCaseListBean);;
    }
}
