/*
 * Lets the signed-in user link or unlink a WeChat account, with every server call sent as request
 * 2029 and one optType field recording what the screen is doing. onCreate registers a broadcast
 * receiver and sends a query, and the reply sets the button to bind or unbind. Binding opens
 * WeChat authorisation. The WeChat user info then arrives as a com.veldania.login.wxlogin
 * broadcast, whose unionid becomes thirdUid for the bind request. onHttpResponse reads optType to
 * interpret each reply and flips it, so the next tap does the opposite action.
 */
package com.priritor.platform.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.platform.module.BindWeixinStatus;
import com.priritor.platform.req.BindWeiXinRequest;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.module.WeiXinUserInfo;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.platform.ShareApi;
import com.veldania.priritor.ui.CustomProgressDialog;
import com.veldania.priritor.ui.PririTorToast;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.utils.WXState;

/**
 * 微信账号绑定
 */

public class WeiXinBindActivity extends RightSwipeActivity implements View.OnClickListener {

    /**
     * These values are passed as the type parameter of request 2029 and also stored in optType.
     */
    private static int OPT_TYPE_BIND = 1;//绑定
    private static int OPT_TYPE_UNBIND = 2;//解除绑定
    private static int OPT_TYPE_SERACH = 3;//查询

    TextView  priritorNameTv;
    TextView titleTv;
    TextView weixinNameTv;
    Button bindWeixinBtn;
    private CustomProgressDialog pd;
    /**
     * Stays null until a query reply or the WeChat broadcast sets it. It is sent with every 2029
     * request.
     */
    private String thirdUid;//微信用户的UnionId
    /**
     * While still in query mode, a tap on the button does nothing.
     */
    private int optType = OPT_TYPE_SERACH;//当前执行的操作:绑定还是解绑定
    /**
     * Created with the activity on the main thread; bindInfo posts its button and label updates
     * through it.
     */
    private Handler mHandler = new Handler();
    public static void invoke(Context activity) {
    	activity.startActivity(new Intent(activity, WeiXinBindActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weixinbind_activity);
        titleTv = (TextView) findViewById(R.id.activity_bar_title);
        titleTv.setText("微信账号绑定");
        priritorNameTv = (TextView) findViewById(R.id.priritorNameTv);
        weixinNameTv = (TextView) findViewById(R.id.weixinNameTv);
        priritorNameTv.setText(SYUserManager.getInstance().getName());
        bindWeixinBtn = (Button) findViewById(R.id.bindWeixinBtn);
        bindWeixinBtn.setOnClickListener(this);
        pd = CustomProgressDialog.createDialog(this);
        pd.setCanceledOnTouchOutside(false);
        registerWXReceiver();
        // The first 2029 request only asks for the current binding, so the button cannot act until
        // its reply arrives.
        sendBindWeixinRequest(OPT_TYPE_SERACH);
    }


    private WXBroadCastReceiver wxBroadCastReceiver = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindWeixinBtn:
                // optType changes only in reply handling, so the action taken matches the last
                // reply shown.
                if (optType == OPT_TYPE_BIND) {
                    weixinlogin();
                } else if (optType == OPT_TYPE_UNBIND) {
                    sendBindWeixinRequest(OPT_TYPE_UNBIND);
                }
                break;
        }
    }

    /**
     *	微信登录
     */
    private void weixinlogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, ShareApi.WEIXIN_APP_ID, true);
        api.registerApp(ShareApi.WEIXIN_APP_ID);
        // When WeChat is missing, the user gets a toast and nothing further happens.
        if (!api.isWXAppInstalled()) {
            PririTorToast.makeText(this,"登录失败,您还没有安装微信!", Toast.LENGTH_LONG).show();
            return;
        }

        //先改变微信登录状态
        WXState.changeWXState(3);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "get_simple_userinfo";
        //唤起微信登录界面
        api.sendReq(req);
    }

    /**
     * 注册一个微信broadcastReceiver
     */
    private void registerWXReceiver() {
    	IntentFilter  filter = new IntentFilter();
    	filter.addAction("com.veldania.login.wxlogin");
    	wxBroadCastReceiver = new WXBroadCastReceiver();
    	// From Android 13, registering for a non-system broadcast needs an export flag;
    	// RECEIVER_NOT_EXPORTED limits delivery to this app.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
    		registerReceiver(wxBroadCastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    	} else {
    		registerReceiver(wxBroadCastReceiver, filter);
    	}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerWXReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(wxBroadCastReceiver);
    }


    @Override
    public void onHttpResponse(IRequest request) {
        super.onHttpResponse(request);
        // Replies to other requests are left to the base class.
        if (request.getmId() != 2029)
            return;
        pd.dismiss();
        if (optType == OPT_TYPE_BIND) {
            ToastUtil.show(mContext, "绑定成功");
            bindWeixinBtn.setText("已绑定");
            bindWeixinBtn.setBackgroundResource(R.drawable.unbindweixin);
            optType = OPT_TYPE_UNBIND;
            // After a bind, the reply is also run through bindInfo, which sets the final state
            // from isthirdbind. A value other than 1 switches the button back to bind.
            BindWeixinStatus bindWeixinStatus= (BindWeixinStatus) request.getResponse();
            if (bindWeixinStatus!=null){
                bindInfo(bindWeixinStatus);
            }
        } else if (optType == OPT_TYPE_UNBIND) {
            ToastUtil.show(mContext, "成功解除绑定");
            bindWeixinBtn.setText("绑定微信号");
            bindWeixinBtn.setBackgroundResource(R.drawable.bindwexin);
            optType = OPT_TYPE_BIND;
            weixinNameTv.setText("微信");
        }else if (optType == OPT_TYPE_SERACH) {
            BindWeixinStatus bindWeixinStatus= (BindWeixinStatus) request.getResponse();
            if (bindWeixinStatus!=null){
                bindInfo(bindWeixinStatus);
            }else{
                // A null query reply is treated as not bound.
                optType = OPT_TYPE_BIND;
            }
        }
    }

    /**
     * Updates are posted to mHandler. An isthirdbind of 1 counts as bound and fills thirdUid and
     * the nickname; anything else, or a missing info, resets the screen to bind mode.
     */
    private void bindInfo(final BindWeixinStatus subscribeBack) {
        if (subscribeBack!=null)
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BindWeixinStatus.BindInfo info=subscribeBack.getInfo();
                if (info!=null&&info.getIsthirdbind()==1){
                    thirdUid=info.getThirdUid();
                    bindWeixinBtn.setText("已绑定");
                    bindWeixinBtn.setBackgroundResource(R.drawable.unbindweixin);
                    optType = OPT_TYPE_UNBIND;
                    weixinNameTv.setText(info.getNickName());
                }else{
                    bindWeixinBtn.setText("绑定微信号");
                    bindWeixinBtn.setBackgroundResource(R.drawable.bindwexin);
                    optType = OPT_TYPE_BIND;
                }
            }
        });
    }


    @Override
    public void onHttpError(IRequest request) {
        super.onHttpError(request);
        if (request.getmId() != 2029)
            return;
        // Only the dialog is closed. optType is unchanged, so the same action can be retried.
        pd.dismiss();
    }


    private void sendBindWeixinRequest(int type) {
        BindWeiXinRequest cMainRequest = new BindWeiXinRequest(
                2029, this);
        // Sends the user token, the current thirdUid (possibly null) and the operation type.
        cMainRequest.setParams(SYUserManager.getInstance().getToken(), thirdUid,type);
        CMainHttp.getInstance().doRequest(cMainRequest);
    }

    /**
     *
     * @ClassName: WXBroadCastReceiver
     * @Description: 微信广播接收
     */
    private class WXBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            if (intent == null) {
                return;
            }
            Bundle bundle = intent.getExtras();
            // The progress dialog stays up until the 2029 reply or error dismisses it.
            pd.setMessage(mContext.getResources().getString(R.string.loginActivity_pd_message));
            pd.show();
            WeiXinUserInfo weiXinUserInfo = (WeiXinUserInfo) bundle.getSerializable("weiXinUserInfo");
            // The unionid becomes thirdUid before the bind request that carries it.
            thirdUid = weiXinUserInfo.getUnionid();
            sendBindWeixinRequest(OPT_TYPE_BIND);
        }
    }
}
