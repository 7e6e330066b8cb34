/*
 * Serializable list row that pairs two WrestleDynamicBean posts, left and right; the setters keep
 * the references they are given and copy nothing.
 */
package com.veldania.priritor.wrestle.bean;

import com.veldania.priritor.module.listmodule.BaseListData;
import java.io.Serializable;

/**
 * 个人页动态列表的一行: 左右两条动态. type 为 2 时是自己的动态(可删除), 1 为他人
 */
public class WrestleShortPlayerBean extends BaseListData implements Serializable {
    /**
     * Either side stays null until set, so a renderer has to allow for a row with only one post.
     */
    private WrestleDynamicBean leftDynamic;
    private WrestleDynamicBean rightDynamic;
    /**
     * An unset type reads 0, which is neither of the two values the class describes.
     */
    private int type;

    public WrestleDynamicBean getLeftDynamic() {
        return leftDynamic;
    }

    public void setLeftDynamic(WrestleDynamicBean leftDynamic) {
        this.leftDynamic = leftDynamic;
    }

    public WrestleDynamicBean getRightDynamic() {
        return rightDynamic;
    }

    public void setRightDynamic(WrestleDynamicBean rightDynamic) {
        this.rightDynamic = rightDynamic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
