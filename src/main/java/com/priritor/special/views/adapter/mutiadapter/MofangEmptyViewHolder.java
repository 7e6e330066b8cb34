/*
 * Holds a row for a mofang bean with nothing to bind: bindViewData ignores its argument, so the
 * row shows only its inflated layout.
 */
package com.priritor.special.views.adapter.mutiadapter;

import android.view.View;

import com.priritor.special.models.RobotMallIndexInfo;

public class MofangEmptyViewHolder extends BaseViewHolder<RobotMallIndexInfo.MofangBean> {

    public MofangEmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViewData(RobotMallIndexInfo.MofangBean mofangBean) {


    }
}
