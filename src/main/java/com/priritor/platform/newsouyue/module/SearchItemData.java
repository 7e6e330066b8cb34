/*
 * Search result row that extends BaseListData with three extra fields: titleIcon, an image list,
 * and isSubscribe as an int flag.
 */
package com.priritor.platform.newsouyue.module;

import com.veldania.priritor.module.listmodule.BaseListData;
import java.io.Serializable;
import java.util.List;

/**
 * One search result row; title, link and invoke come from BaseListData.
 */
public class SearchItemData extends BaseListData {
    private String titleIcon;
    private List<String> image;
    private int isSubscribe;

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public List<String> getImage() {
        return image;
    }

    /**
     * The list is kept by reference, so later edits to it by the caller show up through getImage.
     */
    public void setImage(List<String> image) {
        this.image = image;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
