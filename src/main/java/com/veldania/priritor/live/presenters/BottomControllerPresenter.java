/*
 * Drives the bottom of the live page: an introduction WebView with a retry view, a goods list, an
 * invite button, the chat container and the tab pages held by a PayBottomAdatper. Clicks and
 * pull-to-refresh are not handled here but forwarded as messages to liveMeetingActivity.mHandler.
 * setData may come before or after initDescView, because liveInfo is kept and replayed once the
 * views exist; goodsData is kept for initGoodsView in the same way. setGoodsData and
 * setColumnsList call mAdapter, so setAdapter has to run first.
 */
package com.veldania.priritor.live.presenters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.adapters.LiveMeetingGoodsAdapter;
import com.veldania.priritor.live.adapters.PayBottomAdatper;
import com.veldania.priritor.live.fragment.LiveMeetingChatLayout;
import com.veldania.priritor.live.model.ColumnInfo;
import com.veldania.priritor.live.model.HostShopInfo;
import com.veldania.priritor.live.model.LiveInfoJson;
import com.veldania.priritor.live.utils.Utils;
import com.veldania.priritor.live.views.PayLiveBottomLayout;
import com.veldania.priritor.live.views.customviews.HeaderListView;

import java.util.ArrayList;

/**
 * 直播页底部控制器
 */

public class BottomControllerPresenter implements View.OnClickListener,HeaderListView.OnRefreshListener{

	LiveMeetingPresenter mFatherPresenter;

    private PayBottomAdatper mAdapter;

    public void setAdapter(PayBottomAdatper adapter) {
        this.mAdapter = adapter;
    }

    private PayLiveBottomLayout bottom;
    private final LiveMeetingActivity liveMeetingActivity;

    public BottomControllerPresenter(LiveMeetingPresenter mFatherPresenter,LiveMeetingActivity liveMeetingActivity, PayLiveBottomLayout bottom) {
        this.mFatherPresenter = mFatherPresenter;

        this.bottom = bottom;
        this.liveMeetingActivity = liveMeetingActivity;
    }


    private WebView webDesc;
    private View   descRetryView;
    /**
     * The page stays hidden until it starts, passes 90 percent progress or finishes, unless the
     * retry view is showing. A main-frame error swaps the page for the retry view; subframe errors
     * are ignored, so a failing embedded resource keeps the page.
     */
    public void initDescView(View mDescView){
        webDesc = (WebView) mDescView.findViewById(R.id.bottom_webview);
        webDesc.setVisibility(View.INVISIBLE);
        webDesc.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(descRetryView.getVisibility() == View.VISIBLE){
                    return;
                }
               if(newProgress>90){
                   if(view.getVisibility() != View.VISIBLE){
                       view.setVisibility(View.VISIBLE);
                       descRetryView.setVisibility(View.GONE);
                   }
               }
            }

        });
        webDesc.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url){
                // Keeps every clicked link inside this WebView instead of handing it to another
                // app.
                view.loadUrl(url);
                // 如果不需要其他对点击链接的操作，则返回true
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                descRetryView.setVisibility(View.GONE);
                webDesc.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once an error has shown the retry view, finishing does not bring the page back;
                // only a new page start does.
                if(descRetryView.getVisibility() == View.VISIBLE){
                    return;
                }
                if(descRetryView != null){
                    if(webDesc.getVisibility() != View.VISIBLE)
                        webDesc.setVisibility(View.VISIBLE);
                    descRetryView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                webDesc.setVisibility(View.GONE);
                descRetryView.setVisibility(View.VISIBLE);
            }
        });
        // Looked up before setData below can start a load, since every callback reads this field.
        descRetryView = mDescView.findViewById(R.id.paylive_bottom_webretry);


        initWebview(webDesc);
        inviteView = mDescView.findViewById(R.id.paylive_make_invite);
        inviteView.setOnClickListener(this);

        if(liveInfo!=null)
            setData(liveInfo);

        descRetryView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try{
                    // Retry reloads the current URL; WebView exceptions are swallowed so a tap
                    // cannot crash the page.
                    webDesc.stopLoading();
                    webDesc.clearView();
                    webDesc.loadUrl(webDesc.getUrl());
                }catch (Exception ex){

                }
            }
        });
    }

    /**
     * Same visibility and retry behaviour as initDescView, but for a caller-given view and URL,
     * with the WebView and retry view kept as captured locals rather than fields.
     */
    public void initWebView(View mDescView,String url) {
        final WebView web = (WebView) mDescView.findViewById(R.id.bottom_webview);
        web.setVisibility(View.INVISIBLE);
        final View webRetryViewButton = mDescView.findViewById(R.id.paylive_bottom_webretry);
        web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(webRetryViewButton.getVisibility() == View.VISIBLE){
                    return;
                }
                if(newProgress>90){
                    if(view.getVisibility() != View.VISIBLE){
                        view.setVisibility(View.VISIBLE);
                        webRetryViewButton.setVisibility(View.GONE);
                    }
                }
            }

        });
        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url){
                view.loadUrl(url);
                // 如果不需要其他对点击链接的操作，则返回true
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                webRetryViewButton.setVisibility(View.GONE);
                web.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if(webRetryViewButton.getVisibility() == View.VISIBLE){
                    return;
                }
                if(webRetryViewButton != null){
                    if(web.getVisibility() != View.VISIBLE)
                        web.setVisibility(View.VISIBLE);
                    webRetryViewButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                web.setVisibility(View.GONE);
                webRetryViewButton.setVisibility(View.VISIBLE);
            }
        });
        initWebview(web);
        // Hidden right before loadUrl so the page appears only through the callbacks. The retry
        // view starts INVISIBLE, which the callbacks still treat as not visible.
        web.setVisibility(View.INVISIBLE);
        web.loadUrl(url);

        if(webRetryViewButton != null)
            webRetryViewButton.setVisibility(View.INVISIBLE);
        webRetryViewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                try{
                    web.stopLoading();
                    web.clearView();
                    web.loadUrl(web.getUrl());
                }catch (Exception ex){

                }

            }
        });
    }
    /**
     * Releases the introduction WebView; exceptions are ignored so teardown continues.
     */
    public void onDestroy(){
        WebView web = webDesc;
        try{
            if(web!=null) {
                web.destroy();
            }
        }catch(Exception x){

        }
     }

    private LiveMeetingChatLayout msgContainer;
    public void initLiveView(View mLiveView){
        msgContainer = (LiveMeetingChatLayout) mLiveView.findViewById(R.id.im_msg_container);
        liveMeetingActivity.setMsgContainer(msgContainer);


    }
    /**
     * The adapter is built once, from goodsData if setGoodsData ran earlier, otherwise from an
     * empty list that a later setGoodsData fills.
     */
    public void initGoodsView(View mGoodsView){
        paylive_goods_listview = (HeaderListView) mGoodsView.findViewById(R.id.paylive_goods_listview);
        if(goodsAdapter == null) {
            if (goodsData != null)
                goodsAdapter = new LiveMeetingGoodsAdapter(liveMeetingActivity, goodsData);
            else
                goodsAdapter = new LiveMeetingGoodsAdapter(liveMeetingActivity, new ArrayList<HostShopInfo>());
            paylive_goods_listview.setAdapter(goodsAdapter);
        }
    }

    private HeaderListView paylive_goods_listview;
    private LiveMeetingGoodsAdapter goodsAdapter;
    private View inviteView;

    /**
     * Shared by both WebViews: dark background, JavaScript and script-opened windows on, wide
     * viewport, zoom off, passwords not saved.
     */
    private void initWebview(WebView web) {
        web.setBackgroundColor(Color.parseColor("#1a192e"));
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSavePassword(false);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setCacheMode(1);
    }
    public RelativeLayout getImRootView() {
        return msgContainer;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
        // Every click becomes one HANDLER_EVENT_CODE message carrying the clicked view's id in
        // obj; the activity's handler decides what it means.
        Message msg = Message.obtain(liveMeetingActivity.mHandler, HANDLER_EVENT_CODE);
        msg.obj= v.getId();
        liveMeetingActivity.mHandler.sendMessage(msg);
    }

    public static final int HANDLER_EVENT_CODE = 2333333;
    public static final int HANDLER_EVENT_REFRESH = 2333334;
    private LiveInfoJson liveInfo;
    public void setData(LiveInfoJson liveInfoJson) {
        this.liveInfo = liveInfoJson;

        // The invite view shows only for live mode 3 with view authority 1. Every other case hides
        // it, and nothing happens before initDescView has found the view.
        boolean isCustomer = liveInfoJson.getViewAuthority() == 1;
        int liveMode = liveInfoJson.getLiveMode();
        if(liveMode == 3){
            if(inviteView !=null){
                if(isCustomer){
                    inviteView.setVisibility(View.VISIBLE);
                }else{
                    inviteView.setVisibility(View.GONE);
                }
            }
        }else{
            if(inviteView !=null){
                inviteView.setVisibility(View.GONE);
            }
        }


         // Reloading hides the page and the retry view until the callbacks pick one. Before
         // initDescView, webDesc is null and the load happens through the replay there.
         if(webDesc != null) {
                 webDesc.setVisibility(View.INVISIBLE);
                 webDesc.loadUrl(this.liveInfo.getIntroductionUrl());

                if(descRetryView != null){
                    descRetryView.setVisibility(View.INVISIBLE);
                }
         }
    }

    public void onpageSelected(int position) {
         // Leaving position 0 hides the introduction page. Returning shows it only past 90 percent
         // progress, so a half-loaded page waits for its callbacks.
         if(position!=0){
             try{
                 if(webDesc ==null) return;
                 webDesc.setVisibility(View.INVISIBLE);
             }catch(Exception x){

             }
          }else{
             try{
                 if(webDesc ==null) return;
                 if(webDesc.getProgress()>90)
                 webDesc.setVisibility(View.VISIBLE);
             }catch(Exception x){

             }

         }
    }


    private ArrayList<HostShopInfo> goodsData;

    public ArrayList<HostShopInfo> getGoodsData() {
        return goodsData;
    }

    public void setGoodsData(ArrayList<HostShopInfo> goodsData) {
        // Unchanged data and calls while the activity is absent or finishing are ignored.
        if (Utils.equals(goodsData,this.goodsData))
            return ;

        if (liveMeetingActivity==null || liveMeetingActivity.isFinishing())
            return ;
        this.goodsData = goodsData;
        // A non-empty list marks the goods page present; null or empty removes it.
        if(goodsData!=null && goodsData.size() > 0){
          mAdapter.setHasGoods(true);

            // The field is read when the runnable fires 100 ms later, so a newer list set in
            // between is the one shown. If goodsAdapter doesn't exist yet, initGoodsView picks up
            // goodsData instead.
            bottom.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(goodsAdapter != null) {
                        //设置数据
                        goodsAdapter.setmDatas(BottomControllerPresenter.this.goodsData);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            },100);



        }else{
               mAdapter.removeGoodsPage();
        }
    }


    @Override
    public void onRefresh() {
        // The message has no target of its own and is delivered through the activity's handler as
        // HANDLER_EVENT_REFRESH.
        Message msg = Message.obtain();
        msg.what = HANDLER_EVENT_REFRESH;
        liveMeetingActivity.mHandler.sendMessage(msg);
    }

    public void onRefreshComplete() {

    }

    public void onPageScrolled(int ii){

    }
    /**
     * Builds pages in column order: "h5" and "mallgoods" become type 3 pages with title and URL,
     * and "goods" becomes type 2 with title only. Other categories are dropped. A null list leaves
     * the pages unchanged, while an empty list passes an empty page list.
     */
    public void setColumnsList(ArrayList<ColumnInfo> columnsList) {
        if (columnsList != null) {
            ArrayList<PayBottomAdatper.PageInfo> mTabContents = new ArrayList<>();
            for (ColumnInfo column : columnsList) {

                if (TextUtils.equals("h5", column.getCategory())) {
                    mTabContents.add(new PayBottomAdatper.PageInfo(3, column.getTitle(), column.getUrl()));
                }
                if (TextUtils.equals("goods", column.getCategory())) {
                    mTabContents.add(new PayBottomAdatper.PageInfo(2, column.getTitle()));
                }
                if (TextUtils.equals("mallgoods", column.getCategory())) {
                    mTabContents.add(new PayBottomAdatper.PageInfo(3, column.getTitle(), column.getUrl()));
                }
            }
            mAdapter.setConfigurablePageView(mTabContents);
        }
    }

}
