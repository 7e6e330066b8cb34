package com.veldania.priritor.i1898.net.module;

import com.priritor.business.models.BusinessOrganBean;
import java.io.Serializable;
import java.util.List;

/**
 * 首页社群分组: 标题, 更多的跳转地址, 社群列表
 */
public class I1898OrgListBean implements Serializable {
    private String title;
    private String jump_url;
    private List<BusinessOrganBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public List<BusinessOrganBean> getList() {
        return list;
    }

    public void setList(List<BusinessOrganBean> list) {
        this.list = list;
    }
}
