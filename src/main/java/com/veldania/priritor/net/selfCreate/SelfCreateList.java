/*
 * Builds a request for self-created items: the URL is HOST plus selfcreate/list.groovy, and
 * setParams adds a column type and a lastId, both passed through unchanged.
 */
package com.veldania.priritor.net.selfCreate;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取自创内容列表
 */

public class SelfCreateList extends BaseUrlRequest {

    public String selfCreateList = HOST + "selfcreate/list.groovy";

    public SelfCreateList(int method,IVolleyResponse response) {
        super(method,response);
    }

    @Override
    public String getUrl() {
        return this.selfCreateList;
    }

    public void setParams(String columnType,String lastId){
        this.addParams("column_type",columnType);
        this.addParams("lastId",lastId);
    }
}
