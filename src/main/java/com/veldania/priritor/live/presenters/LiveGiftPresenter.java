/*
 * Drives the live-room gift market: it fetches the gift catalogue and the user's own balance over
 * HTTP, sends a chosen gift, and pushes the results into a LiveGiftMarketView and a
 * LiveGiftCommView. Every request is built with this object as its callback and a numeric request
 * id, and onHttpResponse and onHttpError switch on that id to route each reply. The balance is
 * fetched again at start-up, each time the market is shown, and when the payment screen returns
 * the expected result code. A dialog built on first use offers to open that payment screen and
 * clears the market view's dialog-showing flag when either button closes it.
 */
package com.veldania.priritor.live.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.GiftInfo;
import com.veldania.priritor.live.model.GiftInfoList;
import com.veldania.priritor.live.model.GiftWithUerInfo;
import com.veldania.priritor.live.model.LiveUserInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveGetGiftInfosRequest;
import com.veldania.priritor.live.net.req.LiveSendGiftRequest;
import com.veldania.priritor.live.net.req.LiveSybCountRequest;
import com.veldania.priritor.live.net.resp.LiveGiftRewordStatus;
import com.veldania.priritor.live.net.resp.LiveMySybCount;
import com.veldania.priritor.live.presenters.viewinface.LiveGiftCommView;
import com.veldania.priritor.live.utils.AppUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.StringContentUtils;
import com.veldania.priritor.live.views.CustomDialog;
import com.veldania.priritor.live.views.customviews.LiveGiftMarketView;

import java.util.ArrayList;

public class LiveGiftPresenter implements IRequst
{
    private static final String TAG = LiveGiftPresenter.class.getSimpleName();
    /**
     * Request code passed to the payment screen; onActivityResult refreshes the balance only when
     * the returned request code matches it.
     */
    public static final int GO_TO_PAY = 1;

    private Context mContext;
    private LiveGiftCommView mLiveView;
    private final LiveGiftMarketView mLiveGiftMarketView;

    private Activity liveActivity;

    /**
     * Built on the first call to showGotoPayDialog and reused afterwards, so its button listeners
     * are attached only once.
     */
    private CustomDialog mGotoPayDialog;

    public LiveGiftPresenter(Context mContext, LiveGiftCommView iLiveView, Activity liveActivity, LiveGiftMarketView view)
    {
        this.mContext = mContext;
        this.mLiveView = iLiveView;
        this.liveActivity = liveActivity;
        this.mLiveGiftMarketView = view;
    }

    /**
     * Call once after construction: it sends the balance request (id 10023) and the catalogue
     * request (id 10020) without waiting between them, so the replies may arrive in either order,
     * and each reply updates its own part of the market view.
     */
    public void initLiveGiftPresenter()
    {
        requestSybCount();
        LiveGetGiftInfosRequest liveGetGiftInfosRequest = new LiveGetGiftInfosRequest
                (10020, this);
        OKhttpHelper.getInstance().doRequest(mContext, liveGetGiftInfosRequest);
    }

    /**
     * The view first shows the last known balance and changes when the 10023 reply arrives.
     */
    public void showLiveGiftMarket()
    {
        requestSybCount();
        mLiveGiftMarketView.show();
    }

    public void dismissLiveGiftMarket()
    {
        mLiveGiftMarketView.dismiss();
    }

    public void setSybCountAndUnionCoinCount(float sybCount, float unionCoinCount)
    {
        mLiveGiftMarketView.setSybCountAndCoinCount(sybCount,unionCoinCount);
    }

    /**
     * Sends one gift request (id 1007) with the sender id, the current room's host id, host name
     * and live id, the app version, the user token, and the gift id and count, and hands the
     * GiftInfo to the request as well.
     */
    public void sendGift(GiftInfo giftInfo)
    {
        LiveSendGiftRequest liveSendGiftRequest = new LiveSendGiftRequest(1007, this);
        liveSendGiftRequest.setParams(
                MySelfInfo.getInstance().getId(),
                CurLiveInfo.getHostID(),
                CurLiveInfo.getHostName(),
                CurLiveInfo.getLiveId(),
                AppUtils.getAppVersionName(mContext),
                LiveServicesHelper.getUserToken(),
                giftInfo.getGiftId(),
                giftInfo.getGiftCount(), giftInfo);

        OKhttpHelper.getInstance().doRequest(mContext, liveSendGiftRequest);
    }

    /**
     * Routes each reply by the id its request was built with; ids not listed here are ignored.
     */
    @Override
    public void onHttpResponse(BaseRequst requst)
    {
        switch (requst.getRequestId())
        {
            case 1007:
                // Only a non-null reply with status 1 counts as success. The gift from the reply
                // is then shown locally as sent by the current user through receiveGift(true,
                // ...), and the market's balances are set from the user info in the reply. Any
                // other outcome only shows the failure toast.
                LiveGiftRewordStatus rewardStatus = (LiveGiftRewordStatus) requst.getBaseResponse();
                if (rewardStatus != null && rewardStatus.getStatus() == 1)
                {
                    showToast(R.string.live_gift_dialog_gift_send_success);
                    GiftWithUerInfo giftWithUerInfo = new GiftWithUerInfo();
                    giftWithUerInfo.setGiftInfo(rewardStatus.getGiftInfo());
                    giftWithUerInfo.setUserInfo(
                            new LiveUserInfo(
                                    MySelfInfo.getInstance().getId(),
                                    LiveServicesHelper.getNickName(),
                                    MySelfInfo.getInstance().getAvatar()));
                    mLiveView.receiveGift(true,giftWithUerInfo);
                    mLiveGiftMarketView.setSybCountAndCoinCount(rewardStatus.getUserInfo().getSybCount(),rewardStatus.getUserInfo().getUnionCoinCount());
                }
                else
                {
                    showToast(R.string.live_gift_dialog_gift_send_failed);
                }
                break;
            case 10020:
                // A null reply still reaches setGiftPagerList as a null list, so the view is
                // updated on every catalogue reply.
                GiftInfoList mGiftInfoList = (GiftInfoList) requst.getBaseResponse();
                ArrayList viewList = null;
                if (mGiftInfoList != null)
                {
                    viewList = mGiftInfoList.getList();
                }
                mLiveGiftMarketView.setGiftPagerList(viewList);
                break;
            case 10023:
                // Casting a null reply gives null, so the null check that follows still guards the
                // getters.
                LiveMySybCount sybCount = (LiveMySybCount) requst.getBaseResponse();
                if (requst.getBaseResponse() != null)
                {
                    setSybCountAndUnionCoinCount(sybCount.getSelfCoinCount(), sybCount.getUnionCoinCount());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only failed gift sends give feedback, and a failure with no response body shows nothing;
     * every other request id fails silently.
     */
    @Override
    public void onHttpError(BaseRequst requst)
    {
        switch (requst.getRequestId())
        {
            case 1007:
                // 700: no error toast for this head status
                if (requst.getBaseResponse() != null)
                    if (requst.getBaseResponse().getHeadStatus() != 700)
                    {
                        showToast(R.string.live_gift_dialog_zsb_send_error);
                    }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the current user's balances; the 10023 reply reaches the market view through
     * setSybCountAndUnionCoinCount.
     */
    private void requestSybCount()
    {
        LiveSybCountRequest liveSybCountRequest = new LiveSybCountRequest(10023, this);
        liveSybCountRequest.setParams(MySelfInfo.getInstance().getId());
        OKhttpHelper.getInstance().doRequest(mContext, liveSybCountRequest);
    }

    public void goToPay()
    {
        LiveServicesHelper.gotoPay(liveActivity,GO_TO_PAY);
    }

    /**
     * Forwarded from the hosting activity. Only a GO_TO_PAY request that finishes with result code
     * 1101 fetches the balance again; any other result leaves the shown numbers as they are.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == GO_TO_PAY && resultCode == 1101)
        {
            requestSybCount();
        }
    }

    /**
     * Posts to the UI thread so the toast can be raised from the HTTP callbacks on whatever thread
     * they run.
     */
    private void showToast(final int stringId)
    {
        liveActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                SXBToast.showShort(mContext, mContext.getString(stringId));
            }
        });
    }

    /**
     * Only the first call builds the dialog and sets its message from the current unit string;
     * later calls just show it again, so the text keeps the unit string from that first build.
     */
    public void showGotoPayDialog(){
        if (mGotoPayDialog == null)
        {
            mGotoPayDialog = new CustomDialog(mContext, R.layout.live_dialog_dark);
            final Button mDialogCancel = (Button) mGotoPayDialog.findViewById(R.id.dialog_cancel);
            final Button mDialogOkBtn = (Button) mGotoPayDialog.findViewById(R.id.dialog_confirm);
            final TextView mDialogOkTitle = (TextView) mGotoPayDialog.findViewById(R.id.dialog_message_info);
            mDialogOkTitle.setText("\u60a8\u7684" + StringContentUtils.getSelfUnitString() + "\u4f59\u989d\u4e0d\u8db3,\n\u662f\u5426\u7acb\u5373\u5145\u503c\uff1f");
            // Taps outside cannot close the dialog, so only the two buttons dismiss it, and both
            // reset the market view's dialog-showing flag.
            mGotoPayDialog.setCanceledOnTouchOutside(false);
            mDialogCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mLiveGiftMarketView.setGotoPayDialogShowing(false);
                    mGotoPayDialog.dismiss();
                }
            });
            mDialogOkBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The payment screen's result comes back through onActivityResult under
                    // GO_TO_PAY.
                    goToPay();
                    mLiveGiftMarketView.setGotoPayDialogShowing(false);
                    mGotoPayDialog.dismiss();
                }
            });
        }
        mGotoPayDialog.show();
    }
}
