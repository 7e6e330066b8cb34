/*
 * Groups a flat headline list into pairs so that a view can show two lines per step. Both slots
 * hold plain Objects, so any element type passes through unchanged, and the second slot stays null
 * when a pair has no partner.
 */
package com.veldania.priritor.banhao.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单元素头条转成双元素单位, 供 BusinessTopLineView 一次显示两条.
 */
public class ToplinePartBaseBean implements Serializable {

    private Object toplineBeanOne;
    private Object toplineBeanTwo;

    /**
     * 按顺序两两配对, 奇数个时最后一组只有第一个元素. null 或空列表返回空列表.
     */
    public static ArrayList<ToplinePartBaseBean> changeToPart(ArrayList list) {
        ArrayList<ToplinePartBaseBean> partList = new ArrayList<ToplinePartBaseBean>();
        if (list == null || list.isEmpty()) {
            return partList;
        }
        // Declared outside the loop so an odd index can add to the pair made at the even index
        // just before it.
        ToplinePartBaseBean part = null;
        for (int i = 0; i < list.size(); i++) {
            // Example with five items a, b, c, d, e: indexes 0, 2 and 4 each open a new pair,
            // giving [a, b], [c, d] and [e, null].
            if (i % 2 == 0) {
                part = new ToplinePartBaseBean();
                part.setToplineBeanOne(list.get(i));
                partList.add(part);
            } else {
                // Never null here, because index 0 always runs first and creates a pair.
                part.setToplineBeanTwo(list.get(i));
            }
        }
        return partList;
    }

    public Object getToplineBeanOne() {
        return toplineBeanOne;
    }

    public void setToplineBeanOne(Object toplineBeanOne) {
        this.toplineBeanOne = toplineBeanOne;
    }

    public Object getToplineBeanTwo() {
        return toplineBeanTwo;
    }

    public void setToplineBeanTwo(Object toplineBeanTwo) {
        this.toplineBeanTwo = toplineBeanTwo;
    }
}
