/*
 * Handles one screen's community membership actions: fetching VIP info, joining, paying for
 * membership and leaving. Each action sends a request tagged with an id (50001 info, 111 join,
 * 35008 exit), and onHttpResponse and onHttpError route by that id. The VIP info reply stores the
 * price that goToPayForVip later sends as total_fee, so the info must load first. A join reply
 * opens the join result screen, and an exit reply asks the view to refresh.
 */
package com.priritor.business.presenters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.activity.BusinessJoinMemberStateActivity;
import com.priritor.business.interfaceviews.BusinessJoinMemberView;
import com.priritor.business.models.BusinessVipJoinBean;
import com.priritor.business.net.BusinessExitCommRequest;
import com.priritor.business.net.BusinessVIPInfoRequest;
import com.priritor.business.net.BusinessVIPJoinRequest;
import com.veldania.priritor.R;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.live.views.CustomDialog;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.payment.activity.MixPayActivity;
import com.veldania.priritor.payment.activity.MixPayNewActivity;
import com.veldania.priritor.utils.SYUserManager;

public class BusinessJoinMemberPresenter implements IVolleyResponse {
    private Activity act;
    private BusinessJoinMemberView businessJoinMemberView;
    private String org_alias;
    private String mCommunity_name;
    /**
     * Set only in the default branch of onHttpResponse, so it stays null until a VIP info reply
     * arrives.
     */
    private String mVipPrice;
    /**
     * Exit dialog, built on its first show and reused afterwards.
     */
    private CustomDialog mPayDialog;

    public BusinessJoinMemberPresenter(Activity activity, BusinessJoinMemberView businessJoinMemberView, String community_name,String org_alias){
        this.act = activity;
        this.org_alias = org_alias;
        this.mCommunity_name = community_name;
        this.businessJoinMemberView = businessJoinMemberView;
    }

    /**
     * 获取会员信息
     * */
    public void getVIPInfo(){
        BusinessVIPInfoRequest businessVipInfoRequest = new BusinessVIPInfoRequest(50001,this);
        businessVipInfoRequest.setParams(org_alias,SYUserManager.getInstance().getUserId());
        CMainHttp.getInstance().doRequest(businessVipInfoRequest);
    }

    /**
     * 申请加入会员
     */
    public void joinVIP(String vip_type, String member_pay_type){
        BusinessVIPJoinRequest vipJoinRequest = new BusinessVIPJoinRequest(111,this);
        vipJoinRequest.setParams(org_alias,SYUserManager.getInstance().getUserId(),vip_type,member_pay_type);
        CMainHttp.getInstance().doRequest(vipJoinRequest);
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        // The cast runs before the switch, so every reply, whatever its id, is expected to be an
        // HttpJsonResponse.
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) request.getResponse();
        switch (request.getmId()){
            case 111:
                Gson gson = new Gson();
                // The body object is mapped onto BusinessVipJoinBean, whose fields feed the result
                // screen.
                BusinessVipJoinBean businessVipJoinBean = gson.fromJson(httpJsonResponse.getBody(), new TypeToken<BusinessVipJoinBean>() {
                }.getType());
                startBusinessJoinMemberStateActivity(businessVipJoinBean);
                break;
            case 35008:
                if(businessJoinMemberView != null){
                    businessJoinMemberView.refreshData();
                }
                break;
            default:
                // Any id other than 111 and 35008, such as 50001 from getVIPInfo, lands here, and
                // its body must carry a vipPrice field.
                mVipPrice = httpJsonResponse.getBody().get("vipPrice").getAsString();
                if(businessJoinMemberView != null){
                    businessJoinMemberView.getPayDataSuccess(request.getmId(),request);
                }
                break;
        }
    }

    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()){
            case 111:
                Toast.makeText(act, "加入失败", Toast.LENGTH_SHORT).show();
                break;
            case 35008:
                Toast.makeText(act,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                break;
            default:
                if(businessJoinMemberView != null){
                    businessJoinMemberView.getPayDataFail(request.getmId());
                }
                break;
        }
    }

    /**
     * 跳转加入会员结果页
     */
    public void startBusinessJoinMemberStateActivity(BusinessVipJoinBean businessVipJoinBean){
        BusinessJoinMemberStateActivity.startBusinessJoinMemberStateActivity(this.act,org_alias, mCommunity_name,
                businessVipJoinBean.getJoin_type(),businessVipJoinBean.getCoin_name(),
                businessVipJoinBean.getCoin_num(),businessVipJoinBean.getOrg_logo(),
                businessVipJoinBean.getCoinInfo());
    }

    /**
     * 加入会员（单纯的支付）
     * */
    public void goToPayForVip(boolean isPersonalType){
        Intent it;
        // Chooses the newer payment screen when AppInfoUtils.isMixPay() is true; both screens get
        // the same extras.
        if (AppInfoUtils.isMixPay()) {
            it = new Intent(act,
                    MixPayNewActivity.class);
        } else {
            it = new Intent(act,
                    MixPayActivity.class);
        }
        it.putExtra("pay_goods_id", "");
        it.putExtra("pay_goods_type", 2);
        // Null if no VIP info reply has arrived yet.
        it.putExtra("total_fee", mVipPrice);
        it.putExtra("body", mCommunity_name+"社群会员");
        it.putExtra("subject", mCommunity_name+"社群会员");
        it.putExtra("viptype",1);
        // A fresh order number is made for each payment launch.
        it.putExtra("out_trade_no", MixPayActivity
                .createOrderNum());
        it.putExtra("detail", "1");
        it.putExtra("member_type", "1");
        it.putExtra("behaviorType", 2);
        it.putExtra("org_alias", org_alias);
        act.startActivity(it);
    }

    /**
     * 显示退出社群dialog
     */
    public void showExitCommunityDialog(Activity activity){
        // The activity passed on the first call owns the dialog; later calls reuse that dialog and
        // do not use their argument.
        if (mPayDialog == null) {
            mPayDialog = new CustomDialog(activity,
                    R.layout.business_exit_comm_dialog);
            Button cancelBtn = (Button) mPayDialog
                    .findViewById(R.id.dialog_cancel);
            Button confirmBtn = (Button) mPayDialog
                    .findViewById(R.id.dialog_confirm);
            mPayDialog.setCanceledOnTouchOutside(false);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPayDialog.dismiss();
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //退出社群请求
                    doExitCommunityRequest();
                    mPayDialog.dismiss();
                }
            });

        }
        mPayDialog.show();
    }

    /**
     * 退出社群请求
     */
    private void doExitCommunityRequest(){
        // The reply comes back as id 35008: success asks the view to refresh, and failure shows a
        // network toast.
        BusinessExitCommRequest businessExitCommRequest = new BusinessExitCommRequest(35008,this);
        businessExitCommRequest.setParams(org_alias);
        CMainHttp.getInstance().doRequest(businessExitCommRequest);
    }

    /**
     * Sends the join request again with the fixed values "2" and "1" plus the encrypted payment
     * result; its reply goes through the 111 branch to the result screen.
     */
    public void callbackPay(String encrypt){
        BusinessVIPJoinRequest veduBuyRequest = new BusinessVIPJoinRequest(111, this);
        veduBuyRequest.setParams(org_alias,SYUserManager.getInstance().getUserId(), "2","1",encrypt);
        CMainHttp.getInstance().doRequest(veduBuyRequest);
    }
}
