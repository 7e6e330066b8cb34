/*
 * Groups a flat list of headline beans into pairs so each part holds up to two entries.
 * changeToPart builds the parts, keeping the pair under construction in a static field between
 * loop steps.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 单元素顶线转成双元素单位Model
 */
public class BusinessToplinePartBean implements Serializable, DontObfuscateInterface {

    private BusinessToplineBean BusinessToplineBeanOne;
    private BusinessToplineBean BusinessToplineBeanTwo;

    private static BusinessToplinePartBean tempBusinessToplinePartBean;

    public static ArrayList<BusinessToplinePartBean> changeToPart(ArrayList<BusinessToplineBean> list) {
        ArrayList<BusinessToplinePartBean> partList = new ArrayList<BusinessToplinePartBean>();
        // Null or empty input yields an empty list rather than null.
        if (list == null || list.isEmpty()) {
            return partList;
        }
        for (int i = 0; i < list.size(); i++) {
            BusinessToplineBean bean = list.get(i);
            // Even indexes start a new part; odd indexes fill its second slot and add it. For 5
            // items: parts (0,1), (2,3), then (4) alone with BusinessToplineBeanTwo left null.
            if (i % 2 == 0) {
                tempBusinessToplinePartBean = new BusinessToplinePartBean();
                tempBusinessToplinePartBean.setBusinessToplineBeanOne(bean);
                // Needed for odd-length lists: without it the last item would never be added,
                // since no odd index follows it.
                if (i == list.size() - 1) {//如果是单元素
                    partList.add(tempBusinessToplinePartBean);
                }
            } else {
                tempBusinessToplinePartBean.setBusinessToplineBeanTwo(bean);
                partList.add(tempBusinessToplinePartBean);
            }
        }
        return partList;

    }

    public BusinessToplineBean getBusinessToplineBeanOne() {
        return BusinessToplineBeanOne;
    }

    public void setBusinessToplineBeanOne(BusinessToplineBean fragmentToplineBeanOne) {
        this.BusinessToplineBeanOne = fragmentToplineBeanOne;
    }

    public BusinessToplineBean getBusinessToplineBeanTwo() {
        return BusinessToplineBeanTwo;
    }

    public void setBusinessToplineBeanTwo(BusinessToplineBean fragmentToplineBeanTwo) {
        this.BusinessToplineBeanTwo = fragmentToplineBeanTwo;
    }
}
