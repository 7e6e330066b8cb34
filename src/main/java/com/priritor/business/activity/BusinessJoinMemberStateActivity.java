/*
 * Shows the result screen after a community membership is joined, upgraded or renewed. A caller
 * passes the community and reward data to startBusinessJoinMemberStateActivity as extras, and that
 * method also finishes the calling screen. onCreate reads the same extras back and picks the
 * message from join_type. On confirm, only a first join ("1") moves on to the community screen
 * with the stored data, and every join type then closes this screen.
 */
package com.priritor.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priritor.business.models.BusinessVipJoinBean;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.net.volley.IRequest;

import java.util.ArrayList;

public class BusinessJoinMemberStateActivity extends  BaseActivity implements View.OnClickListener {
     private  String mCommunity_name;  //社群名称
     private String join_type;         //加入类型
     private String org_alias;         //机构别名
     private String reward_coin_name;  //代币名称
     private int  reward_coin_num;     //代币数量
     private String org_logo;          //社群logo
     private TextView join_desc,tv_sure; 
     ArrayList<BusinessVipJoinBean.CoinInfo> coinInfos;    //代币详情


     /**
      * The extra keys here must match the getters in onCreate. The alias goes under "ORG_ALIAS"
      * while the other keys are lower case. Finishing the caller means pressing back from this
      * screen does not return to the join form.
      */
     public static void startBusinessJoinMemberStateActivity(Activity context,String org_alias,String community_name,String join_type, String reward_coin_name,int reward_coin_num,String org_logo, ArrayList<BusinessVipJoinBean.CoinInfo> coinInfos)
     {
    	 context.startActivity(new Intent(context, BusinessJoinMemberStateActivity.class)
    	 .putExtra("ORG_ALIAS", org_alias).putExtra("community_name",community_name)
    	 .putExtra("join_type", join_type).putExtra("reward_coin_name",reward_coin_name)
    	 .putExtra("reward_coin_num",reward_coin_num).putExtra("org_logo",org_logo)
    	 .putExtra("coin_info", coinInfos));
    	 context.finish();
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bussiness_join_member_state_layout);
		((TextView) findViewById(R.id.activity_bar_title)).setText("加入成功");
		mCommunity_name = getIntent().getStringExtra("community_name");
		join_type = getIntent().getStringExtra("join_type");
		org_alias = getIntent().getStringExtra("ORG_ALIAS");
		reward_coin_name = getIntent().getStringExtra("reward_coin_name");
		reward_coin_num = getIntent().getIntExtra("reward_coin_num",0);
		org_logo = getIntent().getStringExtra("org_logo");
		// An ArrayList goes through the Serializable putExtra overload, so it is read back with
		// getSerializableExtra. The unchecked cast relies on the sender having put CoinInfo
		// elements.
		coinInfos = (ArrayList<BusinessVipJoinBean.CoinInfo>) getIntent().getSerializableExtra("coin_info");

		join_desc = (TextView) findView(R.id.join_desc);
		// "1" means join, "2" upgrade and "3" renew. Any other value leaves join_desc with the
		// text from its layout.
		if (join_type.equals("1"))
		{   join_desc.setText("加入" + mCommunity_name+ "成功，您可以享受社群会员服务啦！"); }
		else if (join_type.equals("2"))
		{   join_desc.setText("升级" + mCommunity_name+ "成功，您可以享受社群会员服务啦！");	 }
		else if (join_type.equals("3"))
		{   join_desc.setText("续费" + mCommunity_name+ "成功，您可以享受社群会员服务啦！");	 }  
		tv_sure = (TextView) findView(R.id.tv_sure);
		tv_sure.setOnClickListener(this);
	}
	@Override
	public void onHttpError(IRequest request) {
		super.onHttpError(request);
	}
	@Override
	public void onHttpResponse(IRequest request) {
		super.onHttpResponse(request);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			 if (join_type.equals("1")) 
			 {
		    	// The empty strings fill arguments that this flow has no value for.
		    	BusinessCommunityActivity.invoke(BusinessJoinMemberStateActivity.this,"", org_logo, mCommunity_name, org_alias, reward_coin_name, reward_coin_num, join_type,coinInfos,"","");
			 }
			  finish();
			break;
		}
	}

}
