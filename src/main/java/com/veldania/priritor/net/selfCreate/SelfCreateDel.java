/*
 * Builds a request that deletes one self-created item: the URL is HOST plus
 * selfcreate/delete.groovy, and setParams adds the item's id as the only parameter.
 */
package com.veldania.priritor.net.selfCreate;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 删除自创内容
 */

public class SelfCreateDel extends BaseUrlRequest {

    public String selfCreateDel = HOST + "selfcreate/delete.groovy";

    public SelfCreateDel(int method,IVolleyResponse response) {
        super(method,response);
    }

    @Override
    public String getUrl() {
        return this.selfCreateDel;
    }

    public void setParams(String id){
        this.addParams("id",id);
    }
}
