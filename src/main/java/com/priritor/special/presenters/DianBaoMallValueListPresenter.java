/*
 * Presenter that requests the mall value list and reports each reply or failure to
 * RobotMallViewCallBack together with the request id, letting the callback tell apart requests
 * sent with different ids. Only ids 150001 to 150003 are routed; any other id is dropped without a
 * callback.
 */
package com.priritor.special.presenters;

import android.content.Context;

import com.priritor.special.interfaceviews.RobotMallViewCallBack;
import com.priritor.special.models.RobotMallIndexInfo;
import com.priritor.special.net.DianBaoMallIndexValueListRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class DianBaoMallValueListPresenter implements  IVolleyResponse{
    private Context mContext;
    private RobotMallViewCallBack mRobotMallViewCallBack;
    public DianBaoMallValueListPresenter(Context context,RobotMallViewCallBack robotMallViewCallBack){
        mContext=context;
        mRobotMallViewCallBack=robotMallViewCallBack;
    }
    /**
     * The caller picks the id, and the same request with the fixed parameter "1" is sent each
     * time; only 150001, 150002 or 150003 lead to a callback.
     */
    public void getData(int requestId){
        DianBaoMallIndexValueListRequest dianBaoMallIndexValueListRequest=new DianBaoMallIndexValueListRequest(requestId, this);
        dianBaoMallIndexValueListRequest.addParam("1");
        CMainHttp.getInstance().doRequest(dianBaoMallIndexValueListRequest);
    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()){
            case 150001:
            case 150002:
            case 150003:
                RobotMallIndexInfo rolbotList=(RobotMallIndexInfo)request.getResponse();
                mRobotMallViewCallBack.getDataSuccess(request.getmId(),rolbotList);
                break;
        }
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()) {
            case 150001:
            case 150002:
            case 150003:
                // Failures for these ids pass only the id, with no error details.
                mRobotMallViewCallBack.getDataError(request.getmId());
                break;
        }
    }
}
