/*
 * Lists BusinessMineInfoBean.Org entries in an AdapterView, each row showing a logo loaded through
 * MyImageLoader, the organisation name and the member text. Rows are recycled through a ViewHolder
 * kept in the view tag, and each row's background is chosen from its place in the list so that
 * together the rows form one rounded group.
 */
package com.priritor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.business.models.BusinessMineInfoBean;
import com.veldania.priritor.R;
import com.veldania.priritor.utils.MyImageLoader;

import java.util.ArrayList;

public class BusinessMineAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<BusinessMineInfoBean.Org> data = new ArrayList<>();

    public BusinessMineAdapter(Context mContext){
        this.mContext = mContext;
    }

    /**
     * The adapter keeps the given list itself, not a copy, and redraws at once.
     */
    public void setData(ArrayList<BusinessMineInfoBean.Org> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView mine_head_img;
        TextView business_username;
        TextView business_usercompany;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in its tag is reused.
        if (convertView == null) {
            convertView = LinearLayout.inflate(mContext, R.layout.business_community_item, null);
            holder = new ViewHolder();
            holder.mine_head_img = (ImageView) convertView.findViewById(R.id.mine_head_img);
            holder.business_username = (TextView) convertView.findViewById(R.id.business_username);
            holder.business_usercompany = (TextView) convertView.findViewById(R.id.business_usercompany);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is only logged, so a recycled row can keep showing the
        // previous entry's logo and text.
        try {
            MyImageLoader.imageLoader.displayImage(data.get(position).getOrg_logo(), holder.mine_head_img, MyImageLoader.options);
            holder.business_username.setText(data.get(position).getOrgName());
            holder.business_usercompany.setText(data.get(position).getMember());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //背景颜色的设置
        int len = data.size();

        // Runs on every call because a recycled view keeps its old background. With three rows,
        // position 0 gets top corners, 1 middle and 2 bottom corners; a single row gets the
        // standalone background.
        if (len > 1) {
            if(position==0) {
                convertView.setBackgroundResource(R.drawable.rect_corner_top_default_f0f0f2);
            }else if(position==len-1) {
                convertView.setBackgroundResource(R.drawable.rect_corner_bottom_default_f0f0f2);
            }else{
                convertView.setBackgroundResource(R.drawable.rect_corner_middle_default_f0f0f2);
            }
        }else {
            convertView.setBackgroundResource(R.drawable.ydy_sign_in_adapter_bg);
        }
        return convertView;
    }
}
