package com.priritor.special.interfaceviews;

import com.priritor.special.models.RobotMallIndexInfo;
import com.priritor.special.models.RobotMallNewsInfo;

/**
 * Mall home page, as driven by its presenter.
 */
public interface RobotMallViewCallBack {

    void getDataSuccess(int type, RobotMallIndexInfo info);

    void getDataError(int type);

    void initNewsData(RobotMallNewsInfo info);
}
