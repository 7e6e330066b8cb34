/*
 * Callbacks a list screen receives from its loader; each list and failure method carries an int
 * type so one implementer can tell which request a result answers.
 */
package com.priritor.business.interfaceviews;

import com.priritor.business.models.BusinessCarouseImageBean;
import com.priritor.business.models.BusinessValueListBean;
import com.veldania.priritor.circle.model.CommunityItemData;

import java.util.List;

public interface BusinessValueView {

    public void getListDataSuccess(int type, BusinessValueListBean bean);

    /**
     * Overload taking a list of CommunityItemData instead of a BusinessValueListBean; the call
     * site picks one by argument type.
     */
    public void getListDataSuccess(int type, List<CommunityItemData> data);

    public void getListDataFail(int type);

    public void getCarouselSuccess(int type, List<BusinessCarouseImageBean> data, String topcircle_title);

}
