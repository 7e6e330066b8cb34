/*
 * Fetches robot-mall index value lists and the latest news, and passes the parsed responses to a
 * RobotMallViewCallBack. The type given to getData becomes the request id, and only types 150001,
 * 150002 and 150003 are forwarded on success or error. News uses id 40002 and is forwarded only on
 * success.
 */
package com.priritor.special.presenters;

import android.content.Context;

import com.priritor.special.interfaceviews.RobotMallViewCallBack;
import com.priritor.special.models.RobotMallIndexInfo;
import com.priritor.special.models.RobotMallNewsInfo;
import com.priritor.special.net.RobotMallIndexValueListRequest;
import com.priritor.special.net.RobotMallNewsRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class RobotMallValueListPresenter implements IVolleyResponse  {

	private Context mContext;
	private RobotMallViewCallBack mRobotMallViewCallBack;
	public RobotMallValueListPresenter(Context context,RobotMallViewCallBack iController) {
		this.mContext = context;
		this.mRobotMallViewCallBack = iController;
	}
	public void getData(int type) {
		// The type doubles as the request id. Every type is sent, because the switch has only a
		// default branch.
		RobotMallIndexValueListRequest request = new RobotMallIndexValueListRequest(type, this);
		String token = "1";
		request.addParam(token);
		switch (type) {
			default:
				CMainHttp.getInstance().doRequest(request);
				break;
		}
	}
	/**
	 * 获取最新资讯
	 */
	public void getNews() {
		RobotMallNewsRequest newsRequest = new RobotMallNewsRequest(40002, this);
		newsRequest.addParam();
		CMainHttp.getInstance().doRequest(newsRequest);
	}

	@Override
	public void onHttpStart(IRequest request) {
	}

	@Override
	public void onHttpResponse(IRequest request) {
		int id = request.getmId();
		switch (id) {
			//最新资讯数据
			case 40002:{
				// The response is cast straight to the news model. A news error produces no
				// callback.
				RobotMallNewsInfo result = (RobotMallNewsInfo) request.getResponse();
                mRobotMallViewCallBack.initNewsData(result);
			}
			break;
			case 150001:
			case 150002:
			case 150003: {
				RobotMallIndexInfo indexInfo = (RobotMallIndexInfo) request.getResponse();
				// The id goes along with the data, which tells the three lists apart.
				mRobotMallViewCallBack.getDataSuccess(id, indexInfo);
			}
			break;
		}
	}

	@Override
	public void onHttpError(IRequest request) {
		switch (request.getmId()) {
            case 150001:
            case 150002:
            case 150003: {
				mRobotMallViewCallBack.getDataError(request.getmId());
            }
            break;
			default:
				break;
		}
	}

	

}
