/*
 * Drives a live-series detail screen: it pulls the series id, list adapter and pull-to-refresh
 * list from a LiveSeriesView, sends detail, follow and purchase requests, and receives every
 * result through the IRequst callbacks keyed by request id. Detail responses (10027 first load,
 * 10028 refresh, 10029 next page) fill the header, the sale bar and the adapter, while follow
 * (10030) and buy (1007) responses update the follow button or trigger a reload. Share, login, pay
 * and loading dialogs are each built lazily once and then reused. Going to the external pay flow
 * sets a flag so that the next onResume dismisses the loading dialog and refreshes the detail.
 */
package com.veldania.priritor.live.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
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
import android.widget.Toast;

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
import com.veldania.priritor.live.model.LiveShareInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LivePayliveRequest;
import com.veldania.priritor.live.net.req.LiveSeriesDetailRequest;
import com.veldania.priritor.live.net.req.LiveSeriesFocusRequest;
import com.veldania.priritor.live.net.req.LiveSybCountRequest;
import com.veldania.priritor.live.net.resp.LiveSeriesListResp;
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

/**
 * 直播系列presenter
 * 指定view 和 adapter
 * 指定相应数据
 */
public class LiveSeriesPresenter implements IRequst {


    public static final int GO_TO_PAY = 1;
    public static final String FROM_LIVE_SERIES = "Live_Series";
    /**
     * Used for requests, string lookups and the lazily built dialogs; the share dialog instead
     * uses the Activity passed to it.
     */
    private Context context;
    /**
     * Taken from the latest detail response and forwarded to the mixed-pay call in GotoPay.
     */
    private String fromAppId;
    /**
     * Replaced by each detail response with that response's page, so it holds only the most
     * recently received items, not the whole list.
     */
    private List<BaseDelegatedMod> liveList;
    private ListViewAdapter adapter;
    private PullToRefreshListView mRefreshListView;
    /**
     * Copied from the view once at construction and used by every detail, follow and share call.
     */
    private long liveSerieId;
    /**
     * Whether the server reported more pages in the last detail response.
     */
    private boolean isHasMore;
    private LiveSeriesView liveSeriesView;
    /**
     * True once the promotion has ended or was never running; goToBuySeries then charges the
     * regular price instead of the sale price.
     */
    private boolean hasSaleFinish;
    /**
     * Page size sent with every detail request.
     */
    private int psize = 10;
    private Dialog progressDialog;
    /**
     * Guards doPayLiveRequest against a second order while one is pending; cleared when the 1007
     * response or error arrives.
     */
    private boolean hasSendBuyRequest;
    /**
     * Mirrors the follow state last shown on the button, set only for states 0 and 1.
     */
    private boolean isFocus = false;
    /**
     * Set by the caller when a next-page load starts and reset when that load succeeds or fails.
     */
    private boolean isLoadMore = false;
    /**
     * Width-to-height ratio of 5 to 2, that is 2.5, applied to both the header image and its mask.
     */
    private double mAspectRatio = 5 / 2.0;
    /**
     * Set by GotoPay before leaving for payment; onResume uses it to refresh once on return.
     */
    private boolean GoToBugTag = false;
    /**
     * Series title from the last header update, reused as the pay dialog title and the share
     * title.
     */
    private String mTitle;
    /**
     * Tourist login dialog, built on first use and reused.
     */
    private CustomDialog mCustomerDialog;
    /**
     * Price chosen by goToBuySeries, read by the pay dialog and its confirm button.
     */
    private Float mCurrentLivePrize;
    private CustomDialog mPayDialog;
    private Dialog mShareDlg;
    /**
     * Series info from the last detail response; the buy, pay and share paths read it.
     */
    private LiveSerieInfo mLiveSerieInfo;
    /**
     * Sent with every detail request and with share and pay calls, so it should be set before
     * start is called.
     */
    private String org_alias;
    private String share_app_name;
    private String share_userid;

    /**
     * Reads id, adapter and list view from the view right away, so the view must already be able
     * to supply them.
     */
    public LiveSeriesPresenter(Context context, LiveSeriesView liveSeriesView) {
        this.context = context;
        this.liveSeriesView = liveSeriesView;
        getInvokeData();
    }

    /**
     * Stores the sharing context; org_alias also goes into every later detail request, and
     * share_userid is used only when going to pay.
     */
    public void setShareLiveInfo(String org_alias, String share_app_name, String share_userid) {
        this.org_alias = org_alias;
        this.share_app_name = share_app_name;
        this.share_userid = share_userid;
    }

    /**
     * Accepts 10027, 10028 or 10029; any other id sends nothing.
     */
    public void start(int requestId) {
        loadData(requestId);
    }


    /**
     * Fires only after GotoPay: it hides the loading dialog, asks for a fresh detail with 10028
     * and clears the flag so the refresh runs once per trip to payment.
     */
    public void onResume() {
        if (GoToBugTag) {
            dismissLoadingDialog();
            start(10028);
            GoToBugTag = false;
        }
    }

    /**
     * 关注或取消关注
     *
     * @param type
     */
    public void getFocusState(int type) {
        // The follow request uses id 10030, so the reply reaches ChangeFocusState through
        // onHttpResponse; type is passed to the server as given.
        LiveSeriesFocusRequest request = new LiveSeriesFocusRequest(10030, this);
        request.setParams(liveSerieId, type);
        OKhttpHelper.getInstance().doRequest(context, request);
    }

    private void getInvokeData() {

        // With no view the id stays 0 and the adapter and list stay null.
        if (liveSeriesView != null) {
            liveSerieId = liveSeriesView.getLiveSerieId();
            adapter = liveSeriesView.getListViewAdapter();
            mRefreshListView = liveSeriesView.getListView();
        }
    }


    private void loadData(int requestID) {
        LiveSeriesDetailRequest request;
        switch (requestID) {
            // First load and refresh both send null sort info, asking the server for the first
            // page.
            case 10027:
            case 10028:
                request = new LiveSeriesDetailRequest(requestID, this);
                request.setParams(psize, null, liveSerieId, org_alias);
                OKhttpHelper.getInstance().doRequest(context, request);
                break;
            case 10029:
                request = new LiveSeriesDetailRequest(requestID, this);
                // The paging key comes from the last item of liveList, the page received most
                // recently, which is also the tail of the adapter when pages arrive in order.
                request.setParams(psize, getLastSortInfo(liveList), liveSerieId, org_alias);
                OKhttpHelper.getInstance().doRequest(context, request);
                break;
            default:
                break;
        }
    }


    public boolean isHasMore() {
        return isHasMore;
    }

    public boolean isLoadMore() {

        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }


    /**
     * 加载更多时用到
     * 获取最后的排序信息
     *
     * @param list
     * @return
     */
    private JsonObject getLastSortInfo(List<BaseDelegatedMod> list) {
        // Returns null for a null or empty list, or when the last item is not one of the four
        // types that carry sort info.
        if (null == list)
            return null;
        if (list.size() <= 0)
            return null;
        BaseDelegatedMod info = list.get(list.size() - 1);
        if (info instanceof LiveListInfo) {
            return ((LiveListInfo) info).getSortInfo();
        } else if (info instanceof LiveStatInfo) {
            return ((LiveStatInfo) info).getSortInfo();
        } else if (info instanceof LiveSeries) {
            return ((LiveSeries) info).getSortInfo();
        } else if (info instanceof ForecastInfo) {
            return ((ForecastInfo) info).getSortInfo();
        }
        return null;
    }

    /**
     * 获取列表最后的排序信息
     *
     * @return
     */
    public JsonObject getLastSortInfo() {
        // Unlike the private overload, this reads the adapter's full data, so after several pages
        // it still gives the sort info of the last item shown.
        List<BaseDelegatedMod> list = adapter.getDatas();
        if (null == list)
            return null;
        if (list.size() <= 0)
            return null;
        BaseDelegatedMod info = list.get(list.size() - 1);
        if (info instanceof LiveListInfo) {
            return ((LiveListInfo) info).getSortInfo();
        } else if (info instanceof LiveStatInfo) {
            return ((LiveStatInfo) info).getSortInfo();
        } else if (info instanceof LiveSeries) {
            return ((LiveSeries) info).getSortInfo();
        } else if (info instanceof ForecastInfo) {
            return ((ForecastInfo) info).getSortInfo();
        }
        return null;
    }


    /**
     * Every request this class sends names it as callback, so the switch on request id routes each
     * reply to its handler.
     */
    @Override
    public void onHttpResponse(BaseRequst t) {
        int tag = t.getRequestId();
        switch (tag) {
            case 10027:
            case 10028:
            case 10029: {
                LiveSeriesListResp resp = (LiveSeriesListResp) t.getBaseResponse();
                // The field is overwritten before doResponse runs, which is what later load-more
                // requests page from.
                liveList = resp.getLiveList();
                isHasMore = resp.isHasMore();
                fromAppId = resp.getFromAppId();
                // 处理回调
                doResponse(t.getRequestId(), liveList, resp.getLiveSerieInfo());
                // Runs after all three detail cases, including the append for 10029.
                adapter.notifyDataSetChanged();
                break;

            }
            case 10023: {

                break;
            }
            case 10030: {
                // The server's new follow state drives the button, not the type that was sent.
                LiveSeriesFocusInfo foucsState = (LiveSeriesFocusInfo) t.getBaseResponse();
                ChangeFocusState(foucsState.getUserForeshowStatus());   //设置状态
                break;
            }

            case 1007:
                // The guard is cleared on any 1007 reply; only a non-null body also hides the
                // loading dialog and reloads the series so the paid state shows.
                hasSendBuyRequest = false;
                if (t.getBaseResponse() != null) {
                    dismissLoadingDialog();
                    start(10028);
                }
                break;
        }
    }

    /**
     * 改变关注状态
     *
     * @param userForeshowStatus
     */
    private void ChangeFocusState(int userForeshowStatus) {
        // Only states 0 (not followed) and 1 (followed) change the button; other values leave it
        // and the toast untouched.
        if (null == liveSeriesView)
            return;
        if (userForeshowStatus == 0) {  //取消关注
            liveSeriesView.getIbFocus().setText("关 注");
            liveSeriesView.getIbFocus().setTextColor(Color.WHITE);
            // Both states take their shape from SkinUtils with the skin's main colour, but with
            // different first arguments, so the followed button looks different from the follow
            // prompt.
            liveSeriesView.getIbFocus().setBackgroundDrawable(SkinUtils.setNavigatorShape
                    (SkinUtils.getMainColor(context), SkinUtils.getMainColor(context), 10));
            SXBToast.showShort(context, "取消关注成功");
            isFocus = false;
        } else if (userForeshowStatus == 1) {   //关注
            liveSeriesView.getIbFocus().setText("已关注");
            liveSeriesView.getIbFocus().setTextColor(Color.WHITE);
            liveSeriesView.getIbFocus().setBackgroundDrawable(SkinUtils.setNavigatorShape(0, SkinUtils.getMainColor(context), 10));
            SXBToast.showShort(context, "关注成功");
            isFocus = true;
        }
    }

    /**
     * 请求成功回调方法
     *
     * @param requestID    10027为首页直播列表
     *                     10028为刷新直播列表
     *                     10029为加载更多
     * @param liveList     直播列表数据
     * @param mLiveSerieInfo 直播系列的总信息 包含banner图（可能）
     */
    private void doResponse(int requestID, List<BaseDelegatedMod> liveList, LiveSerieInfo mLiveSerieInfo) {
        // Stored even when null, so a reply without series info clears what the buy and share
        // paths rely on.
        this.mLiveSerieInfo = mLiveSerieInfo;
        switch (requestID) {
            case 10027: {
                if (!this.isHasMore) {
                    this.liveSeriesView.setFootDone();
                }
                // The first load fills the screen when the list is non-null and either has items
                // or the series has a thumbnail; a null list, or an empty one with no thumbnail,
                // shows the empty state instead.
                if (liveList != null && (liveList.size() > 0 || (mLiveSerieInfo != null && mLiveSerieInfo.getLiveThumb() != null))) {
                    initHeadView(mLiveSerieInfo);
                    initSaleView(mLiveSerieInfo);
                    setData(liveList);
                    this.liveSeriesView.setLoadDone();
                } else {
                    this.liveSeriesView.showEmptyData();
                }
                break;
            }
            case 10028: {
                if (!this.isHasMore) {
                    this.liveSeriesView.setFootDone();
                }
                // A refresh replaces header, sale bar and list data without the emptiness check,
                // and a null list becomes an empty one in setData.
                initHeadView(mLiveSerieInfo);
                initSaleView(mLiveSerieInfo);
                setData(liveList);

                if (this.mRefreshListView != null) {
                    this.mRefreshListView.onRefreshComplete();
                }
                break;
            }
            case 10029: {
                if (!this.isHasMore) {
                    this.liveSeriesView.setFootDone();
                }

                // The footer is marked done whether or not more pages remain.
                if (liveSeriesView != null)
                    liveSeriesView.setFootDone();

                setLoadMore(false);
                if (liveList != null && liveList.size() > 0) {
                    // Pages are appended rather than replaced; an empty or null page adds nothing.
                    adapter.addLast(liveList);
                }
                break;
            }
        }
    }

    /**
     * 初始化头部
     *
     * @param headInfo
     */
    private void initHeadView(LiveSerieInfo headInfo) {
        // Returns early without a header or view, leaving mTitle and the follow button as they
        // were.
        if (headInfo == null)
            return;
        if (null == liveSeriesView)
            return;
        mTitle = headInfo.getTitle();
        int foucsState = headInfo.getUserForeshowStatus();
        // Unlike ChangeFocusState, this sets only text and colour and shows no toast, since it
        // reflects loaded state rather than a user action.
        if (foucsState == 0) { //取消关注
            liveSeriesView.getIbFocus().setText("关 注");
            liveSeriesView.getIbFocus().setTextColor(Color.WHITE);
            isFocus = false;
        } else if (foucsState == 1) { //关注
            liveSeriesView.getIbFocus().setText("已关注");
            liveSeriesView.getIbFocus().setTextColor(Color.WHITE);
            isFocus = true;
        }
        liveSeriesView.getIbFocus().setVisibility(View.VISIBLE);

        liveSeriesView.getBgTitle().setText(headInfo.getTitle());
        if (!TextUtils.isEmpty(headInfo.getDescription())) {
            liveSeriesView.getDescribe().setText(headInfo.getDescription());
        } else {
            // Fallback text when the server sends a null or empty description.
            liveSeriesView.getDescribe().setText("该系列暂无描述信息");
        }

        liveSeriesView.getCount().setText(context.getString(R.string.series_count, headInfo.getLiveNum()));
        // Both header image and mask get the same 2.5 ratio so the mask covers the image exactly.
        liveSeriesView.getSeriesBg().setAspectRatio((float) mAspectRatio);
        liveSeriesView.getSeriesBg().setImageURL(headInfo.getLiveThumb(),
                ZSImageOptions.getDefaultConfigList(context, R.drawable.live_gray_holder_shape));


        liveSeriesView.getSeriesImgMask().setAspectRatio((float) mAspectRatio);
        liveSeriesView.getSeriesImgMask().setImageResource(R.drawable.default_live_mask);
    }


    /**
     * 初始化售卖
     */
    private void initSaleView(final LiveSerieInfo liveSerieInfo) {
        if (liveSerieInfo == null)
            return;
        if (null == liveSeriesView)
            return;
        boolean isCost = liveSerieInfo.getIsCost();
        boolean isPaid = liveSerieInfo.getIsPaid();
        // The pay bar shows only for a paid series the user has not bought yet; free or bought
        // series hide it.
        if (isCost && !isPaid) {  //收费且未购买
            liveSeriesView.getLiveSeriesDetailPayBar().setVisibility(View.VISIBLE);

            boolean isSale = liveSerieInfo.getIsSale();
            if (isSale) {     //促销中
                hasSaleFinish = false;
                liveSeriesView.getLayoutSeriesTime().setVisibility(View.VISIBLE);
                final CountdownView saleCountdown = liveSeriesView.getSaleCountdown();

                saleCountdown.setStrokeColor("da4644");
                saleCountdown.setTextColor("da4644");
                saleCountdown.setTitle("");
                // The end time is multiplied by 1000, so it is read as seconds while the current
                // time is in milliseconds; an end 600 seconds away gives 600000 ms.
                saleCountdown.setDownTime(liveSerieInfo.getSaleEndTime() * 1000L - System.currentTimeMillis());
                saleCountdown.startDownTimer();
                saleCountdown.init();

                // When the countdown ends the screen switches to the regular-price layout and
                // hasSaleFinish lets a later purchase charge the regular price.
                saleCountdown.setDownTimerListener(new CountdownView.OnCountDownTimerListener() {
                    @Override
                    public void onFinish() {
                        hasSaleFinish = true;
                        liveSeriesView.getLayoutSeriesTime().setVisibility(View.GONE);
                        liveSeriesView.getSeriesSalePrice().setText(liveSerieInfo.getRmbPrice() + " 元");
                        liveSeriesView.getSeriesPrice().setVisibility(View.GONE);
                    }
                });

                liveSeriesView.getSeriesSalePrice().setText(liveSerieInfo.getRmbSalePrice());
                TextView price = liveSeriesView.getSeriesPrice();
                price.setText(liveSerieInfo.getRmbPrice() + " 元");
                // The regular price is shown struck through beside the sale price while the
                // promotion runs.
                price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {  //促销结束
                // No promotion: only the regular price is shown and purchases charge it.
                hasSaleFinish = true;
                liveSeriesView.getLayoutSeriesTime().setVisibility(View.GONE);
                liveSeriesView.getSeriesSalePrice().setText(liveSerieInfo.getRmbPrice() + " 元");
                liveSeriesView.getSeriesPrice().setVisibility(View.GONE);
            }
        } else {
            liveSeriesView.getLiveSeriesDetailPayBar().setVisibility(View.GONE);
        }
    }

    public String getFromAppId() {
        return fromAppId;
    }

    public boolean isFocus() {
        return isFocus;
    }

    /**
     * 设置首页数据
     *
     * @param data
     */
    private void setData(List<BaseDelegatedMod> data) {
        // Null becomes an empty list, so the adapter is cleared instead of kept.
        if (data == null) {
            data = new ArrayList<BaseDelegatedMod>();
        }
        adapter.setData(data);
    }

    /**
     * 展示分享对话框
     *
     * @param act
     * @param from
     */
    public void showShareLiveDetail(final Activity act, final String from) {
        // The dialog and its click handler are built only on the first call, so later calls reuse
        // the Activity and from value captured then.
        if (mShareDlg == null) {
            mShareDlg = new Dialog(act, R.style.host_info_dlg);
            mShareDlg.setContentView(R.layout.live_share_live_dialog_layout);
            WindowManager wm = act.getWindowManager();
            Display d = wm.getDefaultDisplay(); // 为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = mShareDlg.getWindow().getAttributes(); // 获取对话框当前的参数值
            Window window = mShareDlg.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // The dialog spans the full display width and sits at the bottom edge.
            p.width = d.getWidth();

            mShareDlg.getWindow().setAttributes(p);
            mShareDlg.getWindow().setWindowAnimations(R.style.sharelivedialog);
            GridView gv_share = (GridView) mShareDlg.findViewById(R.id.gv_share_live_dialog);
            LiveShareAdapter adapterShare = new LiveShareAdapter(act);
            gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Without a network the dialog just closes and nothing is shared.
                    if (!NetWorkUtils.isNetworkAvailable(act)) {
                        mShareDlg.dismiss();
                    } else {
                        // Grid positions 0 to 3 map to the same share type, 4 to 11 and 5 to 12;
                        // any other position keeps -1.
                        int shareType = -1;
                        switch (position) {
                            case 0:
                                shareType = 0;
                                break;
                            case 1: {
                                shareType = 1;
                                break;
                            }
                            case 2: {
                                shareType = 2;
                                break;
                            }
                            case 3: {
                                shareType = 3;
                                break;
                            }
                            case 4: {
                                shareType = 11;
                                break;
                            }
                            case 5: {
                                shareType = 12;
                                break;
                            }
                        }
                        // The series id is passed as text and the title is the one from the last
                        // header update.
                        shareThisLive(act, shareType, mTitle, from, liveSerieId + "");
                        mShareDlg.dismiss();
                    }
                }
            });
            gv_share.setAdapter(adapterShare);
        }
        mShareDlg.show();
    }

    /**
     * 提示游客未登录
     */
    public void showTouristLoginDialog() {
        // Only the dialog and its cancel button are set up once; message text and confirm handler
        // are reset on every call.
        if (mCustomerDialog == null) {
            mCustomerDialog = new CustomDialog(context, R.layout.live_dialog);
            Button btn_cancel = (Button) mCustomerDialog.findViewById(R.id.dialog_cancel);
            mCustomerDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不消失
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomerDialog.dismiss();
                }
            });

        }
        String string = context.getResources().getString(R.string.live_tourist_login_dialog);
        TextView tv_info = (TextView) mCustomerDialog.findViewById(R.id.dialog_message_info);
        tv_info.setText(string);
        Button btn_sure = (Button) mCustomerDialog.findViewById(R.id.dialog_confirm);
        btn_sure.setText(R.string.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the confirm button only closes the dialog; otherwise it starts
                // login first.
                if (!NetWorkUtils.isNetworkAvailable(context)) {
                    mCustomerDialog.dismiss();
                } else {
                    LiveServicesHelper.doPriritorLogin(context);
                    mCustomerDialog.dismiss();
                }
            }
        });

        mCustomerDialog.show();
    }


    /**
     * 分享
     *
     * @param act
     * @param shareType
     * @param title
     * @param from          FROM_LIVE_SERIES
     * @param object        系列id
     */
    public void shareThisLive(Activity act, int shareType, String title, String from, String object) {
        String content = "";
        // Picks one of two share texts depending on whether the current millisecond count is even
        // or odd.
        if (System.currentTimeMillis() % 2 == 0) {
            content = "" + act.getString(R.string.live_share_content1);
        } else {
            content = "" + act.getString(R.string.live_share_content2);
        }
        String myTitle = title;
        // With no series title, the host name plus a fixed suffix becomes the title and a third
        // text replaces the content.
        if (TextUtils.isEmpty(title)) {
            myTitle = CurLiveInfo.getHostName() + " " + act.getString(R.string.live_share_title);
            content = act.getString(R.string.live_share_content3);
        }

        // Reads the short URL and thumbnail from mLiveSerieInfo, so it expects a detail response
        // to have arrived.
        LiveShareInfo shareInfo = new LiveShareInfo(shareType, CurLiveInfo
                .getHostID(), CurLiveInfo.getHostName(), CurLiveInfo
                .getLiveId(), object, myTitle, content, mLiveSerieInfo.getShortUrl(),
                mLiveSerieInfo.getLiveThumb(), from, 0, MySelfInfo.getInstance().getId(), CurLiveInfo.getRoomNum(), org_alias, share_app_name);
        LiveServicesHelper.doShare(shareInfo);
    }

    @Override
    public void onHttpError(BaseRequst t) {
        int tag = t.getRequestId();
        switch (tag) {
            // This case has no break, so after showing the empty state a failed first load also
            // runs the refresh-failure step below.
            case 10027:
                // 首页加载失败
                if (mRefreshListView != null) {
                    this.mRefreshListView.onRefreshComplete();
                    this.liveSeriesView.showEmptyData();
                }
            case 10028: {
                // 刷新失败
                if (mRefreshListView != null) {
                    this.mRefreshListView.onRefreshComplete();
                }
                break;
            }
            // A failed page load still marks the footer done and clears the load-more flag, so
            // paging does not stay busy.
            case 10029:
                if (liveSeriesView != null)
                    liveSeriesView.setFootDone();
                setLoadMore(false);
                break;
            case 10030:
                // 关注请求失败
                SXBToast.showShort(context, context.getString(R.string.network_error));
                break;
            case 1007: {  //购买失败
                try {
                    // No toast for head status 700; any exception while reading the response is
                    // ignored so the cleanup below still runs.
                    if (t.getBaseResponse().getHeadStatus() != 700) {
                        SXBToast.showShort(context, "购买专辑失败");
                    }
                } catch (Exception e) {
                }
                dismissLoadingDialog();
                // Clearing the guard allows the user to try buying again.
                hasSendBuyRequest = false;
                break;
            }
        }
    }

    /**
     * 请求sayue币数量
     */
    private void requestSybCount() {
        // Uses id 10023, whose reply onHttpResponse receives without acting on it.
        LiveSybCountRequest request = new LiveSybCountRequest(10023, this);
        request.setParams(MySelfInfo.getInstance().getId());
        OKhttpHelper.getInstance().doRequest(context, request);
    }

    /**
     * Does nothing until series info has loaded.
     */
    public void goToBuySeries() {
        //点击购买 获取当前价格
        if (mLiveSerieInfo == null)
            return;
        mCurrentLivePrize = 0f;
        // Chooses the sale price while the promotion runs and the regular price once it has ended,
        // converting the chosen price to a Float.
        mCurrentLivePrize = Float.valueOf(!hasSaleFinish ? mLiveSerieInfo.getRmbSalePrice() : mLiveSerieInfo.getRmbPrice());
        showPayDialog();
    }

    public void showLoadingDialog() {
        // Built once with a transparent custom loading view; it cannot be cancelled by back or
        // outside touch, so it closes only through dismissLoadingDialog.
        if (progressDialog == null) {
            progressDialog = new Dialog(context, R.style.live_dialog_style);
            LiveCustomLoading loading = new LiveCustomLoading(context, R.color.transparent);
            progressDialog.setContentView(loading);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    /**
     * Safe to call when the dialog was never created or is already hidden.
     */
    private void dismissLoadingDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 请求下单
     *
     * @param price
     */
    public void doPayLiveRequest(int price) {
        //发起下单请求
        if (hasSendBuyRequest) {
            SXBToast.makeText(context, "请稍后，正在购买中", Toast.LENGTH_SHORT).show();
            return;
        }
        hasSendBuyRequest = true;
        LivePayliveRequest request = new LivePayliveRequest(
                1007, this);
        // The price is sent as text, together with the buyer's nickname and id and the series id,
        // title, sale flag and app account from the last detail response.
        request.setParams(MySelfInfo.getInstance().getNickname(), mLiveSerieInfo.getTitle(),
                price + "", "1", mLiveSerieInfo.getLiveSerieId(), mLiveSerieInfo.getTitle(), MySelfInfo.getInstance().getId(), 1, mLiveSerieInfo.isSale, mLiveSerieInfo.getAppAccount());
        OKhttpHelper.getInstance().doRequest(context, request);
    }

    /**
     * 点击系列购买  对话框
     */
    public void showPayDialog() {
        // The price text is fixed when the dialog is first built, while the confirm button reads
        // mCurrentLivePrize at click time.
        if (mPayDialog == null) {
            String info = "直播系列价格：<font color='red'>" + mCurrentLivePrize + "</font>元";
            mPayDialog = new CustomDialog(context, R.layout.live_series_paylive_dialog);
            Button btn_cancel = (Button) mPayDialog.findViewById(R.id.dialog_cancel);
            Button btn_sure = (Button) mPayDialog.findViewById(R.id.dialog_confirm);

            TextView textViewTitle = (TextView) mPayDialog.findViewById(R.id.dialog_message_info);
            TextView textViewInfo = (TextView) mPayDialog.findViewById(R.id.pay_dialog_message_info_two);

            textViewTitle.setText(mTitle);
            textViewInfo.setText(Html.fromHtml(info));
            mPayDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不消失
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPayDialog.dismiss();
                }
            });
            btn_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog first, then starts payment with the price chosen in
                    // goToBuySeries.
                    mPayDialog.dismiss();
                    GotoPay(mCurrentLivePrize);
                }
            });

        }
        mPayDialog.show();
    }

    public void GotoPay(float price) {
        // Set before leaving so onResume reloads the series when the user returns from payment.
        GoToBugTag = true;
        LiveServicesHelper.gotoBugWithMixPay(4, mLiveSerieInfo.getLiveSerieId(), price, fromAppId, org_alias, share_app_name, share_userid);   //第一个参数，系列传4
    }
}
