/*
 * Feeds a ListView with recommended reward beans. getView reuses convertView together with a
 * ViewHolder kept in its tag, and ViewHolder.setData fills in the type name, a company or person
 * tag icon, the title, the grab count, the reward time and the money. setDatas replaces the list,
 * addLast appends to it and clear empties it, and each calls notifyDataSetChanged. Setting
 * allowEmpty makes isEmpty report false. The type parameter T is not used by any member.
 */
package com.veldania.priritor.banhao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.banhao.module.BanHaoRecommendListBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐悬赏列表的Adapter
 */
public class BanHaoMainListViewAdapter<T> extends BaseAdapter {
    private final Context mContext;
    /**
     * After setDatas this is the caller's own list object, so addLast and clear change that list
     * in place.
     */
    List<BanHaoRecommendListBean> mlists = new ArrayList<>();
    private boolean allowEmpty;

    public BanHaoMainListViewAdapter(Context context) {
        mContext = context;
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }

    public void setDatas(List<BanHaoRecommendListBean> lists) {
        mlists = lists;
        notifyDataSetChanged();
    }

    public void addLast(List<BanHaoRecommendListBean> list) {
        mlists.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mlists.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public List<BanHaoRecommendListBean> getDatas() {
        return mlists;
    }

    @Override
    public int getCount() {
        return mlists.size();
    }

    @Override
    public Object getItem(int position) {
        return mlists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView =  LinearLayout.inflate(mContext, R.layout.banhao_recommend_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already has its holder in the tag, which saves repeating the
            // findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(mlists.get(position));

        return convertView;
    }


    @Override
    public boolean isEmpty() {
        // When this returns false, the AdapterView keeps showing the list even with zero rows and
        // does not switch to its empty view.
        if (allowEmpty) {
            return false;
        }
        return super.isEmpty();
    }

    class ViewHolder{
        TextView tv_title;
        ImageView iv_title_tag;
        TextView tv_name;
        TextView tv_member;
        TextView tv_time;
        TextView tv_money;

        public ViewHolder(View itemView) {
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            iv_title_tag = (ImageView) itemView.findViewById(R.id.iv_title_tag);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_member = (TextView) itemView.findViewById(R.id.tv_member);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }

        public void setData(BanHaoRecommendListBean bean){
            // A null bean leaves the recycled row showing whatever it was last bound with.
            if (bean == null){
                return;
            }
            tv_title.setText(bean.getType_name());
            // Only the exact string "企业" selects the company icon; any other value, including
            // null, gets the person icon.
            boolean isCompany = "企业".equals(bean.getUsertype());
            iv_title_tag.setImageResource(isCompany?R.drawable.banhao_recommend_item_tag_company_icon:R.drawable.banhao_recommend_item_tag_person_icon);
            tv_name.setText(bean.getTitle());
            // A grab count of 3 gives "已有3人抢单".
            tv_member.setText("已有" + bean.getGrab_num() + "人抢单");
            tv_time.setText("悬赏时间：" + bean.getReward_time());
            float convertPrice = bean.getMoney();
            // Same format as the case list: two decimals, a leading zero below one.
            DecimalFormat df = new DecimalFormat("0.00");//只保留2位小数
            String price = df.format(convertPrice);
            // A money value of 200 gives "悬赏金额：200.00" with the amount in red.
            String moneyRich = "悬赏金额：<font color='#eb141f'>" + price + "</font>";
            tv_money.setText(Html.fromHtml(moneyRich));
        }
    }
}
