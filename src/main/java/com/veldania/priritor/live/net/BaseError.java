/*
 * Checked exception that BaseRequst.doParse throws, carrying the parsed BaseResponse, whenever the
 * head status is not 200.
 */
package com.veldania.priritor.live.net;

public class BaseError extends Exception{
	private BaseResponse mBaseResponse;

	public BaseError(BaseResponse response){
		mBaseResponse = response;
	}

	public BaseResponse getBaseResponse() {
		return mBaseResponse;
	}

	public void setBaseResponse(BaseResponse baseResponse) {
		this.mBaseResponse = baseResponse;
	}
	

}
