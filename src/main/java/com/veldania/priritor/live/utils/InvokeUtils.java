/*
 * Routes a tapped list item to the screen that matches its invoke type and its concrete model
 * class. It pulls the needed fields out of each model and passes them to the target activity's
 * static invoke method or to a LiveServicesHelper helper. invoke() switches on the type, and the
 * two meeting types first ask checkIsPasswordLive() whether the password screen should open
 * instead. Unknown types fall back to skipToMain(), which hands the item's JSON to a home-screen
 * delegate found by reflection. getLastSortInfo() separately reads the sort info carried by the
 * last item of a list.
 */
package com.veldania.priritor.live.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.activity.LiveActivity;
import com.veldania.priritor.live.activity.LiveMeetingActivity;
import com.veldania.priritor.live.activity.LivePasswordInputActivity;
import com.veldania.priritor.live.activity.LivePlayActivity;
import com.veldania.priritor.live.activity.LiveReViewPlayActivity;
import com.veldania.priritor.live.activity.LiveSeriesDetailActivity;
import com.veldania.priritor.live.activity.LiveSkipActivity;
import com.veldania.priritor.live.activity.LiveWebActivity;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.ForecastInfo;
import com.veldania.priritor.live.model.LiveForshow;
import com.veldania.priritor.live.model.LiveListInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveRoom;
import com.veldania.priritor.live.model.LiveSearchResultInfo;
import com.veldania.priritor.live.model.LiveSeries;
import com.veldania.priritor.live.model.LiveStatInfo;
import com.veldania.priritor.live.model.RollImgList;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

import java.lang.reflect.Method;
import java.util.List;

/**
 *
 * 统一 各个列表跳转到的跳转的方式
 *
 */
public class InvokeUtils {

    private static final String TAG = InvokeUtils.class.getName();

    /**
     * 统一 跳转的方式。
     */
    public static void invoke(Context context, BaseDelegatedMod baseDelegatedMod) {
        // Each case accepts only certain model classes; an item of any other class opens no
        // screen, either by returning or by matching no branch.
        int type = baseDelegatedMod.getInvokeType();
        switch (type) {
            // Types 85 and 10001 share one branch: a live status of 1 opens LiveSkipActivity with
            // the foreshow id as a string (42 becomes "42") and the thumbnail, while any other
            // status opens LiveWebActivity with the item's URL, begin time, title and flags.
            case 85:
            case 10001:
                if (baseDelegatedMod instanceof RollImgList) {
                    RollImgList rollImgList = (RollImgList) baseDelegatedMod;
                    if (rollImgList.getLiveStatus() == 1) {
                        String foreshowId = "" + rollImgList.getForeshowId();
                        String thumb = rollImgList.getLiveThumb();
                        LiveSkipActivity.invoke(context, foreshowId, thumb);
                    } else {
                        // Only the RollImgList branch passes the foreshow type as an extra
                        // argument; isHost and isOpenRemind values of 1 become true, anything else
                        // false.
                        LiveWebActivity.invoke(context, rollImgList.getUrl(), rollImgList.getBeginTime(), rollImgList.getTitle(),
                                rollImgList.getIsHost() == 1, "" + rollImgList.getForeshowId(), rollImgList.getIsOpenRemind() == 1,rollImgList.getForeshowType());
                    }
                } else if (baseDelegatedMod instanceof LiveStatInfo) {
                    LiveStatInfo liveStatInfo = (LiveStatInfo) baseDelegatedMod;
                    if (liveStatInfo.getLiveStatus() == 1) {
                        String foreshowId = "" + liveStatInfo.getForeshowId();
                        String thumb = liveStatInfo.getLiveThumb();
                        LiveSkipActivity.invoke(context, foreshowId, thumb);
                    } else {
                        LiveWebActivity.invoke(context, liveStatInfo.getUrl(), liveStatInfo.getBeginTime(), liveStatInfo.getTitle(),
                                liveStatInfo.getIsHost() == 1, "" + liveStatInfo.getForeshowId(), liveStatInfo.getIsOpenRemind() == 1);
                    }
                } else if (baseDelegatedMod instanceof LiveSearchResultInfo) {
                    LiveSearchResultInfo searchInfo = (LiveSearchResultInfo) baseDelegatedMod;
                    if (searchInfo.getLiveStatus() == 1) {
                        String foreshowId = "" + searchInfo.getForeshowId();
                        String thumb = searchInfo.getLiveThumb();
                        LiveSkipActivity.invoke(context, foreshowId, thumb);
                    } else {
                        LiveWebActivity.invoke(context, searchInfo.getUrl(), searchInfo.getBeginTime(), searchInfo.getTitle(),
                                searchInfo.getIsHost() == 1, "" + searchInfo.getForeshowId(), searchInfo.getIsOpenRemind() == 1);
                    }
                } else {
                    // An item of another class ends the method here without opening a screen.
                    return;
                }
                break;
            case 10000: //直播中
                // The LiveListInfo and LiveStatInfo checks are separate ifs, not else-if; a
                // LiveListInfo without anchor info or room opens nothing.
                if (baseDelegatedMod instanceof LiveListInfo) {
                    LiveListInfo liveListInfo = (LiveListInfo) baseDelegatedMod;
                    LiveRoom mLiveRoom = liveListInfo.getLiveRoom();
                    if (liveListInfo.getAnchorInfo() != null && mLiveRoom != null) {
                        LiveActivity.invoke(context, 0, false, "" + liveListInfo.getAnchorInfo().getUserId(),
                                liveListInfo.getAnchorInfo().getNickname(), liveListInfo.getAnchorInfo().getUserImage(),
                                liveListInfo.getLiveRoom().getRoomId(), liveListInfo.getLiveRoom().getWatchCount(), liveListInfo.getShortUrl(), liveListInfo.getTitle(), liveListInfo.getLiveId(), 0);
                    }
                }

                if (baseDelegatedMod instanceof LiveStatInfo) {
                    LiveStatInfo liveStatInfo = (LiveStatInfo) baseDelegatedMod;
                    if (liveStatInfo != null) {
                        // This call passes an empty user id and nickname, the live thumbnail in
                        // the image slot and room id 0.
                        LiveActivity.invoke(context, 0, false, "", "", liveStatInfo.getLiveThumb(),
                                0, liveStatInfo.getWatchCount(), liveStatInfo.getShortUrl(), liveStatInfo.getTitle(),liveStatInfo.getLiveId(), 0);
                    }
                }
                break;
            case 10002: //直播回顾
                if (baseDelegatedMod instanceof LiveListInfo) {
                    LiveListInfo liveListInfo = (LiveListInfo) baseDelegatedMod;
                    // Copies the list item's fields into a new LiveReviewInfo for the replay
                    // screen, turning the numeric foreshow id into a string.
                    LiveReviewInfo liveReviewInfo = new LiveReviewInfo();
                    liveReviewInfo.setForeshowId(liveListInfo.getForeshowId() + "");
                    liveReviewInfo.setLiveId(liveListInfo.getLiveId());
                    liveReviewInfo.setLiveThumb(liveListInfo.getLiveThumb());
                    liveReviewInfo.setTitle(liveListInfo.getTitle());
                    liveReviewInfo.setAnchorInfo(liveListInfo.getAnchorInfo());
                    liveReviewInfo.setShortUrl(liveListInfo.getShortUrl());
                    LiveReViewPlayActivity.invoke(context, liveReviewInfo);
                }
                break;
            case 10003:
                // Only LiveListInfo and LiveSeries reach the series detail screen, and both supply
                // the same four fields.
                long foreshowIdSeries = 0;
                String orgAlias = "";
                String shareAppName = "";
                String shareUserId = "";
                if (baseDelegatedMod instanceof LiveListInfo) {
                    LiveListInfo liveListInfo = (LiveListInfo) baseDelegatedMod;
                    foreshowIdSeries = liveListInfo.getForeshowId();
                    orgAlias = liveListInfo.getOrg_alias();
                    shareAppName = liveListInfo.getShare_app_name();
                    shareUserId = liveListInfo.getShare_userid();
                } else if (baseDelegatedMod instanceof LiveSeries) {
                    LiveSeries liveSeries = (LiveSeries) baseDelegatedMod;
                    foreshowIdSeries = liveSeries.getForeshowId();
                    orgAlias = liveSeries.getOrg_alias();
                    shareAppName = liveSeries.getShare_app_name();
                    shareUserId = liveSeries.getShare_userid();
                } else {
                    return;
                }
                LiveSeriesDetailActivity.invoke(context, foreshowIdSeries,orgAlias,shareAppName,shareUserId);
                break;
            case 10004: {
                // When this returns true the password screen has already been opened, so the
                // meeting screen is skipped.
                if (checkIsPasswordLive(context, baseDelegatedMod)) break;
                String foreshowIdStr = "";
                String liveThumb = "";
                String passwordToken = "";
                String orgalias = "";
                String sharename = "";
                String userid = "";
                // Type 10004 accepts LiveListInfo and LiveStatInfo, whereas 10005 below accepts
                // only LiveListInfo; both open LiveMeetingActivity with the same six values.
                if (baseDelegatedMod instanceof LiveListInfo) {
                    LiveListInfo liveListInfo = (LiveListInfo) baseDelegatedMod;
                    foreshowIdStr = String.valueOf(liveListInfo.getForeshowId());
                    liveThumb = liveListInfo.getLiveThumb();
                    passwordToken = liveListInfo.getPasswordToken();
                    orgalias = liveListInfo.getOrg_alias();
                    sharename = liveListInfo.getShare_app_name();
                    userid = liveListInfo.getShare_userid();
                } else if (baseDelegatedMod instanceof LiveStatInfo) {
                    LiveStatInfo liveStatInfo = (LiveStatInfo) baseDelegatedMod;
                    foreshowIdStr = String.valueOf(liveStatInfo.getForeshowId());
                    liveThumb = liveStatInfo.getLiveThumb();
                    passwordToken = liveStatInfo.getPasswordToken();
                    orgalias = liveStatInfo.getOrg_alias();
                    sharename = liveStatInfo.getShare_app_name();
                    userid = liveStatInfo.getShare_userid();
                } else {
                    return;
                }
                LiveMeetingActivity.invoke(context, foreshowIdStr, liveThumb, passwordToken,orgalias,sharename,userid);
                break;
            }
            case 10005: {
                if (checkIsPasswordLive(context, baseDelegatedMod)) break;
                String foreshowIdStr;
                String liveThumb;
                String passwordToken;
                String orgalias;
                String sharename;
                String userid;
                if (baseDelegatedMod instanceof LiveListInfo) {
                    LiveListInfo liveListInfo = (LiveListInfo) baseDelegatedMod;
                    foreshowIdStr = String.valueOf(liveListInfo.getForeshowId());
                    liveThumb = liveListInfo.getLiveThumb();
                    passwordToken = liveListInfo.getPasswordToken();
                    orgalias = liveListInfo.getOrg_alias();
                    sharename = liveListInfo.getShare_app_name();
                    userid = liveListInfo.getShare_userid();
                } else {
                    return;
                }
                LiveMeetingActivity.invoke(context, foreshowIdStr, liveThumb, passwordToken,orgalias,sharename,userid);
                break;
            }
            case 10006: // 点播
                if (baseDelegatedMod instanceof LiveListInfo) {
                    LiveListInfo liveListInfo = (LiveListInfo) baseDelegatedMod;
                    LiveRoom elemLiveRoom = liveListInfo.getLiveRoom();
                    // Without anchor info or a room the method returns. Otherwise the live id is
                    // stored in CurLiveInfo before LivePlayActivity starts with the room id as a
                    // string and an empty second argument.
                    if (liveListInfo.getAnchorInfo() == null || elemLiveRoom == null) return;
                    CurLiveInfo.setLiveId(liveListInfo.getLiveId());
                    LivePlayActivity.invoke(context, "" + liveListInfo.getLiveRoom().getRoomId(), "");
                }
                break;
            case 10016:
                if (baseDelegatedMod instanceof LiveListInfo){
                    LiveListInfo listInfo = (LiveListInfo) baseDelegatedMod;
                    if (listInfo.getAnchorInfo() == null) return;
                    // Calls LiveServicesHelper.gotoCenter with the anchor's user id turned into a
                    // Long; items without anchor info have already returned.
                    LiveServicesHelper.gotoCenter(context,Long.valueOf(listInfo.getAnchorInfo().getUserId()));
                }
                break;
            // Type 120 opens a web page through LiveServicesHelper using the item's URL and title,
            // for the same three model classes as type 10001.
            case 120:
                String url = "";
                String title = "";
                if (baseDelegatedMod instanceof RollImgList) {
                    RollImgList liveRollImageInfo = (RollImgList) baseDelegatedMod;
                    url = liveRollImageInfo.getUrl();
                    title = liveRollImageInfo.getTitle();
                } else if (baseDelegatedMod instanceof LiveStatInfo) {
                    LiveStatInfo liveStatInfo = (LiveStatInfo) baseDelegatedMod;
                    url = liveStatInfo.getUrl();
                    title = liveStatInfo.getTitle();
                } else if (baseDelegatedMod instanceof LiveSearchResultInfo) {
                    LiveSearchResultInfo searchInfo = (LiveSearchResultInfo) baseDelegatedMod;
                    url = searchInfo.getUrl();
                    title = searchInfo.getTitle();
                } else {
                    return;
                }
                LiveServicesHelper.gotoWeb(context, url, title);

                break;
            default:
                // Any unlisted type is logged as a data error. A ForecastInfo with live status 1
                // then opens LiveSkipActivity, and every other item is handed, as its JSON, to
                // skipToMain().
                SxbLog.e(TAG, "数据错误");
                if (baseDelegatedMod instanceof ForecastInfo){
                    ForecastInfo forecastInfo = (ForecastInfo) baseDelegatedMod;
                    if (forecastInfo.getLiveStatus() == 1) {
                        String foreshowId = "" + forecastInfo.getForeshowId();
                        String thumb = forecastInfo.getLiveThumb();
                        LiveSkipActivity.invoke(context, foreshowId, thumb);
                    }else{
                        skipToMain(context, baseDelegatedMod.getmJson());
                    }
                }else{
                    skipToMain(context, baseDelegatedMod.getmJson());
                }
                break;
        }
    }

    /**
     * 判断以下是否是密码直播
     */
    private static boolean checkIsPasswordLive(Context context, BaseDelegatedMod baseDelegatedMod) {
        String foreshowIdStr;
        String liveThumb;
        // Returns true only after opening LivePasswordInputActivity, which happens for a
        // LiveListInfo or LiveStatInfo whose charge type is 3. Every other item returns false, so
        // the caller goes on to the meeting screen.
        if (baseDelegatedMod instanceof LiveListInfo) {
            LiveListInfo listInfo = (LiveListInfo) baseDelegatedMod;
            if (listInfo.getChargeType() != 3)
                return false;
            foreshowIdStr = String.valueOf(listInfo.getForeshowId());
            liveThumb = listInfo.getLiveThumb();
        } else if (baseDelegatedMod instanceof LiveStatInfo) {
            LiveStatInfo listInfo = (LiveStatInfo) baseDelegatedMod;
            if (listInfo.getChargeType() != 3)
                return false;
            foreshowIdStr = String.valueOf(listInfo.getForeshowId());
            liveThumb = listInfo.getLiveThumb();
        } else {
            return false;
        }
        LivePasswordInputActivity.invoke(context, foreshowIdStr, liveThumb, "", false);
        return true;
    }

    private static void skipToMain(Context context, String json) {
        try {
            // Looks the delegate up by name at run time, so this package has no compile-time
            // reference to it; its static skip(Context, String) is called with a null receiver.
            Class clazz = Class.forName("com.veldania.priritor.utils.HomeSkipDelegate");
            Method skipMethod = clazz.getMethod("skip", Context.class, String.class);

            skipMethod.invoke(null, context, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取最后一条数据的sort
     */
    public static JsonObject getLastSortInfo(List<BaseDelegatedMod> mDelegatedMods){
        // A null or empty list yields null, as does a last item of a class not listed below; each
        // listed class supplies its own getSortInfo().
        if (mDelegatedMods == null){
            return null;
        }else if (mDelegatedMods.size()<=0){
            return null;
        }else{
            // Only the last element is examined; earlier items are never read.
            BaseDelegatedMod item = mDelegatedMods.get(mDelegatedMods.size()-1);
            if (item instanceof LiveListInfo){
                LiveListInfo liveListInfo = (LiveListInfo) item;
                return liveListInfo.getSortInfo();
            }else if (item instanceof LiveForshow){
                LiveForshow liveForshow = (LiveForshow) item;
                return liveForshow.getSortInfo();
            }else if (item instanceof LiveStatInfo){
                LiveStatInfo liveStatInfo = (LiveStatInfo) item;
                return liveStatInfo.getSortInfo();
            }else if (item instanceof LiveSeries){
                LiveSeries liveSeries = (LiveSeries) item;
                return liveSeries.getSortInfo();
            }else if (item instanceof ForecastInfo){
                ForecastInfo forecastInfo = (ForecastInfo) item;
                return forecastInfo.getSortInfo();
            }
        }
        return null;
    }
}
