package com.veldania.priritor.GreenChina.module;

import java.io.Serializable;

/**
 * 政策搜索结果的一项(searchList). displayorder 是分页游标, 下一页从最后一项的值接着取.
 */
public class GCPolicySearchItemData implements Serializable {
    private String id;
    private String policyTitle;
    private long displayorder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPolicyTitle() {
        return policyTitle;
    }

    public void setPolicyTitle(String policyTitle) {
        this.policyTitle = policyTitle;
    }

    public long getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(long displayorder) {
        this.displayorder = displayorder;
    }
}
