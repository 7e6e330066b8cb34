/*
 * Presenter for a community screen that hands each call to CloudChainCommunityModel with a fixed
 * request id and itself as the listener, then turns replies into view callbacks. onHttpResponse
 * picks the decoder by request id: 60001 decodes a guide object, 60003 passes the raw body text
 * on, and 60005 decodes a list of HomeBallBean. The view and model are set once in the constructor
 * and shared by every call.
 */
package com.priritor.special.presenters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.contract.CloudChainCommunityContract;
import com.priritor.special.models.CloudChainCommunityModel;
import com.priritor.special.models.entity.CloudChainGuideData;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.List;

public class CloudChainCommuntityPresenter implements IVolleyResponse {

    private CloudChainCommunityContract.View view;
    private CloudChainCommunityModel model;

    public CloudChainCommuntityPresenter(CloudChainCommunityContract.View view){
        model = new CloudChainCommunityModel();
        this.view = view;
    }

    public void getBootPage(String keyword){
        model.getBootPage(60001,this,keyword);
    }

    public void getRecTradesOrg(String tradeId,String keyword){
        model.getRecTradesOrg(60002,this,tradeId,keyword);

    }

    public void getBatchAddorg(String orgIds,String callback){
        model.getBatchAddorg(60003,this,orgIds,callback);

    }
    public void getCommunityData(String bid){
        model.getCommunityNews(60005,this,bid);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        // Any reply whose code is not 200 is dropped here, before the id switch, so the view hears
        // nothing for it.
        if (response.getCode() != 200) return;
        switch (request.getmId()) {
            case 60001:
                JsonObject json = response.getBody();
                Log.d("1111111", "RedPacketPresenter request:" + json);
                Gson gson = new Gson();
                 CloudChainGuideData data =  gson.fromJson(json,CloudChainGuideData.class);
                view.onGuideData(data);
                break;
            case 60003:
                String result = response.getBodyString();
                view.onAddOrgSucce(result);
                break;
            case 60005:
                JsonArray arr = response.getBodyArray();
                Log.d("1111111", "HYZG_COMMUNITY_MENU:" + arr.toString());
                Gson gson1 = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // HomeBallBean objects rather than generic maps.
                List<HomeBallBean> arg = gson1.fromJson(arr, new TypeToken<List<HomeBallBean>>(){}.getType());
                view.onCommunityNewsData(arg);
                break;
        }
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpError(IRequest request) {
        Log.d("1111111", "RedPacketPresenter onHttpError:");
        HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
        switch (request.getmId()){

            case 60003:
                // When adding organisations fails, the view still gets onAddOrgSucce, with an
                // empty string marking the failure; errors for other ids only reach the log above.
                view.onAddOrgSucce("");
                break;

        }
    }
}
