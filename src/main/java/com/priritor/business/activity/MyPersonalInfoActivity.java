/*
 * Shows the personal center layout and handles the reply to request id 190011 by reading msg from
 * its body JSON. convertToSubscribeItem maps SRP entries to SubscribeItem objects.
 */
package com.priritor.business.activity;

import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.circle.model.PersonalCenterInfo;
import com.veldania.priritor.module.SubscribeItem;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的基本信息
 *
 */

public class MyPersonalInfoActivity  extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
		int mId = request.getmId();
		if (mId == 190011) {
			HttpJsonResponse response = (HttpJsonResponse) request.getResponse();
			JsonObject jsonObject = response.getBodyJson();
			String msg = jsonObject.get("msg").getAsString();
			if (msg.equals("ok")) {

			}
		}
	}
	@Override
	   public void onHttpError(IRequest request) {
	       super.onHttpError(request);
	       int mId = request.getmId();
	       switch (mId) {
	       case 190011:
	     
	           break;
	       }
	   }
	 /**
	  * Builds a new list in input order, one item per entry made from keyword, srpId and image; an
	  * empty input gives an empty list, and a null one throws in the loop.
	  */
	 public List<SubscribeItem> convertToSubscribeItem(List<PersonalCenterInfo.SRP> subSRP) {
	       List<SubscribeItem> shapes = new ArrayList<SubscribeItem>();
	       for (PersonalCenterInfo.SRP subscribe : subSRP) {
	           SubscribeItem item = new SubscribeItem(subscribe.getKeyword(), subscribe.getSrpId());
	           item.image_$eq(subscribe.getImage());
	           shapes.add(item);
	       }
	       return shapes;
	   }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
			default:
				break;
		}
	}
}
