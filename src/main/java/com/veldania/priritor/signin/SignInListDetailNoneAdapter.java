/*
 * Fills rows of a person list with each model's name, mobile number and sex. Tapping the number
 * text starts a call through IntentUtil.gotoCall, and the phone icon is hidden when the number is
 * null or empty.
 */
package com.veldania.priritor.signin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldania.priritor.R;
import com.veldania.priritor.utils.IntentUtil;

import java.util.ArrayList;

public class SignInListDetailNoneAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<SignInModel> mList;

    public SignInListDetailNoneAdapter(Context mContext, ArrayList<SignInModel> mList) {
        this.mContext = mContext;
        this.mList = mList;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views of one row, looked up once at inflation and kept as the view's tag so that recycled
     * rows reuse them.
     */
    class ViewHolder {
        TextView ydy_sign_in_name_tv;
        ImageView ydy_sign_in_sex_icon_iv;
        TextView ydy_sign_in_sex_tv;
        TextView ydy_sign_in_phone_tv;
        ImageView ydy_sign_in_phone_icon_iv;

    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LinearLayout.inflate(mContext, R.layout.ydy_sign_in_list_detail_none_layout, null);
            viewHolder.ydy_sign_in_name_tv = (TextView) view.findViewById(R.id.ydy_sign_in_name_tv);
            viewHolder.ydy_sign_in_sex_icon_iv = (ImageView) view.findViewById(R.id.ydy_sign_in_sex_icon_iv);
            viewHolder.ydy_sign_in_sex_tv = (TextView) view.findViewById(R.id.ydy_sign_in_sex_tv);
            viewHolder.ydy_sign_in_phone_tv = (TextView) view.findViewById(R.id.ydy_sign_in_phone_tv);
            viewHolder.ydy_sign_in_phone_icon_iv = (ImageView) view.findViewById(R.id.ydy_sign_in_phone_icon_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.ydy_sign_in_name_tv.setText(mList.get(position).name);
        viewHolder.ydy_sign_in_phone_tv.setText(mList.get(position).mobile);
        // Reset to visible first, since a recycled row may have hidden the icon for an earlier row
        // with no number.
        viewHolder.ydy_sign_in_phone_icon_iv.setVisibility(View.VISIBLE);
        String mobile = mList.get(position).mobile;
        if (null==mobile||mobile.length()==0)
        {
            viewHolder.ydy_sign_in_phone_icon_iv.setVisibility(View.GONE);
        }
        // The number is read again at tap time; a null or empty number makes the tap do nothing,
        // though the text still takes clicks.
        viewHolder.ydy_sign_in_phone_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = mList.get(position).mobile;//获取电话号
                if (null != mobile) {
                    if (mobile.length() == 0) return;
                    IntentUtil.gotoCall(mContext, mobile);
                }

            }
        });

        // Only exactly "男" picks the male icon and label; any other value, including empty, shows
        // the female ones, and a null sex throws here.
        if (mList.get(position).sex.equals("男")) {
            viewHolder.ydy_sign_in_sex_icon_iv.setImageResource(R.drawable.ydy_sign_in_mail);
            viewHolder.ydy_sign_in_sex_tv.setText("男");
        } else {
            viewHolder.ydy_sign_in_sex_icon_iv.setImageResource(R.drawable.ydy_sign_in_femail);
            viewHolder.ydy_sign_in_sex_tv.setText("女");
        }
        return view;
    }
}
