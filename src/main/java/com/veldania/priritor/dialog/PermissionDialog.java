/*
 * Shows permission explanation dialogs and a chain of point-reward popups over an Activity.
 * showDianbaoDialog explains permissions and then either asks the host activity to request phone
 * state, fine location and external storage write access, or opens a second explanation through
 * show; both dialogs set a shared preference flag when acknowledged. showJFDialog shows the first
 * JFBean of a list. The close button and the claim or jump actions remove that head and call
 * showJFDialog again for the next bean, so the caller's list is consumed in place. Claims go
 * through an appPopSave request, and jumpToModule turns a bean's jump type into a destination.
 */
package com.veldania.priritor.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageLoader;
import com.facebook.drawee.view.ZSImageView;
import com.priritor.business.models.JFBean;
import com.priritor.platform.view.AlxUrlTextView;
import com.priritor.special.activity.MainAppCompatActivity;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.MainActivity;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.CacheUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.ToastUtil;
import com.veldania.priritor.view.YDYCommenDialog;

import java.io.File;
import java.util.ArrayList;

public class PermissionDialog {
    /**
     * Overwritten by every showJFDialog call; the claim callbacks use it for toasts and jumps.
     */
    private Context cxt ;
    YDYCommenDialog dialogView;
    YDYCommenDialog updataDialog;
    /**
     * Set from the head of the list before a claim. The response callbacks read this field rather
     * than the list, and each later showJFDialog call can replace it.
     */
    private JFBean jfBean;
    /**
     * Passed to the host activity's permissionCheck2 together with 200.
     */
    public static String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};//多权限申请

    //说明权限的dialog
    public void showDianbaoDialog(final Activity context, String content, final String nextContent) {
        // Keeps one explanation dialog at a time by dismissing the earlier one. Pressing the
        // refuse button finishes the whole activity.
        if (dialogView != null) {
            dialogView.dismiss();
        }
        dialogView = new YDYCommenDialog(context, R.layout.permission_1_dialog, null);
        dialogView.show();
        AlxUrlTextView contentTv = (AlxUrlTextView) dialogView
                .findViewById(R.id.content_value);
        TextView knowTv = (TextView) dialogView
                .findViewById(R.id.dialog_i_know);
        TextView refuse = (TextView)dialogView.findViewById(R.id.refuse);

        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.finish();
            }
        });


        // Turning off the auto-link mask before setting the text keeps the content from being
        // linkified.
        contentTv.setAutoLinkMask(0);
        contentTv.setText(content);

        // 处理弹出框宽
        WindowManager.LayoutParams attributes = dialogView.getWindow().getAttributes();
        DisplayMetrics metrics = context.getResources()
                .getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Five sevenths of the screen width in integer arithmetic: a width of 1080 px gives 5400 /
        // 7 = 771.
        attributes.width = Math.round(screenWidth * 5 / 7);
        dialogView.getWindow().setAttributes(attributes);

        knowTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty nextContent means the permissions are requested at once, through
                // whichever supported host activity type this is. Otherwise the second dialog is
                // shown instead, and permissionCheck2 is not called from here.
                if (StringUtils.isEmpty(nextContent)) {
                    if(context instanceof MainActivity) {
                        ((MainActivity)context).permissionCheck2(permission,200);
                    }

                    if(context instanceof MainAppCompatActivity) {
                        ((MainAppCompatActivity)context).permissionCheck2(permission,200);
                    }

                } else {
                    show(context,nextContent);
                }

                // The flag is recorded on both paths, before the dialog closes.
                SYSharedPreferences.getInstance().putBoolean("PERMISSION_DIALOG_FLAG",true);
                dialogView.dismiss();
            }
        });
        // Back press cannot close this dialog; the user must pick one of its two buttons.
        dialogView.setCancelable(false);
    }
    //说明权限的第二个dialog
    public void show(Activity context, String content) {
        if (updataDialog != null) {
            updataDialog.dismiss();
        }
        updataDialog = new YDYCommenDialog(context, R.layout.permission_2_dialog, null);
        updataDialog.show();
        WindowManager.LayoutParams attributes = updataDialog.getWindow().getAttributes();
        DisplayMetrics metrics = context.getResources()
                .getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Five sixths of the width, pinned to the bottom: 1080 px gives 900.
        attributes.width = Math.round(screenWidth * 5 / 6);
        attributes.gravity = Gravity.BOTTOM;
        updataDialog.getWindow().setAttributes(attributes);
        TextView knowTv = (TextView) updataDialog
                .findViewById(R.id.dialog_i_know);
        knowTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acknowledging this dialog asks the host activity for its dialog info; it does
                // not request permissions.
                SYSharedPreferences.getInstance().putBoolean("PERMISSION_DIALOG_FLAG",true);
                if(context instanceof MainActivity) {
                    ((MainActivity)context).getDialogInfo();
                }
                if(context instanceof MainAppCompatActivity) {
                    ((MainAppCompatActivity)context).getDialogInfo();
                }
                updataDialog.dismiss();
            }
        });

        TextView contentTv = (TextView) updataDialog
                .findViewById(R.id.content_value);
        // The content is rendered as HTML, unlike the plain text in the first dialog.
        contentTv.setText(Html.fromHtml(content));

        updataDialog.setCancelable(false);
    }

    //弹出积分dialog，关闭后依次弹出列表中的下一个
    public YDYCommenDialog showJFDialog(final Activity context, final String coinName, final ArrayList<JFBean> jfBeans) {
        // Returns the dialog shown for the head of jfBeans, or null for an empty list, in which
        // case nothing is shown.
        cxt = context;
        if(jfBeans.size()==0){
            return null;
        }
        YDYCommenDialog jfdialogView;
        // The image template is used for pop_type "2", and for pop_type "1" with pop_temp "2".
        // Every other combination gets the text template with title, amount, subtitle and coin
        // name.
        if(jfBeans.get(0).getPop_type().equals("2")||(jfBeans.get(0).getPop_type().equals("1")&&jfBeans.get(0).getPop_temp().equals("2"))){
            jfdialogView = new YDYCommenDialog(context, R.layout.jifen_default_dialog, null);
            jfdialogView.show();

            ZSImageView gifImageView = (ZSImageView) jfdialogView.findViewById(R.id.gifView);
            String imgUrl = jfBeans.get(0).getImg_url();

            getGifFormNetWork(context,gifImageView,imgUrl);

            final YDYCommenDialog finalJfdialogView = jfdialogView;

            gifImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // Only the pop_type "1"/pop_temp "2" image claims points on the server, and
                     // it needs a logged-in user; a pop_type "2" image jumps and advances without
                     // a request. A logged-out user is sent to login, and the popup stays.
                     if(jfBeans.get(0).getPop_type().equals("1")&&jfBeans.get(0).getPop_temp().equals("2")){
                         if(IntentUtil.isLogin()){
                             jfBean = jfBeans.get(0);
                             // The request is sent with 100019 and the bean's id. The error
                             // callback is empty, so a failed claim leaves the popup open.
                             CMainHttp.getInstance().appPopSave(100019, new IVolleyResponse() {
                                 @Override
                                 public void onHttpStart(IRequest request) {

                                 }

                                 @Override
                                 public void onHttpError(IRequest request) {

                                 }

                                 @Override
                                 public void onHttpResponse(IRequest request) {
                                    ToastUtil.show(cxt,"积分领取成功");
                                    jumpToModule(cxt,jfBean);
                                     // The head is removed before the recursive call, so that call
                                     // shows the following bean; the next popup appears before
                                     // this one is dismissed.
                                     jfBeans.remove(0);
                                     if(jfBeans.size()==0){
                                         finalJfdialogView.cancel();
                                     }else {
                                         showJFDialog(context,coinName,jfBeans);
                                     }

                                     finalJfdialogView.dismiss();
                                 }
                             },jfBeans.get(0).getId());
                         }else {
                             IntentUtil.gotoLogin(context);
                         }
                     }else {
                         jumpToModule(context,jfBeans.get(0));
                         jfBeans.remove(0);
                         if(jfBeans.size()==0){
                             finalJfdialogView.cancel();
                         }else {
                             showJFDialog(context,coinName,jfBeans);
                         }
                         finalJfdialogView.dismiss();
                     }
                }
            });

        }else {
            jfBean = jfBeans.get(0);
            jfdialogView = new YDYCommenDialog(context, R.layout.jifen_send_dialog, null);
            jfdialogView.show();

            TextView mainTitle = (TextView) jfdialogView.findViewById(R.id.main_title);
            TextView mainValue = (TextView) jfdialogView.findViewById(R.id.jifen_quantity);
            TextView sencodTitle = (TextView) jfdialogView.findViewById(R.id.second_title);
            TextView JFtext = (TextView) jfdialogView.findView(R.id.jifen_text);

            mainTitle.setText(jfBeans.get(0).getTitle());
            mainValue.setText(jfBeans.get(0).getBonuses_amount());
            sencodTitle.setText(jfBeans.get(0).getSub_title());
            JFtext.setText(coinName);

            final YDYCommenDialog finalJfdialogView = jfdialogView;
            RelativeLayout receiveRL = (RelativeLayout)jfdialogView.findViewById(R.id.rl_receive_coin);
            receiveRL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(IntentUtil.isLogin()){
                        // Claiming needs login; a logged-out user goes to the login screen, and
                        // the popup stays open.
                        CMainHttp.getInstance().appPopSave(100019, new IVolleyResponse() {
                            @Override
                            public void onHttpStart(IRequest request) {

                            }

                            @Override
                            public void onHttpError(IRequest request) {

                            }

                            @Override
                            public void onHttpResponse(IRequest request) {
                                ToastUtil.show(cxt,"积分领取成功");
                                Log.i("life","sssssss11111111");
                                // Jump types "1" and "4" open web pages in jumpToModule, so an
                                // empty URL leaves nowhere to go and the popup advances right
                                // after the claim. Otherwise the receive label changes to "use
                                // now", and a second tap jumps and advances.
                                if(jfBean.getJump_type().equals("1")||jfBean.getJump_type().equals("4")){
                                    if(StringUtils.isEmpty(jfBean.getJump_url())){
                                        jfBeans.remove(0);
                                        if(jfBeans.size()==0){
                                            finalJfdialogView.cancel();
                                        }else {
                                            showJFDialog(context,coinName,jfBeans);
                                        }
                                        finalJfdialogView.dismiss();
                                        return;
                                    }
                                }
                                TextView receiveTV = (TextView)finalJfdialogView.findViewById(R.id.tv_receive);
                                receiveTV.setText("立即使用");
                                receiveTV.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                         jumpToModule(cxt,jfBean);
                                        jfBeans.remove(0);
                                        if(jfBeans.size()==0){
                                            finalJfdialogView.cancel();
                                        }else {
                                            showJFDialog(context,coinName,jfBeans);
                                        }
                                        finalJfdialogView.dismiss();

                                    }
                                });
                            }
                        },jfBeans.get(0).getId());
                    }else {
                        IntentUtil.gotoLogin(context);
                    }
                }
            });
        }


        // The close button is wired for both templates; it advances the chain without claiming
        // anything.
        ImageView finalJifenClose = (ImageView)jfdialogView.findViewById(R.id.jifenClose);
        // 处理弹出框宽
        WindowManager.LayoutParams attributes = jfdialogView.getWindow().getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Six sevenths of the width plus 10 px: 1080 px gives 6480 / 7 = 925, then 935.
        attributes.width = Math.round(screenWidth * 6 / 7+10);
        jfdialogView.getWindow().setAttributes(attributes);

        final YDYCommenDialog finalJfdialogView1 = jfdialogView;
        finalJifenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jfBeans.remove(0);
                if(jfBeans.size()==0){
                    finalJfdialogView1.cancel();
                }else {
                    showJFDialog(context,coinName,jfBeans);
                }
                finalJfdialogView1.dismiss();
            }
        });
        // Back press can cancel this popup. No cancel listener is set here, so that path neither
        // removes the head nor shows the next bean.
        jfdialogView.setCancelable(true);

        return jfdialogView;
    }
    private void getGifFormNetWork(Context context, final ZSImageView gifImageView, String mNewsImgUrl) {
        // An empty URL leaves the image view untouched.
        if (StringUtils.isNotEmpty(mNewsImgUrl)) {
            // The cache file is named after the URL's last path segment, e.g. ".../img/coin.gif"
            // gives "coin.gif", so URLs ending in the same segment share one cached file.
            final String[] mSplit = mNewsImgUrl.split("/");

            String mSplitEndString = "";
            if (mSplit.length >= 1) {
                mSplitEndString = mSplit[mSplit.length - 1];
            }

            File cacheFileDir = CacheUtils.getGifFile(context);
            String filePath = cacheFileDir.getAbsolutePath() + "/" + mSplitEndString;
            File filePathFile = new File(filePath);
            // A cached copy is displayed directly, without a network request.
            if (filePathFile != null && filePathFile.exists()) {
                ZSImageLoader.displyGifFromFile(gifImageView, filePathFile.getAbsolutePath());
                gifImageView.invalidate();
            } else {
                // While a download of this URL is already running, the method returns and this
                // view does not get the image.
                if (CMainHttp.getInstance().isRunning(mNewsImgUrl)) {
                    return;
                }
                // Downloads into the gif cache directory. The response is read as the saved file's
                // path and displayed; errors are ignored, so the view stays empty.
                CMainHttp.getInstance().doDownload(120006, cacheFileDir.getAbsolutePath(), mNewsImgUrl, null, new IVolleyResponse() {
                    @Override
                    public void onHttpStart(IRequest request) {

                    }

                    @Override
                    public void onHttpError(IRequest request) {

                    }

                    @Override
                    public void onHttpResponse(IRequest request) {
                        File response = new File(request.getResponse().toString());
                        ZSImageLoader.displyGifFromFile(gifImageView, response.getAbsolutePath());
                    }
                });
            }
        }
    }

    private void jumpToModule(Context context,JFBean bean) {
        int type;
        String typeString  = bean.getJump_type();
        // Jump types "1" to "4" map to cases 0 to 3. Anything else becomes -1, and the method
        // returns without navigating.
        switch (typeString){
            case "1":
                type =0;
                break;
            case "2":
                type =1;
                break;
            case "3":
                type =2;
                break;
            case "4":
                type =3;
                break;
            default :
                type = -1;
                break;
        }

        String title ,url;
        switch (type){
            case 0://商城
                title = "商城";
                url  = bean.getJump_url();
                break;
            case 1://直播
                // Live: the current user's id, name and image are handed to the live SDK before
                // its list opens; this case returns without opening a web page.
                String userId = SYUserManager.getInstance().getUserId();
                String userName = SYUserManager.getInstance().getName();
                String userImage = SYUserManager.getInstance().getImage();
                ZSLiveSDKManager.getInstance().setUserInfo(userId, userName, userImage);
                ZSLiveSDKManager.getInstance().invokeToLiveList(context);
                return;
            case 2://我的钱包
                // The wallet needs login, and logged-out users are sent to login instead. Its URL
                // appends the app id as pfAppName.
                if (PriritorAPIManager.isLogin()) {
                    title = "我的钱包";
                    url = UrlConfig.stbWalletUrl +"?pfAppName=" + ContextUtil.getAppId(MainApplication.getInstance());
                } else {
                    IntentUtil.gotoLogin(context);
                    return;
                }
                break;
            case 3:
                // Type "4" opens the bean's own title and URL.
                title = bean.getTitle();
                url  = bean.getJump_url();
                break;
            default:
                 return;
        }

        // The mall, wallet and type "4" cases all end here, opening a web page with the chosen
        // title and URL.
        IntentUtil.gotoWeb(context, title, url, "interactWeb", 1);

    }



}
