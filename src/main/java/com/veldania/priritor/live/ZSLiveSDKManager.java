/*
 * Serves as the host app's entry point into the live module. The static init stores the context,
 * runs LiveInit.init, reads the live_version string resource and sets loginStatus to true. The
 * host then registers a ShareManagerCallBack, and registering it also fires a count request. Each
 * invokeTo method first passes isConfigue, which throws if setup is incomplete, shows a toast and
 * refuses while loginStatus is false, and otherwise copies the user's id, nickname and avatar from
 * LiveServicesHelper into MySelfInfo before starting an activity. thirdLogin exchanges host
 * credentials for a token, stores it, and then runs relogin, which calls LiveInit.logOut.
 */
package com.veldania.priritor.live;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veldania.priritor.live.activity.CommunityListActivity;
import com.veldania.priritor.live.activity.ForecastListActivity;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveFanceActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LiveMeetingPushActivity;
import com.veldania.priritor.live.activity.LiveNewListActivity;
import com.veldania.priritor.live.activity.LivePasswordInputActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveReviewActivity;
import com.veldania.priritor.live.activity.LiveSearchActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSeriesRobotMallActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.activity.MineLiveActivity;
import com.veldania.priritor.live.activity.PublishLiveActivity;
import com.veldania.priritor.live.activity.PublishMeetingLiveActivity;
import com.veldania.priritor.live.activity.PublishMeetingLiveRobotMallActivity;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveShareInfo;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.LiveTokenInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveAppointmentRequest;
import com.veldania.priritor.live.net.req.LiveSybCountRequest;
import com.veldania.priritor.live.net.req.ThirdLoginRequest;
import com.veldania.priritor.live.net.resp.ThirdLoginResp;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.LoginHelper;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.Constants;
import com.veldania.priritor.live.utils.LivePreferences;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.views.CustomDialog;

/**
 * SDK管理类：初始化，校验验证
 */
public class ZSLiveSDKManager {
	private static final String TAG = ZSLiveSDKManager.class.getName();

	/**
	 * Only the callback lives on the instance; the context, version and loginStatus are static and
	 * shared by all callers.
	 */
	private static ZSLiveSDKManager instance;
	private static Context mContext;
	private static String mLiveVersion;
	/**
	 * Set to true by init and by a successful thirdLogin, and to false when thirdLogin fails.
	 * isConfigue blocks navigation while it is false.
	 */
	private static boolean loginStatus = false;

	private ZSLiveSDKManager() {
	}

	/**
	 * Synchronized so that concurrent first calls create exactly one instance.
	 */
	public synchronized static ZSLiveSDKManager getInstance() {
		if (instance == null)
			instance = new ZSLiveSDKManager();
		return instance;
	}

	public String getTXLiveSign() {
		return MySelfInfo.getInstance().getSignId();
	}

	/**
	 * Uses the static mContext, so init must run first; LoginHelper handles the returned sign
	 * itself.
	 */
	public void doRequestTXLiveSign() {
		LoginHelper loginHelper = new LoginHelper(mContext);
		loginHelper.justGetSign(false);
	}

	/**
	 * SDK初始化
	 */
	public static void init(Context context, String appId, String bigAppId, String appKey, String appSecret) {
		mContext = context;
		LiveInit.init(mContext);
		// Looks up "live_version" by name in the host package at runtime. If the resource is
		// absent, getIdentifier returns 0 and getString throws Resources.NotFoundException.
		mLiveVersion = mContext.getResources().getString(mContext.getResources().getIdentifier("live_version", "string", context.getPackageName()));
		// init alone marks the user logged in, without any call to thirdLogin.
		loginStatus = true;
	}

	/**
	 * A fire-and-forget request: both callbacks are empty, and the id is whatever MySelfInfo holds
	 * at the moment of the call.
	 */
	private static void requestSybCount(Context context) {
		LiveSybCountRequest req = new LiveSybCountRequest(10023,new IRequst() {
			@Override
			public void onHttpResponse(BaseRequst baseRequst) {

			}
			@Override
			public void onHttpError(BaseRequst request) {

			}
		});
		req.setParams(MySelfInfo.getInstance().getId());
		OKhttpHelper.getInstance().doRequest(context,req);
	}

	/**
	 * Returns an empty string before init has set the version.
	 */
	public static String getLiveVersion() {
		if (mLiveVersion == null)
			return "";
		return mLiveVersion;
	}

	public static void thirdLogin(final Context context, String openId, String nickname, String avatar, String token) {
		ThirdLoginRequest req = new ThirdLoginRequest(1001, new IRequst() {
			@Override
			public void onHttpResponse(BaseRequst baseRequst) {
				// The response is cast to ThirdLoginResp, so this callback assumes the request
				// produced that type.
				ThirdLoginResp resp = (ThirdLoginResp) baseRequst.getBaseResponse();
				Log.i(TAG, "onHttpResponse: " + resp.getUserId());

				// 设置Token
				LiveTokenInfo liveTokenInfo = ThirdLoginResp.swithTokenInfo(resp);
				LiveServicesHelper.setTokenInfo(liveTokenInfo);
				loginStatus = true;
				// After the new token is stored, relogin calls LiveInit.logOut. If IM was logged
				// in, that clears the flag and the cached identity and logs out of IM; otherwise
				// it only clears the cache.
				getInstance().relogin(context);
			}

			@Override
			public void onHttpError(BaseRequst baseRequst) {
				// Only the flag changes here; the next isConfigue call shows the retry toast and
				// refuses to navigate.
				loginStatus = false;
			}
		});

		req.setParams(context, openId, nickname, avatar, token);

		OKhttpHelper.getInstance().doRequest(context, req);

	}

	/**
	 * The host implements this contract to provide sharing, login, payment and user data. The
	 * SHARE_TO constants run from 1 to 5 and identify share targets.
	 */
	public interface ShareManagerCallBack {

		public final static int SHARE_TO_SINA = 0x01;
		public final static int SHARE_TO_WEIX = 0x02;
		public final static int SHARE_TO_FRIENDS = 0x03;
		public final static int SHARE_TO_QQFRIEND = 0x04;
		public final static int SHARE_TO_QQZONE = 0x05;

		void doShare(LiveShareInfo shareBaseInfo);

		void doLogin(Context context);

		void jumpMainProPageByIntent(Intent intent);

		boolean doUpdate(String appId);

		boolean isLogin();

		boolean invokeToHtml(Context context,String upLogUrl,String uploadData,boolean editable);

		boolean invokeToPersonCenter(Context context,long userId);

		LiveTokenInfo getUserInfo();

		boolean gotoBugWithMixPay(int type, String title, float fee,
								  String tradeNo, String message,
								  String seckillUrl, String desc);

		String getAppId();
		String getBigAppId();
	}

	/**
	 * The same IM app id is written to the test, dev and online constants, so whichever one
	 * Constants selects uses this value.
	 */
	public static void setTXAppId(int timAppId, int txAccountType) {
		Constants.SDK_APPID_TEST = timAppId;
		Constants.SDK_APPID_DEV = timAppId;
		Constants.SDK_APPID_ONLINE = timAppId;
		Constants.ACCOUNT_TYPE = txAccountType;
	}

	private ShareManagerCallBack mShareManagerCallBack;

	public ShareManagerCallBack getShareManagerCallBack() {
		return mShareManagerCallBack;
	}

	/**
	 * Registering the callback also sends the count request through mContext, so init should be
	 * called first.
	 */
	public void setShareManagerCallBack(ShareManagerCallBack shareMgr) {
		this.mShareManagerCallBack = shareMgr;
		requestSybCount(mContext);
	}

	public void setUserInfo(String userId, String nickname, String avatar) {
		MySelfInfo.getInstance().setId(userId);
		MySelfInfo.getInstance().setAvatar(avatar);
		MySelfInfo.getInstance().setNickname(nickname);
	}

	/**
	 * The checks run in a fixed order. A missing LiveInit.init or a missing callback both throw
	 * NullPointerException with the same message. A false loginStatus shows a toast and returns
	 * false. Only when all three pass is the user info refreshed from LiveServicesHelper, so every
	 * navigation re-syncs MySelfInfo.
	 */
	private boolean isConfigue() {
		if (!LiveInit.hasInit) {
			throw new NullPointerException("sdk 尚未初始化");
		}
		if (mShareManagerCallBack == null) {
			throw new NullPointerException("sdk 尚未初始化");
		}
		if (!loginStatus) {
			SXBToast
					.showShort(LiveInit.getCtx(), "登陆失败，正在重新登陆");
			return false;
		}
		setUserInfo(LiveServicesHelper.getUserId(), LiveServicesHelper
				.getNickName(), LiveServicesHelper.getUserImage());
		return true;
	}

	public void invokeToLiveList(Context context) {
		if (isConfigue()) {
			LiveNewListActivity.invoke(context,"");
		}
	}

	public void invokeToLiveForecastList(Context context) {
		if (isConfigue()) {
			ForecastListActivity.invoke(context,  0, "");
		}
	}

	public void invokeToLiveForeShowActivity(Context context, String foreshowId, String liveThumb) {
		if (isConfigue()) {
			LiveMeetingActivity.invoke(context, foreshowId, liveThumb, "");
		}
	}

	/**
	 * Only success gives feedback, as a toast; errors are silent. The 0 is passed as the request
	 * code.
	 */
	public void doLiveAppointmentRequest(final Context context, String foreShowId) {
		if (isConfigue()) {
			LiveAppointmentRequest.add(context, 0, new IRequst() {
				@Override
				public void onHttpResponse(BaseRequst baseRequst) {
					SXBToast.showShort(context, "预约成功");
				}

				@Override
				public void onHttpError(BaseRequst baseRequst) {

				}
			}, foreShowId);
		}
	}

	public void doCancelLiveAppointmentRequest(final Context context, String foreShowId) {
		if (isConfigue()) {
			LiveAppointmentRequest.del(context, 0, new IRequst() {
				@Override
				public void onHttpResponse(BaseRequst baseRequst) {
					SXBToast.showShort(context, "取消预约成功");
				}

				@Override
				public void onHttpError(BaseRequst baseRequst) {

				}
			}, foreShowId);
		}
	}

	/**
	 * This dialog is not gated by isConfigue. A forshowType of 1 opens the publish screen with the
	 * cached avatar. A type of 2 parses foreId with Integer.parseInt, which throws
	 * NumberFormatException on non-numeric text. Any other value just dismisses the dialog.
	 */
	public void showStartLiveDialog(final Context context, final String titleStr, final int forshowType, final String foreId) {
		final CustomDialog customerDialog = new CustomDialog(context,R.layout.live_dialog_dark);

		Button cancelBtn = (Button) customerDialog.findViewById(R.id.dialog_cancel);

		Button confirmBtn = (Button) customerDialog.findViewById(R.id.dialog_confirm);

		TextView txtView = (TextView) customerDialog.findViewById(R.id.dialog_message_info);

		txtView.setText(context.getResources().getString(R.string.live_forecast_start));

		customerDialog.setCanceledOnTouchOutside(false);

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customerDialog.dismiss();
			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (forshowType == 1) {
					PublishLiveActivity.invoke(context,
							MySelfInfo.getInstance().getAvatar(),
							titleStr, foreId);
				} else if (forshowType == 2) {
					LiveMeetingPushActivity
							.invoke(context, Integer.parseInt(foreId));
				}
				customerDialog.dismiss();
			}
		});

		customerDialog.show();
	}

	public void invokeToLivePublish(Context context) {
		if (isConfigue()) {
			PublishLiveActivity.invoke(context, LiveServicesHelper.getUserImage());
		}
	}

	public void invokeToLiveMeetingPublish(Context context) {
		if (isConfigue()) {
			PublishMeetingLiveActivity.invoke(context);
		}
	}

	public void invokeToLiveMeetingPublishWithRobot(Context context, String robotNumber) {
		if (isConfigue()) {
			PublishMeetingLiveRobotMallActivity.invoke(context, robotNumber);
		}
	}

	public void invokeToLiveReview(Context context) {
		if (isConfigue()) {
			LiveReviewActivity.invoke(context);
		}
	}

	public void invokeToLiveFance(Context context) {
		if (isConfigue()) {
			LiveFanceActivity.invoke(context, LiveServicesHelper.getUserId());
		}
	}

	public void invokeToMyLive(Context context) {
		if (isConfigue()) {
			MineLiveActivity.invoke(context);
		}
	}

	/**
	 * Dispatches a list item by invoke type: 10000 opens a live room, 10001 and 85 open a
	 * forecast, 10002 opens a replay, 10003 opens a series, and 10004 and 10005 open a meeting.
	 * Anything else falls through to a ForecastInfo check. Each cast assumes the item's class
	 * matches its type, and a mismatch throws ClassCastException.
	 */
	public void invokeToForeShowByBaseDelegatedMod(Context context, BaseDelegatedMod baseDelegatedMod) {
		if (isConfigue()) {
			if (baseDelegatedMod.getInvokeType() == 10000) {
				LiveListInfo liveListInfo = (LiveListInfo) baseDelegatedMod;
				LiveRoom liveRoom = liveListInfo.getLiveRoom();
				// The room opens only when both the anchor and the room are present; the numeric
				// user id is turned into a string by appending "".
				if (liveListInfo.getAnchorInfo() != null && liveRoom != null) {
					LiveActivity.invoke(context, 0, false,
							liveListInfo.getAnchorInfo().getUserId() + "", liveListInfo.getAnchorInfo().getNickname(),
							liveListInfo.getAnchorInfo().getUserImage(), liveListInfo.getLiveRoom().getRoomId(),
							liveListInfo.getLiveRoom().getWatchCount(), liveListInfo.getShortUrl(), liveListInfo.getTitle(),liveListInfo.getLiveId(), 0);
				}
			} else if (baseDelegatedMod.getInvokeType() == 10001 || baseDelegatedMod.getInvokeType() == 85) {
				// A view type of 10004 means a LiveStatInfo; any other view type is cast to
				// ForecastInfo. For either, a live status of 1 opens the skip screen, and any
				// other status opens the web page with isHost and isOpenRemind converted from 1 or
				// 0 to booleans.
				if (baseDelegatedMod.getViewType() == 10004) {
					LiveStatInfo liveStatInfo = (LiveStatInfo) baseDelegatedMod;
					if (liveStatInfo.getLiveStatus() == 1) {
						LiveSkipActivity.invoke(context, liveStatInfo.getForeshowId() + "", liveStatInfo.getLiveThumb());
					} else {
						LiveWebActivity.invoke(context, liveStatInfo.getUrl(), liveStatInfo.getBeginTime(), liveStatInfo.getTitle(), liveStatInfo.getIsHost() == 1 ? true : false, liveStatInfo.getForeshowId() + "", liveStatInfo.getIsOpenRemind() == 1 ? true : false);
					}
				}  else {
					ForecastInfo forecastInfo = (ForecastInfo) baseDelegatedMod;
					if (forecastInfo.getLiveStatus() == 1) {
						LiveSkipActivity.invoke(context, forecastInfo.getForeshowId() + "", forecastInfo.getLiveThumb());
					} else {
						LiveWebActivity.invoke(context, forecastInfo.getUrl(), forecastInfo.getBeginTime(), forecastInfo.getTitle(), forecastInfo.getIsHost() == 1 ? true : false, forecastInfo.getForeshowId() + "", forecastInfo.getIsOpenRemind() == 1 ? true : false);
					}
				}
			} else if (baseDelegatedMod.getInvokeType() == 10002) {
				LiveForshow liveForshow = (LiveForshow) baseDelegatedMod;
				LiveAnchorInfo liveInfo=liveForshow.getAnchorInfo();
				String anchorName="";
				if (liveInfo!=null) {
					anchorName=liveInfo.getNickname();
				}
				// Builds the replay model from the foreshow's fields, with the numeric foreshow id
				// converted to a string.
				LiveReviewInfo liveReviewInfo =new LiveReviewInfo();
				liveReviewInfo.setForeshowId(String.valueOf(liveForshow.getForeshowId()));
				liveReviewInfo.setWatchCount(liveForshow.getWatchCount());
				liveReviewInfo.setLiveThumb(liveForshow.getLiveThumb());
				liveReviewInfo.setTitle(liveForshow.getTitle());
				liveReviewInfo.setAnchorInfo(liveForshow.getAnchorInfo());
				liveReviewInfo.setShortUrl(liveForshow.getShortUrl());
				liveReviewInfo.setLiveId(liveForshow.getLiveId());
				LiveReViewPlayActivity.invoke(context,liveReviewInfo);
			} else if (baseDelegatedMod.getInvokeType() == 10003) {
				LiveSeries liveSeries = (LiveSeries) baseDelegatedMod;
				if (liveSeries == null ) return;
				LiveSeriesDetailActivity.invoke(context, liveSeries.getForeshowId());
			} else if (baseDelegatedMod.getInvokeType() == 10004) {
				String forshowId;
				String liveThumb;
				// A view type of 10001 is read as ForecastInfo; any other view type is read as
				// LiveStatInfo.
				if (baseDelegatedMod.getViewType() == 10001) {
					ForecastInfo forecastInfo = (ForecastInfo) baseDelegatedMod;
					forshowId = forecastInfo.getForeshowId() + "";
					liveThumb = forecastInfo.getLiveThumb();
				} else {
					LiveStatInfo liveStatInfo = (LiveStatInfo) baseDelegatedMod;
					forshowId = liveStatInfo.getForeshowId() + "";
					liveThumb = liveStatInfo.getLiveThumb();
				}
				LiveMeetingActivity.invoke(context, forshowId, liveThumb, "");
			} else if (baseDelegatedMod.getInvokeType() == 10005) {
				LiveForshow liveForshow = (LiveForshow) baseDelegatedMod;
				String forshowId = liveForshow.getForeshowId() + "";
				String liveThumb = liveForshow.getLiveThumb();
				LiveMeetingActivity.invoke(context, forshowId, liveThumb, "");
			} else if (baseDelegatedMod instanceof ForecastInfo) {
				ForecastInfo forecastInfo = (ForecastInfo) baseDelegatedMod;
				if (forecastInfo.getLiveStatus() == 1) {
				LiveSkipActivity.invoke(context, forecastInfo.getForeshowId() + "", forecastInfo.getLiveThumb());
				}
			}
		}
	}

	public void invokeToLivePlay(Context context, String channelId, int playType, String shortCode) {
		if (isConfigue()) {
			LiveActivity.invoke(context, channelId, playType, shortCode, "", "", "");
		}
	}

	public void invokeToLiveMeeting(Context context,
									String forshowId, String liveThumb, String shortCode, boolean isHasPassword) {
		if (isConfigue()) {
			// A password-protected meeting goes to the password input screen instead, with false
			// as its last argument.
			if (!isHasPassword) {
				LiveMeetingActivity.invoke(context, forshowId, liveThumb, shortCode);
			} else {
				LivePasswordInputActivity.invoke(context, forshowId, liveThumb, shortCode, false);
			}
		}
	}

	public void invokeToLiveMeetingByShare(Context context,
										   String forshowId, String liveThumb, String shortCode, boolean isHasPwd, String liveId, String title, String shortUrl) {
		if (isConfigue()) {
			// liveId, title and shortUrl are forwarded only on the no-password path; the password
			// screen receives the same arguments as invokeToLiveMeeting.
			if (!isHasPwd) {
				LiveMeetingActivity.invoke(context, forshowId, liveThumb, shortCode, liveId, title, shortUrl);
			} else {
				LivePasswordInputActivity.invoke(context, forshowId, liveThumb, shortCode, false);
			}
		}
	}

	public void invokeToLiveSeriesDetailByShare(Context context, String foreId, String liveThumb, String liveUrl, String liveShareUrl) {
		if (isConfigue()) {
			// A null or empty id returns silently, while non-numeric text makes Long.parseLong
			// throw NumberFormatException.
			if (TextUtils.isEmpty(foreId)) return;
			LiveSeriesDetailActivity.invoke(context,Long.parseLong(foreId), liveThumb, liveUrl, liveShareUrl);
		}
	}

	public void invokeToLiveSeriesDetail(Context context, String foreId) {
		if (isConfigue()) {
			if (TextUtils.isEmpty(foreId)) return;
			LiveSeriesDetailActivity.invoke(context,Long.parseLong(foreId));
		}
	}

	/**
	 * Same guard as above, but it opens the robot-mall series screen with the buy mode and the two
	 * extra ids.
	 */
	public void invokeToLiveSeriesDetail(Context context, String foreId,int invokeBuyWay, String rongCloudId,String robotMallId) {
		if (isConfigue()) {
			if (TextUtils.isEmpty(foreId)) return;
			LiveSeriesRobotMallActivity.invoke(context,Long.parseLong(foreId),invokeBuyWay,rongCloudId,robotMallId);
		}
	}

	/**
	 * Passes 1 as the extra last argument, unlike the skip calls made from the dispatch method.
	 */
	public void invokeToLiveSkip(Context context, String foreId, String liveThumb) {
		if (isConfigue()) {
			LiveSkipActivity.invoke(context, foreId, liveThumb, 1);
		}
	}

	public void invokeToSrpLiveList(Context context, String keyWords,String token) {
		if (isConfigue()) {
			CommunityListActivity.invoke(context, keyWords,token);
		}
	}

	public void invokeToLiveSearch(Context context) {
		if (isConfigue()) {
			LiveSearchActivity.invoke(context);
		}
	}

	/**
	 * Clears only LivePreferences; the identity in MySelfInfo is cleared by LiveInit.clearCache,
	 * not here.
	 */
	public void clearCache(Context context) {
		LivePreferences.getInstance(context).clear();
	}

	/**
	 * Does not sign in again itself; it only runs LiveInit.logOut, which clears the cached
	 * identity and logs out of IM if IM was logged in.
	 */
	public void relogin(Context context) {
		LiveInit.logOut(context);
	}
}
