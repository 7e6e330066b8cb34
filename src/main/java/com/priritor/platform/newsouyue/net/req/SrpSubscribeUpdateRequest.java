/*
 * Builds an update request for one subscription entry, sending its type flag, id, category,
 * keyword and srp id to the cloud host.
 */
package com.priritor.platform.newsouyue.net.req;

import android.text.TextUtils;

import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 侧边栏-我的订阅和猜你喜欢条目删除更新
 *
 */

public class SrpSubscribeUpdateRequest extends BaseUrlRequest {
    private final String URL = getPriritorCloudHost() + "bigApp/srp.subscribe.update.groovy";

    public SrpSubscribeUpdateRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String flag, HomeBallBean bean) {
        if (bean == null) {
            // A null bean leaves the request with no parameters.
            return;
        }

        String id = "" + bean.getSubscribeId();
        // TextUtils.equals accepts a null category. For example, a GROUP_NEWS bean with
        // subscribeId 12 and groupId 7 sends id "7".
        if(TextUtils.equals(bean.getCategory(), HomeBallBean.GROUP_NEWS)) {   // 群新闻需传groupId
            id = "" + bean.getGroupId();
        }

        addParams("type", flag);
        addParams("id", id);
        addParams("category", bean.getCategory());
        addParams("keyword", bean.getKeyword());
        addParams("srpId", bean.getSrpId());

    }

}
