/*
 * Lets the user pick exactly one identity from a grid and continue to authentication.
 * mUserTypeBeans backs the adapter, and currentSelectPosition records the selected index, with -1
 * meaning none. Tapping an item moves the select flag from the old bean to the new one and
 * redraws. The next-step button opens LogisticsAuthActivity with the chosen bean if logged in,
 * otherwise it goes to login, or it shows a toast if nothing is picked.
 */
package com.priritor.special.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.uil.ZSImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.special.activity.LogisticsAuthActivity;
import com.priritor.special.models.LogisticsHomeInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.fragment.BaseFragment;
import com.veldania.priritor.live.adapters.BaseAdapter;
import com.veldania.priritor.utils.IntentUtil;

import java.util.ArrayList;

/**
 * 选择身份界面
 */

public class LogisticsSelectIdentityFragment extends BaseFragment implements View.OnClickListener {
    private ArrayList<LogisticsHomeInfo.UserTypeBean> mUserTypeBeans = new ArrayList<>();
    private IdentityAdapter identityAdapter;
    /**
     * This is -1 when nothing is chosen; otherwise it is the index of the bean whose select flag
     * this fragment set.
     */
    private int currentSelectPosition = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logistics_select_identity, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        identityAdapter = new IdentityAdapter(getActivity());
        GridView gridView = (GridView) view.findViewById(R.id.gv_identity);
        gridView.setAdapter(identityAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogisticsHomeInfo.UserTypeBean userTypeBean = mUserTypeBeans.get(position);
                // 如果已经被选择，则不需更改状态
                if (!userTypeBean.isSelect() && currentSelectPosition != position) {
                    if (currentSelectPosition != -1) {
                        mUserTypeBeans.get(currentSelectPosition).setSelect(false);
                    }
                    userTypeBean.setSelect(true);
                    currentSelectPosition = position;
                    identityAdapter.notifyDataSetChanged();
                }
            }
        });
        view.findViewById(R.id.tv_next_step).setOnClickListener(this);
    }


    /**
     * New data resets the tracked selection to -1 but keeps the select flags on the incoming beans
     * as given.
     */
    public void setData(ArrayList<LogisticsHomeInfo.UserTypeBean> userTypeBeans) {
        mUserTypeBeans.clear();
        currentSelectPosition = -1;
        mUserTypeBeans.addAll(userTypeBeans);
        if (identityAdapter != null) {
            identityAdapter.notifyDataSetChanged();
        }
    }

    class IdentityAdapter extends BaseAdapter<LogisticsHomeInfo.UserTypeBean> {
        ImageView ivIdentityIcon;
        TextView tvIdentityName;
        LinearLayout llItemIdentity;

        public IdentityAdapter(Context context) {
            super(context, mUserTypeBeans);
        }

        @Override
        protected void initData(BaseAdapter.ViewHolder holder, LogisticsHomeInfo.UserTypeBean item, int position) {
            ivIdentityIcon = (ImageView) holder.getView(R.id.iv_identity_icon);
            tvIdentityName = (TextView) holder.getView(R.id.tv_identity_name);
            tvIdentityName.setText(item.getName());
            ImageLoader.getInstance().displayImage(item.getPic(), ivIdentityIcon, ZSImageOptions.getDefaultConfigCircle(LogisticsSelectIdentityFragment.this.context,
                    R.drawable.default_head).hierarchy);
            llItemIdentity = (LinearLayout) holder.getView(R.id.ll_item_identity);
            // The background comes from each bean's select flag, so a redraw after a flag change
            // is enough to move the highlight.
            llItemIdentity.setBackgroundColor(item.isSelect() ? LogisticsSelectIdentityFragment.this.getResources().getColor(R.color.list_select_color) : LogisticsSelectIdentityFragment.this.getResources().getColor(R.color.list_bg_color));
        }

        @Override
        protected int getViewLayoutId() {
            return R.layout.item_identity;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next_step:
                // Without a selection only the toast appears; the login check happens only after a
                // choice exists.
                if (currentSelectPosition != -1) {
                    LogisticsHomeInfo.UserTypeBean userTypeBean = mUserTypeBeans.get(currentSelectPosition);
                    if (PriritorAPIManager.isLogin()) {
                        LogisticsAuthActivity.invoke(getActivity(), userTypeBean);
                    } else {
                        IntentUtil.gotoLogin(context);
                    }
                } else {
                    Toast.makeText(context, "请先选择您的身份", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
