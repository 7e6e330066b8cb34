/*
 * Shows the title of each BusinessMineInfoBean.Org entry as one text row in a ListView. Rows are
 * reused through a ViewHolder kept in the view tag, and setData swaps the list and redraws.
 */
package com.priritor.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritor.business.models.BusinessMineInfoBean;
import com.veldania.priritor.R;

import java.util.ArrayList;

public class BusinessCompanyAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<BusinessMineInfoBean.Org> data = new ArrayList<BusinessMineInfoBean.Org>();

    /**
     * The list is kept by reference and must not be null, since getCount reads its size.
     */
    public BusinessCompanyAdapter(Context mContext, ArrayList<BusinessMineInfoBean.Org> data) {
        this.mContext = mContext;
        this.data = data;
    }

    public void setData(ArrayList<BusinessMineInfoBean.Org> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return data.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Inflates business_company_item only when no recycled view is offered. Otherwise the
     * ViewHolder stored in the tag supplies the TextView, so each call only sets the title for row
     * arg0.
     */
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ViewHolder v = null;
        if (arg1 == null) {
            arg1 = LinearLayout.inflate(mContext, R.layout.business_company_item, null);
            v = new ViewHolder();
            v.business_usercompany = (TextView) arg1.findViewById(R.id.business_usercompany);
            arg1.setTag(v);
        } else {
            v = (ViewHolder) arg1.getTag();
        }
        v.business_usercompany.setText(data.get(arg0).getTitle());
        return arg1;
    }

    class ViewHolder {
        TextView business_usercompany;
    }
}
