/*
 * Shows a bottom-anchored dialog that loads guide entries into a grid, lets the user pick some,
 * and submits the picked group ids. showBottonDialog builds the dialog and starts the list request
 * (id 8005), but the dialog only shows itself once a non-empty list arrives in onHttpResponse.
 * Tapping the complete button dismisses it, joins the selected entries' loveGroupIds and sends
 * request 8007. Loading state and the home refresh are signalled to other components through
 * broadcasts on the stored context. The adapter reports the selection count back through
 * onCheckedCount to restyle the button.
 */
package com.priritor.platform.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.platform.adapter.GuideDialogAdapter;
import com.priritor.platform.newsouyue.module.firstleader.UserNewGuideInfo;
import com.priritor.platform.req.FirstGuideNewSubReq;
import com.priritor.platform.req.FirstNewGuideDataReq;
import com.veldania.priritor.R;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.PririTorToast;

import java.util.ArrayList;
import java.util.List;

public class GuideDialog extends Dialog implements IVolleyResponse, GuideDialogAdapter.OnItemCountListener{
	private GridView mGridView;
	private GuideDialogAdapter mAdapter;
	private TextView mComplete;
	private Context mContext;
	private FrameLayout mLoading;

	private LinearLayout mNetError;
	private ImageView mNoData;
	private ImageView guide_error_refresh;

	/**
	 * Shared by the adapter and the complete handler; replaced by each 8005 response, so the
	 * selection is read from the latest list, and it may become null.
	 */
	private List<UserNewGuideInfo> items;
	public GuideDialog(Context context) {
		super(context,R.style.Dialog_SNS);
		this.mContext = context;
	}
	
	/**
	 * The returned dialog is not shown here; the request started in setDialog shows it
	 * asynchronously when data arrives.
	 */
	public static GuideDialog showBottonDialog(Context context) {  
   
        final GuideDialog dialog = new GuideDialog(context);  

        dialog.setDialog();
        Window window = dialog.getWindow();  
        //设置动画
        window.setWindowAnimations(R.style.guide_dialog_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes(); 
        lp.x  = -1; 
        lp.y = -1;
        window.setAttributes(lp);  
        window.setGravity(Gravity.BOTTOM);
          
        dialog.onWindowAttributesChanged(lp);  
        dialog.setCanceledOnTouchOutside(true);  
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dialog.getWindow().setLayout(-1, -2);
        return dialog;  
    }  

	/**
	 * Order matters: initData needs mGridView from initView, and bindListener needs mAdapter from
	 * initData, or it throws a NullPointerException.
	 */
	private void setDialog() {
		setContentView(R.layout.guide_dialog);
		initView();
		initData();
		bindListener();
	}

	private void initData() {
		items = new ArrayList<UserNewGuideInfo>();
		mAdapter = new GuideDialogAdapter(mContext, items);
		mGridView.setAdapter(mAdapter);
		// The dialog is passed as the callback, so results come back to onHttpResponse or
		// onHttpError.
		FirstNewGuideDataReq.sendReq(8005, this);
	}

	private void initView() {
		mGridView = (GridView) findViewById(R.id.guide_gv);
		mComplete = (TextView) findViewById(R.id.guide_complete);
		mLoading = (FrameLayout) findViewById(R.id.guide_in_loading);

		mNetError = (LinearLayout) findViewById(R.id.guide_error_layout);
		mNoData = (ImageView) findViewById(R.id.guide_no_data);
		guide_error_refresh = (ImageView) findViewById(R.id.guide_error_refresh);
		mComplete.setTextColor(mContext.getResources().getColor(R.color.red_fe4a4b));
	}

	private void bindListener() {
		mAdapter.setOnItemCountListener(this);
		mComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses first, so tapping with nothing selected just closes the dialog without
				// a request.
				dismiss();
				if(items == null || items.size() <= 0) return;
				List<UserNewGuideInfo> temps = new ArrayList<UserNewGuideInfo>();
				for(UserNewGuideInfo info : items){
					if(info.getIsSelected() == 1){
						temps.add(info);
					}
				}
				if(temps.size() <= 0)return;
				// Joins ids with commas, e.g. selected ids 12 and 40 give "12,40".
				StringBuffer sb = new StringBuffer();
				for(int i = 0;i < temps.size();i++){
					if(i == 0){
						sb.append(temps.get(i).getLoveGroupId());
					}else{
					sb.append("," + temps.get(i).getLoveGroupId());
					}
				}
				// Loading is announced by broadcast rather than mLoading because this dialog is
				// already dismissed.
				setLoadding();
				FirstGuideNewSubReq req = new FirstGuideNewSubReq(8007,GuideDialog.this);
				req.setParams(sb.toString());
				CMainHttp.getInstance().doRequest(req);
			}
		});
		
		mGridView.setOnItemClickListener(mAdapter);
		guide_error_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry re-sends the same list request; the refresh icon and the no-data image act
				// alike.
				FirstNewGuideDataReq.sendReq(8005, GuideDialog.this);
			}
		});
		mNoData.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FirstNewGuideDataReq.sendReq(8005, GuideDialog.this);
			}
		});
	}
	
	private void setLoadding() {
		Intent intent = new Intent();
		intent.setAction("show_guide_loadding");
		mContext.sendBroadcast(intent);
	}

	private void showLoadding() {
		mLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHttpStart(IRequest request) {
		}

	@Override
	public void onHttpResponse(IRequest response) {
		int id = response.getmId();
		switch (id) {
		case 8005:
			List<UserNewGuideInfo> list = (List<UserNewGuideInfo>) response.getResponse();
			// Only a non-empty list shows the dialog, but the list is stored and given to the
			// adapter either way, even null or empty.
			if (list != null && list.size() > 0) {
				if(!isShowing())
				this.show();
			}
			items = list;
			mAdapter.setDatas(list);
			mAdapter.notifyDataSetChanged();
			break;
		case 8007:
			HttpJsonResponse res = (HttpJsonResponse)response.getResponse();
			String result = res.getBodyString();
			// The broadcast loading is hidden whatever the result; only a body of exactly
			// "success" triggers the home refresh broadcast.
			goneLoading();
			if("success".equals(result)){
				refreshHomeBall();
			}
			break;
		}
	}
	
	private void goneLoading() {
		Intent intent = new Intent();
		intent.setAction("gone_guide_loadding");
		mContext.sendBroadcast(intent);
	}

	private void goneLoadding() {
		mLoading.setVisibility(View.GONE);
		
	}
	
	private void refreshHomeBall() {
		Intent intent = new Intent();
		intent.setAction("refresh_ball_from_cache");
		mContext.sendBroadcast(intent);
	}

	private void showData() {
		mNetError.setVisibility(View.GONE);
		mNoData.setVisibility(View.GONE);
	}

	private void showNoData() {
		if(!CMainHttp.getInstance().isNetworkAvailable(mContext)){
			mNetError.setVisibility(View.VISIBLE);
			mNoData.setVisibility(View.GONE);
		}else{
			mNoData.setVisibility(View.VISIBLE);
			mNetError.setVisibility(View.GONE);
		}
	}

	@Override
	public void onHttpError(IRequest error) {
		int id = error.getmId();
		switch (id) {
		case 8005:
			// A failed list load closes the dialog if it had been shown, with no retry.
			if(isShowing()){
				dismiss();
			}
			break;
		case 8007:
			// Hides both the in-dialog frame and the broadcast loading indicator before telling
			// the user and closing.
			goneLoadding();
			goneLoading();
			PririTorToast.makeText(mContext, "订阅失败，检查网络设置", Toast.LENGTH_SHORT).show();
			dismiss();
			break;
		}
	}

	@Override
	public void onCheckedCount(int count) {
		// A positive count gives the active white-on-filled style; zero reverts to the normal red
		// style.
		if(count > 0){
		mComplete.setTextColor(mContext.getResources().getColor(com.zensarix.sdk.R.color.white));
		mComplete.setBackgroundResource(R.drawable.complete_shape);
		}else{
			mComplete.setTextColor(mContext.getResources().getColor(R.color.red_eb413d));
			mComplete.setBackgroundResource(R.drawable.complete_nomal_shape);
		}
	}
}
