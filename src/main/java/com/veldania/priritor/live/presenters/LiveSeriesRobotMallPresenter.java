/*
 * Drives a live-series detail screen. At construction it takes the series id, list adapter and
 * pull-to-refresh list from the view. It then sends series-detail, follow and series-creation
 * requests through OKhttpHelper, with itself as the IRequst callback. Every reply or failure comes
 * back to onHttpResponse or onHttpError and is routed by request id. List replies either replace
 * the adapter's data or append to it, and the reply status decides whether the callback is asked
 * to create the series or to show the live view. The presenter also builds and caches the share,
 * login-prompt and loading dialogs.
 */
package com.veldania.priritor.live.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.LiveShareAdapter;
import com.veldania.priritor.live.adapters.baseadapter.ListViewAdapter;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveSerieInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveSeriesFocusInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.CreateSeriesRequest;
import com.veldania.priritor.live.net.req.LiveSeriesDetailRequest;
import com.veldania.priritor.live.net.req.LiveSeriesFocusRequest;
import com.veldania.priritor.live.net.req.LiveSybCountRequest;
import com.veldania.priritor.live.net.resp.LiveSeriesListResp;
import com.veldania.priritor.live.presenters.viewinface.LiveRobotMallCallBack;
import com.veldania.priritor.live.presenters.viewinface.LiveSeriesView;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.views.CountdownView;
import com.veldania.priritor.live.views.CustomDialog;
import com.veldania.priritor.live.views.LiveCustomLoading;
import com.veldania.priritor.live.views.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LiveSeriesRobotMallPresenter implements IRequst {


    /**
     * Taken from the view in getInvokeData. setData replaces its contents, and next-page replies
     * are added with addLast.
     */
    private ListViewAdapter adapter;
    /**
     * Read from the view once at construction. It fills both id slots of every detail request,
     * goes into follow requests, and is turned into a string for sharing.
     */
    private long liveSerieId;
    /**
     * Holds only the most recent page received, not everything shown, so the next-page cursor
     * comes from the last item of that page.
     */
    private List<BaseDelegatedMod> liveList;

    /**
     * Overwritten by every list reply. When false, doResponse marks the list footer as done.
     */
    private boolean isHasMore;
    private PullToRefreshListView mRefreshListView;
    private int psize = 10; // 一页显示数量


    /**
     * Overwritten by every list reply and exposed through getFromAppId.
     */
    private String fromAppId;

    /**
     * 关注状态
     */
    private boolean isFocus = false;
    /**
     * Changed from outside only through setLoadMore. The presenter resets it to false whenever a
     * reply or error for request id 10029 arrives.
     */
    private boolean isLoadMore = false;
    /**
     * Built on the first showShareLiveDetail call and reused on every later call.
     */
    private Dialog mShareDlg;


    private Context context;
    private LiveSeriesView liveSeriesView;

    private Float mCurrentLivePrize;//当前价格

    /**
     * Set to false while a sale countdown runs, and to true when it ends or when the sale is
     * already over.
     */
    private boolean hasSaleFinish;
    /**
     * Cleared when request id 1007 returns either a reply or an error.
     */
    private boolean hasSendBuyRequest;
    /**
     * The same ratio is given to the background image and its mask so the two keep matching
     * shapes.
     */
    private double mAspectRatio = 2.5;

    private Dialog progressDialog;
    public static final int GO_TO_PAY = 1;
    public static final String FROM_LIVE_SERIES = "Live_Series";
    private CustomDialog mCustomerDialog;
    private CustomDialog mPayDialog;

    /**
     * Set to true by a list reply whose status is not 1, or by a series-creation reply (id 10051).
     * Nothing in this class sets it back to false.
     */
    private boolean isSeriesExist;

    /**
     * Set from the series info in initHeadView and used as the share title. When it is empty,
     * shareThisLive falls back to a title built from the host name.
     */
    private String mTitle;

    private LiveRobotMallCallBack callBack;

    /**
     * getInvokeData runs here, so the view must already supply its series id, adapter and list
     * view when the presenter is built.
     */
    public LiveSeriesRobotMallPresenter(Context context, LiveSeriesView liveSeriesView, LiveRobotMallCallBack callBack) {
        this.context = context;
        this.liveSeriesView = liveSeriesView;
        this.callBack = callBack;
        getInvokeData();
    }


    public void start(int requestCode) {
        loadData(requestCode);
    }

    public void onResume() {
        // Closes any loading dialog left open, then reloads the first page under id 10028, which
        // replaces the list.
        dismissLoadingDialog();
        start(10028);
    }


    /**
     * @desc 添加关注
     */
    public void getFocusState(int futureForeshow) {
        // The reply (id 10030) goes to ChangeFocusState, which sets the button from the status the
        // server returns rather than from the argument sent.
        LiveSeriesFocusRequest serviceRequest = new LiveSeriesFocusRequest(10030, this);
        serviceRequest.setParams(liveSerieId, futureForeshow);
        OKhttpHelper.getInstance().doRequest(context, serviceRequest);

    }


    private void getInvokeData() {
        // With a null view the id stays 0 and the adapter and list view stay null.
        if (liveSeriesView != null) {
            liveSerieId = liveSeriesView.getLiveSerieId();
            adapter = liveSeriesView.getListViewAdapter();
            mRefreshListView = liveSeriesView.getListView();
        }

    }

    /**
     * @desc 请求数据
     */
    private void loadData(int code) {
        // Ids 10027 and 10028 ask for the first page with a null cursor. Id 10029 sends the sort
        // info of the last item of the previous page so the next page continues after it. Any
        // other code sends nothing.
        switch (code) {
            case 10027:
            case 10028:
                LiveSeriesDetailRequest serviceRequest = new LiveSeriesDetailRequest(code, this);
                serviceRequest.setParams(psize, null, liveSerieId, liveSerieId, "");
                OKhttpHelper.getInstance().doRequest(context, serviceRequest);
                break;
            case 10029:
                LiveSeriesDetailRequest liveSeriesDetailRequest = new LiveSeriesDetailRequest(code, this);
                // If no page has arrived yet, liveList is null and so is the cursor, so this
                // request looks like a first-page request.
                liveSeriesDetailRequest.setParams(psize, getLastSortInfo(liveList), liveSerieId, liveSerieId, "");
                OKhttpHelper.getInstance().doRequest(context, liveSeriesDetailRequest);
                break;
        }
    }

    public boolean isHasMore() {
        return isHasMore;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    private JsonObject getLastSortInfo(List<BaseDelegatedMod> list) {
        // Returns the sort info of the last element when it is one of the four known item types.
        // It returns null for a null or empty list or for any other type.
        if (list == null) return null;
        if (list.size() <= 0) return null;
        BaseDelegatedMod o = list.get(list.size() - 1);
        if (o instanceof LiveListInfo) {
            return ((LiveListInfo) o).getSortInfo();
        } else if (o instanceof LiveStatInfo) {
            return ((LiveStatInfo) o).getSortInfo();
        } else if (o instanceof LiveSeries) {
            return ((LiveSeries) o).getSortInfo();
        } else if (o instanceof ForecastInfo) {
            return ((ForecastInfo) o).getSortInfo();
        } else {
            return null;
        }

    }

    /**
     * @desc 获取最后一条信息
     */
    public JsonObject getLastSortInfo() {
        // Same lookup as the private overload, but run on the adapter's full data. After appends
        // it therefore reflects the last row shown rather than the last page received.
        List<BaseDelegatedMod> liveList = adapter.getDatas();
        if (liveList == null) return null;
        if (liveList.size() <= 0) return null;
        BaseDelegatedMod o = liveList.get(liveList.size() - 1);
        if (o instanceof LiveListInfo) {
            return ((LiveListInfo) o).getSortInfo();
        } else if (o instanceof LiveStatInfo) {
            return ((LiveStatInfo) o).getSortInfo();
        } else if (o instanceof LiveSeries) {
            return ((LiveSeries) o).getSortInfo();
        } else if (o instanceof ForecastInfo) {
            return ((ForecastInfo) o).getSortInfo();
        } else {
            return null;
        }
    }


    @Override
    public void onHttpResponse(BaseRequst requst) {
        switch (requst.getRequestId()) {
            case 10023:
                break;
            // Any non-null reply closes the loading dialog and reloads the first page.
            case 1007:
                hasSendBuyRequest = false;
                if (requst.getBaseResponse() != null) {
                    dismissLoadingDialog();
                    start(10028);
                }
                break;
            case 10028:
            case 10027:
            case 10029:
                // The reply is cast without a null check. liveList and isHasMore are updated
                // before doResponse runs, so its footer checks see the new page.
                LiveSeriesListResp liveSeriesListResp = (LiveSeriesListResp) requst.getBaseResponse();
                List<BaseDelegatedMod> mLiveList = liveSeriesListResp.getLiveList();
                liveList = mLiveList;
                isHasMore = liveSeriesListResp.isHasMore();

                fromAppId = liveSeriesListResp.getFromAppId();

                if (liveSeriesListResp.getLiveNotice() != null) {
                    liveSeriesView.updateHeaderNotice(liveSeriesListResp.getLiveNotice());
                }
                // With status 1 the callback is asked to create the series. The later creation
                // reply (id 10051) ends up in the same state as the else branch below.
                if (liveSeriesListResp.getStatus() == 1) {
                    //此直播系列不存在，调用创建接口
                    callBack.createSeries();

                } else {
                    isSeriesExist = true;
                    callBack.showLiveView();
                }

                // The page is handled whatever the status was, and notifyDataSetChanged then
                // redraws after setData or addLast.
                doResponse(requst.getRequestId(), mLiveList);
                adapter.notifyDataSetChanged();
                break;
            case 10030:
                // Hands the status from the follow reply to ChangeFocusState, which updates the
                // button, the toast and isFocus.
                ChangeFocusState(((LiveSeriesFocusInfo)requst.getBaseResponse()).getUserForeshowStatus());
                break;

            case 10051:
                isSeriesExist = true;
                callBack.showLiveView();
                break;
        }

    }

    public boolean isSeriesExist() {
        return isSeriesExist;
    }

    /**
     * Unlike initHeadView, this also repaints the button background and shows a toast. A status
     * other than 0 or 1 leaves the button and isFocus unchanged.
     */
    private void ChangeFocusState(int userForeshowStatus) {

        if (liveSeriesView == null) return;

        //0-->未关注 1-->已关注
        if (userForeshowStatus == 0) {
            liveSeriesView.getIbFocus().setText("关 注");
            liveSeriesView.getIbFocus().setTextColor(Color.WHITE);
            liveSeriesView.getIbFocus().setBackgroundDrawable(SkinUtils.setNavigatorShape(SkinUtils.getMainColor(context), SkinUtils.getMainColor(context), 10));
            SXBToast.showShort(context, "取消关注成功");
            isFocus = false;
        } else if (userForeshowStatus == 1) {
            liveSeriesView.getIbFocus().setText("已关注");
            liveSeriesView.getIbFocus().setTextColor(Color.WHITE);
            liveSeriesView.getIbFocus().setBackgroundDrawable(SkinUtils.setNavigatorShape(0, SkinUtils.getMainColor(context), 10));
            SXBToast.showShort(context, "关注成功");
            isFocus = true;
        }


    }

    public void doGetCreateMeetSeries(String seriesName, String seriesDesc, String seriesImage) {
        // The reply arrives under id 10051 and marks the series as existing.
        CreateSeriesRequest request = new CreateSeriesRequest(10051, this);
        request.setParams(seriesName, seriesDesc, seriesImage);
        OKhttpHelper.getInstance().doRequest(context, request);
    }

    /**
     * 对应response
     *
     * @param list
     */
    @SuppressWarnings("unchecked")
    private void doResponse(int code, List<BaseDelegatedMod> list) {
        // Id 10028 always replaces the data, and an empty or null page clears the list. Id 10027
        // shows the empty-state view instead and leaves the adapter untouched when the page is
        // null or empty. Id 10029 appends non-empty pages.
        switch (code) {
            case 10028:
                if (!isHasMore) {
                    liveSeriesView.setFootDone();
                }
                setData(list);
                if (mRefreshListView != null) {
                    mRefreshListView.onRefreshComplete();
                }

                break;
            case 10027://新增
                if (!isHasMore) {
                    liveSeriesView.setFootDone();
                }
                if (list == null || list.size() <= 0) {
                    liveSeriesView.showEmptyData();
                    break;
                }
                setData(list);
                liveSeriesView.setLoadDone();
                break;
            case 10029:
                if (!isHasMore) {
                    liveSeriesView.setFootDone();
                }
                if (liveSeriesView != null) {
                    // The footer is marked done after every next-page reply, whether or not more
                    // pages remain.
                    liveSeriesView.setFootDone();
                }
                setLoadMore(false);
                if (list == null || list.size() <= 0) {
                    break;
                }
                adapter.addLast(list);
                break;
        }
    }


    /**
     * 初始化头部视图
     */
    private void initHeadView(LiveSerieInfo back) {
        if (back == null) return;

        if (liveSeriesView == null) return;

        mTitle = back.getTitle();//系列的分享标题
        //是否关注  0-->未关注 1-->已关注
        int userForeshowStatus = back.getUserForeshowStatus();
        // A status other than 0 or 1 leaves the text and isFocus as they were, but the button is
        // still made visible below.
        if (userForeshowStatus == 0) {
            liveSeriesView.getIbFocus().setText("关 注");
            liveSeriesView.getIbFocus().setTextColor(Color.WHITE);
            isFocus = false;
        } else if (userForeshowStatus == 1) {
            liveSeriesView.getIbFocus().setText("已关注");
            liveSeriesView.getIbFocus().setTextColor(Color.WHITE);
            isFocus = true;
        }
        liveSeriesView.getIbFocus().setVisibility(View.VISIBLE);

        //bar title
        liveSeriesView.getBgTitle().setText(back.getTitle());
        //简介
        if (!TextUtils.isEmpty(back.getDescription())) {
            liveSeriesView.getDescribe().setText(back.getDescription());
        } else {
            liveSeriesView.getDescribe().setText("该系列暂无描述信息");
        }
        //直播次数
        liveSeriesView.getCount().setText(context.getString(R.string.series_count, back.getLiveNum()));

        liveSeriesView.getSeriesBg().setAspectRatio((float) mAspectRatio);
        liveSeriesView.getSeriesBg().setImageURL(back.getLiveThumb(), ZSImageOptions.getDefaultConfigList(context, R.drawable.live_gray_holder_shape));

        liveSeriesView.getSeriesImgMask().setAspectRatio((float) mAspectRatio);
        liveSeriesView.getSeriesImgMask().setImageResource(R.drawable.default_live_mask);

    }

    /**
     * @desc 初始化销售界面
     */

    private void initSaleView(final LiveSerieInfo liveSerieInfo) {
        if (liveSerieInfo == null) {
            return;
        }
        if (liveSeriesView == null) return;

        //没有付过钱
        if (liveSerieInfo.getIsCost() && !liveSerieInfo.getIsPaid()) {

            liveSeriesView.getLiveSeriesDetailPayBar().setVisibility(View.VISIBLE);// 显示支付栏

            if (liveSerieInfo.getIsSale()) {//系列直播销售中
                hasSaleFinish = false;

                liveSeriesView.getLayoutSeriesTime().setVisibility(View.VISIBLE);
                CountdownView saleCountdown = liveSeriesView.getSaleCountdown();

                saleCountdown.setStrokeColor("da4644");
                saleCountdown.setTextColor("da4644");
                saleCountdown.setTitle("");
                // The sale end time is in seconds, so it is multiplied by 1000 before the current
                // milliseconds are subtracted. For example, an end of 2,000 s and a current time
                // of 1,500,000 ms leave 500,000 ms.
                saleCountdown.setDownTime(liveSerieInfo.getSaleEndTime() * 1000L - System.currentTimeMillis());
                saleCountdown.startDownTimer();
                saleCountdown.init();

                // When the countdown ends, the bar switches to the same look as the sale-ended
                // branch below: it shows the full price and hides the struck-through price.
                saleCountdown.setDownTimerListener(new CountdownView.OnCountDownTimerListener() {
                    @Override
                    public void onFinish() {
                        hasSaleFinish = true;
                        liveSeriesView.getLayoutSeriesTime().setVisibility(View.GONE);
                        liveSeriesView.getSeriesSalePrice().setText(liveSerieInfo.getRmbPrice() + " 元");
                        liveSeriesView.getSeriesPrice().setVisibility(View.GONE);
                    }
                });

                // During a sale the discounted price string is shown as it is, and the full price
                // is shown with " 元" and struck through.
                liveSeriesView.getSeriesSalePrice().setText(liveSerieInfo.getRmbSalePrice());//RmbSalePrice
                TextView seriesPrice = liveSeriesView.getSeriesPrice();
                seriesPrice.setText(liveSerieInfo.getRmbPrice() + " 元");
                // Strike-through is added to the paint's existing flags.
                seriesPrice.getPaint().setFlags(seriesPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            } else {//销售结束
                hasSaleFinish = true;
                liveSeriesView.getLayoutSeriesTime().setVisibility(View.GONE);
                liveSeriesView.getSeriesSalePrice().setText(liveSerieInfo.getRmbPrice() + " 元");
                liveSeriesView.getSeriesPrice().setVisibility(View.GONE);
            }

        } else {//免费或已经付过钱
            liveSeriesView.getLiveSeriesDetailPayBar().setVisibility(View.GONE);//底部支付栏不显示
        }
    }


    public String getFromAppId() {
        return fromAppId;
    }


    public boolean isFocus() {
        return isFocus;
    }

    private void setData(List<BaseDelegatedMod> list) {
        // A null page becomes an empty list, so the adapter is never handed null.
        if (list == null) {
            list = new ArrayList<>();
        }

        adapter.setData(list);
    }

    /***
     * 显示分享对话框
     */
    public void showShareLiveDetail(final Activity context, final String from) {
        // The dialog and its click listener are built on the first call only. Later calls reuse
        // the Activity and the from value captured at that first call.
        if (mShareDlg == null) {
            mShareDlg = new Dialog(context, R.style.host_info_dlg);
            mShareDlg.setContentView(R.layout.live_share_live_dialog_layout);

            @SuppressWarnings("deprecation")
            Display currentDisplay = context.getWindowManager().getDefaultDisplay();
            Window dlgWindow = mShareDlg.getWindow();
            WindowManager.LayoutParams p = dlgWindow.getAttributes();

            // Bottom gravity and the display's full width make the dialog a full-width sheet at
            // the bottom of the screen.
            dlgWindow.setGravity(Gravity.BOTTOM);
            p.width = currentDisplay.getWidth(); // 宽度设置为屏幕
            mShareDlg.getWindow().setAttributes(p); // 设置生效
            mShareDlg.getWindow().setWindowAnimations(R.style.sharelivedialog);
            GridView gridView = (GridView) mShareDlg.findViewById(R.id.gv_share_live_dialog);
            final LiveShareAdapter cla = new LiveShareAdapter(context);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Without a network the dialog just closes and no share is attempted.
                    if (!NetWorkUtils.isNetworkAvailable(context)) {
                        mShareDlg.dismiss();
                        return;
                    }

                    // 列表位置对应的分享类型
                    int type = -1;
                    // Positions 0 to 3 map to the same numbers, and 4 and 5 map to 11 and 12. Any
                    // other position passes -1.
                    switch (position) {
                        case 0:
                            type = 0;
                            break;
                        case 1:
                            type = 1;
                            break;
                        case 2:
                            type = 2;
                            break;
                        case 3:
                            type = 3;
                            break;
                        case 4:
                            type = 11;
                            break;
                        case 5:
                            type = 12;
                            break;
                    }
                    shareThisLive(context, type, mTitle, from, liveSerieId + "");
                    mShareDlg.dismiss();
                }
            });
            gridView.setAdapter(cla);
        }

        mShareDlg.show();
    }


    /**
     * @desc 未登录弹出框
     */
    public void showTouristLoginDialog() {
        // The cancel button is wired only when the dialog is first built, while the message and
        // the confirm button are set again on every call.
        if (mCustomerDialog == null) {
            mCustomerDialog = new CustomDialog(context, R.layout.live_dialog);
            Button cancel = (Button) mCustomerDialog.findViewById(R.id.dialog_cancel);

            mCustomerDialog.setCanceledOnTouchOutside(false);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    mCustomerDialog.dismiss();
                }
            });
        }

        ((TextView) mCustomerDialog.findViewById(R.id.dialog_message_info)).setText(context.getResources().getString(R.string.live_tourist_login_dialog));

        Button sure = (Button) mCustomerDialog.findViewById(R.id.dialog_confirm);
        sure.setText(R.string.btn_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The double negation means the login starts only when a network is available. The
                // dialog is dismissed in either case.
                if (!(!NetWorkUtils.isNetworkAvailable(context))) {
                    LiveServicesHelper.doPriritorLogin(context);
                }

                mCustomerDialog.dismiss();
            }
        });
        mCustomerDialog.show();
    }


    public void shareThisLive(Activity context, int shareSourceType, String title, String sceneId, String liveId) {
        // Picks one of two content strings by whether the current millisecond time is even or odd.
        String content = System.currentTimeMillis() % 2 == 0 ? "" + context.getString(R.string.live_share_content1) : "" + context.getString(R.string.live_share_content2);//随机

        // When the title is empty, both the title and the content switch to the host-name variant.
        if (TextUtils.isEmpty(title)) {
            title = CurLiveInfo.getHostName() + " " + context.getString(R.string.live_share_title);
            content = context.getString(R.string.live_share_content3);
        }
    }


    @Override
    public void onHttpError(BaseRequst requst) {
        // Id 10027 falls through into 10028. With a non-null list view it therefore calls
        // onRefreshComplete twice and also shows the empty-state view.
        switch (requst.getRequestId()) {
            case 10027:
                if (mRefreshListView != null) {
                    mRefreshListView.onRefreshComplete();

                    liveSeriesView.showEmptyData();
                }
                // 继续执行下一分支
            case 10028:
                if (mRefreshListView != null) {
                    mRefreshListView.onRefreshComplete();
                }
                break;
            // Clears the footer and the load-more flag so the list can try the next page again.
            case 10029:
                if (liveSeriesView != null) {
                    liveSeriesView.setFootDone();
                }
                setLoadMore(false);
                break;
            case 10030:
                SXBToast.showShort(context, context.getString(R.string.network_error));
                break;
            case 1007:
                try {
                    // Any exception here, such as a missing response, is swallowed. The toast is
                    // skipped when the head status is 700, and the loading dialog and the flag are
                    // reset either way.
                    if (requst.getBaseResponse().getHeadStatus() != 700) {
                        SXBToast.showShort(context, "购买专辑失败");
                    }
                } catch (Exception e) {
                }
                dismissLoadingDialog();
                hasSendBuyRequest = false;
                break;
        }
    }


    private void requestSybCount() {
        // Sends the current user's id. The reply, id 10023, is ignored in onHttpResponse.
        LiveSybCountRequest serviceRequest = new LiveSybCountRequest(10023, this);
        serviceRequest.setParams(MySelfInfo.getInstance().getId());
        OKhttpHelper.getInstance().doRequest(context, serviceRequest);
    }


    public void showLoadingDialog() {

        // Built once and made non-cancelable by back press or an outside touch, so only
        // dismissLoadingDialog closes it.
        if (progressDialog == null) {

            progressDialog = new Dialog(context, R.style.live_dialog_style);

            LiveCustomLoading liveCustomLoading = new LiveCustomLoading(context, R.color.transparent);

            progressDialog.setContentView(liveCustomLoading);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();

    }

    private void dismissLoadingDialog() {

        // The isShowing check makes extra calls harmless, for example from both a reply and
        // onResume.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void goToBuySeries() {
    }


}
