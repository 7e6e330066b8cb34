/*
 * Mutable bean for one group offered during new-user guidance, holding its id, name, image and two
 * selection flags. It has only plain getters and setters, with no checks.
 */
package com.priritor.platform.newsouyue.module.firstleader;

import com.veldania.priritor.DontObfuscateInterface;

public class UserNewGuideInfo implements DontObfuscateInterface {

    private long loveGroupId;
    private String groupName;
    /**
     * Selection is held as an int with getter getIsSelected, while the default selection below is
     * a boolean.
     */
    private int isSelected;
    private String image;
    private boolean isDefaultSelected;

    public long getLoveGroupId() {
        return loveGroupId;
    }

    public void setLoveGroupId(long loveGroupId) {
        this.loveGroupId = loveGroupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isDefaultSelected() {
        return isDefaultSelected;
    }

    /**
     * The field keeps its "is" prefix but the setter drops it, matching the isDefaultSelected
     * getter.
     */
    public void setDefaultSelected(boolean defaultSelected) {
        isDefaultSelected = defaultSelected;
    }
}
