/*
 * Hosts one web page in a fragment, loading a fixed page built from host settings, the app id and
 * the current user id. onCreate reads an address from the arguments bundle, but the first call to
 * loadWebViewUrl in onViewCreated replaces it with the rebuilt address before anything loads.
 * onCreateView stacks a loading layout over a new web view, and onViewCreated wires that layout to
 * a progress helper and registers a receiver for two refresh broadcasts. Reloads come from
 * broadcasts, onResume and the retry control. Script taps arrive in onJSClick and lead to a
 * community screen, a group screen, login or a shared jump helper.
 */
package com.priritor.business.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priritor.business.activity.BusinessCommunityActivity;
import com.zensarix.sdk.ContextUtil;
import com.zensarix.sdk.im.db.module.Group;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.im.services.ImserviceHelp;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.IMIntentUtil;
import com.veldania.priritor.module.JSClick;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.ui.webview.CBaseWebView;
import com.veldania.priritor.ui.webview.JavascriptInterface;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.ImJump2PriritorUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MakeCookie;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

public class SnsDetailMeFragment extends Fragment implements 
      JavascriptInterface.OnJSClickListener, ProgressBarHelper.ProgressBarClickListener {
   /**
    * Arguments key for the address passed to newInstance; despite its name it holds a url.
    */
   private final static String ARG_POSITION="position";
   private static final String Org_Logo = "orglogo";
   private static final String Org_Name = "orgname";
   private static final String Org_Id = "orgid";
   /**
    * Null until onCreateView runs; clickRefresh guards against that.
    */
   CBaseWebView webView;
   ProgressBarHelper pbHelp;
   /**
    * Holds the argument address until the first loadWebViewUrl call, and the rebuilt address from
    * then on. Substring checks in the receiver and onResume read it.
    */
   private String url;
   /**
    * Read in onResume, where a value of 1 causes one reload and is then cleared to 0.
    */
   private int isJsBack;

   private String params;
   /**
    * 机构名
    */
   private String orgname;
   /**
    * 机构logo
    */
   private String orglogo;
   /**
    * 机构id
    */
   private String orgid;
   
   /**
    * Stores the given address in the arguments bundle, which the framework keeps across fragment
    * re-creation.
    */
   public static SnsDetailMeFragment newInstance(String content){
	   SnsDetailMeFragment fragment = new SnsDetailMeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, content);
        fragment.setArguments(args);
        return fragment;
   }
   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       Bundle args = getArguments();
       // Requires arguments to be set, as newInstance does; a missing address leaves url null.
       url = args.getString(ARG_POSITION);
   }
   @Nullable
   @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
       FrameLayout container_webView = new FrameLayout(getActivity());
       container_webView.setLayoutParams(params);
       webView = new CBaseWebView(getActivity());
       webView.setLayoutParams(params);
       View loadingView = inflater.inflate(R.layout.loading, null, false);
       container_webView.addView(webView);
       // Added second, so the loading layout covers the web view; R.id.ll_data_loading is looked
       // up within this frame in onViewCreated.
       container_webView.addView(loadingView);
       return container_webView;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
       super.onViewCreated(view, savedInstanceState);
       webView.setWebSettings2Refresh();
       webView.setOnJSClickListener(this);
       pbHelp = new ProgressBarHelper(getActivity(),view.findViewById(R.id.ll_data_loading));
       // Retry taps on the helper's control are delivered to clickRefresh.
       pbHelp.setProgressBarClickListener(this);
       webView.setmProcess(pbHelp);
       pbHelp.showLoadingUI();
       // Loads before the receiver exists, so only broadcasts sent after this point trigger
       // reloads.
       loadWebViewUrl();
       IntentFilter filter = new IntentFilter();
       filter.addAction("ACTION_UPDATE_CIRCLE_IMGROUP_LIST");
       filter.addAction("com.updatehomeWebview");
       // Registered on the host activity; onDestroy unregisters it.
       getActivity().registerReceiver(myBroadcastReceiver, filter);
   }

    /**
     * Any address set here is replaced on the next loadWebViewUrl call, because that method
     * rebuilds url unconditionally.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 刷新页面
     */
    private void loadWebViewUrl() {
        // Rebuilds url on every call, whatever it held before: cloud host plus ZsorgCli/myzsorg
        // with org alias, user id, version and app id. Because the user id is read on each call, a
        // reload after the user changes picks up the new id.
        url = UrlConfig.getCloudingHost() + "ZsorgCli/myzsorg?org_alias="+ ContextUtil.getAppId(getContext())+"&userid="+ SYUserManager.getInstance().getUserId()+"&pfvc="+ DeviceInfo.getShangmaiVersion()+"&appName="+ AppInfoUtils.getAPPId()+"&hasPic=1&ydytype=1";
        // Cookies are synced for this exact address before it loads.
        MakeCookie.synCookies(getActivity(),url);
        webView.loadUrl(url);
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("ACTION_UPDATE_CIRCLE_IMGROUP_LIST"
                    .equals(action)) {
                long gid = intent.getLongExtra("group_id", 0);
                if (url == null) {
                    return;
                } else if (url.contains("getGroupChatLists")) {
                    webView.reload();
                }
            } else if ("com.updatehomeWebview".equals(intent.getAction())) {
                // Rebuilds the address and re-syncs cookies before loading.
                loadWebViewUrl();
            }
        }
    };

    /**
     * Appends device, client, location and optional session parameters to sb. The first separator
     * depends on url: "…?x=1" gives "&userid=", "…?x=1&" gives "userid=", and an address without
     * "?" gives "?userid=". Location values missing from preferences are written as empty strings.
     * url must be non-null.
     */
    private StringBuilder setParams(StringBuilder sb, User user, boolean isLogin) {
        sb.append(url.contains("?") ? (url.endsWith("&") ? "userid=":"&userid=") : "?userid=");
        sb.append(user != null ? user.userId() : "");
        sb.append("&version=");
        sb.append(DeviceInfo.getFloatVersion());
        sb.append("&anonymous=");
        sb.append(isLogin ? 1 : 0);
        sb.append("&wifi=");
        sb.append(CMainHttp.getInstance().isWifi(getActivity()) ? "1" : "0");
        sb.append("&imei=");
        sb.append(DeviceUtil.getDeviceId(getActivity()));
        sb.append("&appname=");
        sb.append(CommonStringsApi.APP_NAME_SHORT);
        sb.append("&api_appname=");
        sb.append(ContextUtil.getAppId(MainApplication.getInstance()));
        sb.append("&v=");
        sb.append(DeviceInfo.getAppVersion());
        sb.append("&type=");
        sb.append(DeviceInfo.osName);
        sb.append("&lat=");
        sb.append(SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
        sb.append("&long=");
        sb.append(SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
        sb.append("&province=");
        sb.append(SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
        sb.append("&city=");
        sb.append(SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
        // Adds pfAppName only when url does not already contain it, which avoids a duplicate key.
        if(!url.contains("pfAppName")) {
            sb.append("&pfAppName=");
            sb.append(ContextUtil.getAppId(MainApplication.getInstance()));
        }
        // With no user, userid is empty and the token, username and sid fields are left out; sid
        // carries the same token.
        if (user != null) {
            sb.append("&token=");
            sb.append(user.token());
            sb.append("&username=");
            sb.append(user.userName());
            sb.append("&sid=");
            sb.append(user.token());
        }
        return sb;
    }

    @Override
    public void onJSClick(JSClick js) {
        try {
            if (js.isIndexJump) {
                BusinessCommunityActivity.invoke(getContext(), js.projectId, js.image(), js.getSname(), js.getRegion(),"","");
                // With type "close", the host activity finishes right after the community screen
                // is launched.
                if ("close".equals(js.getType())) {
                    getActivity().finish();
                }
                // 判断普通跳转还是群跳转
            } else {
                if (js.isInterestGroup) {
                    if (IntentUtil.isLogin()) {

                        // If the local lookup finds no group, the user goes to the group info
                        // screen by id and name; otherwise straight into the group chat.
                        Group group = ImserviceHelp.getInstance().db_updateGroup(
                                Long.valueOf(js.getInterest_id()));
                        if (group == null) {
                            IMApi.gotoGroupInfoActivity(getActivity(),
                                    Long.valueOf(js.getInterest_id()),
                                    js.getInterest_name());
                        } else {
                            IMIntentUtil.gotoGroupChatActivity(getActivity(),
                                    group, 0);
                        }
                    } else {
                        IntentUtil.goLogin(getActivity(), true);
                    }
                }
                // Called for every tap that is not an index jump, after any interest-group
                // handling above.
                ImJump2PriritorUtil.IMAndWebJump(getActivity(), js,null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The rebuilt address always contains "&userid", so once the first load has run, every
        // resume reloads the page. With isJsBack at 1 as well, it loads twice.
        if (url != null && (url.contains("&userid"))) {
            loadWebViewUrl();
        }
        if (isJsBack == 1) {
            loadWebViewUrl();
            isJsBack = 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onViewCreated.
        getActivity().unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void clickRefresh() {
        if(null != webView) {
            if (url != null)
                loadWebViewUrl();
        }
    }
}
