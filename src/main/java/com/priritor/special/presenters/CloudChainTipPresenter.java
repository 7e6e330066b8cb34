/*
 * Presenter that asks the model for search tips under request id 60004 and passes each reply, as
 * text, to the view.
 */
package com.priritor.special.presenters;

import android.util.Log;

import com.priritor.special.contract.CloudChainTipContract;
import com.priritor.special.models.CloudChainTipModel;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class CloudChainTipPresenter implements IVolleyResponse {

    private CloudChainTipModel model;
    private CloudChainTipContract.View view;
    public CloudChainTipPresenter(CloudChainTipContract.View view){
        model = new CloudChainTipModel();
        this.view = view;
    }
    public void getTipData(final String keyword){
        model.getSearchTipList(60004,this,keyword);

    }

    @Override
    public void onHttpResponse(IRequest request) {
        // Replies for any other id are ignored.
        if(request.getmId()!=60004){
            return;
        }
        Log.d("11111", "onHttpResponse:" +request.getResponse());
        // The view gets the response's toString form rather than the object itself, and errors
        // only go to the log.
        view.onSearchTipData(request.getResponse().toString());
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpError(IRequest request) {
        Log.d("11111", "onHttpError onHttpError:");
    }
}
