/*
 * Fills an adapter view with feature entries, each drawn as an icon and a text whose image, string
 * and color all come from resource ids held by a FeaturesBean.
 */
package com.veldania.priritor.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.im.module.FeaturesBean;

import java.util.List;

public class IMFeaturesAdapter extends ArrayAdapter<FeaturesBean> {
    private Context mContext;
    private List<FeaturesBean> mList;

    /**
     * The same list is handed to ArrayAdapter and kept here, so positions in getView match the
     * base class's count.
     */
    public IMFeaturesAdapter(Context ctx, List<FeaturesBean> list) {
        super(ctx, 0, list);
        mContext = ctx;
        this.mList = list;
    }

    class ViewHolder {
        private ImageView ivICon;
        private TextView tvText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeaturesBean mFeaturesBean = mList.get(position);
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_im_features, null);
            mHolder.ivICon = (ImageView) convertView.findViewById(R.id.iv_icon);
            mHolder.tvText = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(mHolder);
        }
        else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.ivICon.setImageResource(mFeaturesBean.getFeaturesIcon());
        // The icon's tag holds its current position and is rewritten on each bind, since the view
        // may be reused for another entry.
        mHolder.ivICon.setTag(position);
        // The text and color getters return resource ids, resolved here through the context.
        mHolder.tvText.setText(mContext.getString(mFeaturesBean.getFeaturesText()));
        mHolder.tvText.setTextColor(mContext.getResources().getColor(mFeaturesBean.getTextColor()));
        return convertView;
    }

}
