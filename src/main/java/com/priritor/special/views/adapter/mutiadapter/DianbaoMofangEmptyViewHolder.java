/*
 * Holds the row used for a bean whose list is null, empty or longer than four; binding leaves the
 * inflated layout untouched.
 */
package com.priritor.special.views.adapter.mutiadapter;

import android.view.View;

import com.priritor.special.models.RobotMallIndexInfo;

public class DianbaoMofangEmptyViewHolder extends BaseViewHolder<RobotMallIndexInfo.MofangBean> {

    public DianbaoMofangEmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindViewData(RobotMallIndexInfo.MofangBean mofangBean) {


    }
}
