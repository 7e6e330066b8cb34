/*
 * Drives the replay screen. It builds bottom-anchored dialogs for sharing and for a member's
 * details, sends follow, unfollow and comment-list requests through OKhttpHelper, and handles
 * their results in the IRequst callbacks. It also converts comment timestamps to and from
 * positions on the replay's timeline. Call setLiveReviewInfo before sharing or getMsgData, and
 * setAllSplitInfo before a comment response arrives or calculateAbsoluteTime runs, since all of
 * these read that state. showMemberDetail opens the member dialog, and showMemberDetailForDate
 * later fills in its counts and buttons.
 */
package com.veldania.priritor.live.presenters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.LiveShareAdapter;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.LiveAnchorInfo;
import com.veldania.priritor.live.model.LiveRecordCommentListInfo;
import com.veldania.priritor.live.model.LiveRecordCommentListInfos;
import com.veldania.priritor.live.model.LiveRecordSplitsInfo;
import com.veldania.priritor.live.model.LiveReviewInfo;
import com.veldania.priritor.live.model.LiveShareInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveFanceAddReq;
import com.veldania.priritor.live.net.req.LiveRecordCommentListRequest;
import com.veldania.priritor.live.presenters.viewinface.LiveReviewView;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.ThreadPoolUtils;
import com.veldania.priritor.live.views.CustomDialog;

import java.util.ArrayList;

public class LiveReviewPlayPresenter implements IRequst{
    /**
     * Tourist-login prompt, created on the first showTouristLoginDialog call and reused after
     * that.
     */
    private CustomDialog mCustomerDialog;
    private Context mContext;
    private String TAG = LiveReviewPlayPresenter.class.getSimpleName();
    /**
     * Share sheet, built once on the first showShareLiveDetail call; its item listener keeps the
     * Activity passed on that first call.
     */
    private Dialog mShareDlg;
    /**
     * Member dialog, created once and reused; its content view is reset on every showMemberDetail
     * call.
     */
    private Dialog memberDlg;
    /**
     * Bound to the current member dialog's left and right buttons in showMemberDetail.
     * showMemberDetailForDate writes to these fields, so it depends on showMemberDetail having run
     * first.
     */
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * Recording segments ordered by time, each with begin, finish and span values; set through
     * setAllSplitInfo and read by both time conversions.
     */
    private ArrayList<LiveRecordSplitsInfo> splitsInfos;
    /**
     * Source tag passed into every LiveShareInfo this presenter builds.
     */
    public static final String FORM_REVIEW = "LiveReview";
    private final LiveReviewView mLiveReviewView;
    /**
     * Replay being shown; shareThisLive, getMsgData and the follow callback read it.
     */
    private LiveReviewInfo mLiveReviewInfo;
    public LiveReviewPlayPresenter(Context context, LiveReviewView view) {
        mContext = context;
        mLiveReviewView = view;
    }

    public void setLiveReviewInfo(LiveReviewInfo info){
        mLiveReviewInfo = info;
    }

    /**
     * Later calls skip the setup block and only show the existing sheet, so the grid and listener
     * are built once.
     */
    public void showShareLiveDetail(final Activity context) {
        //动态设置dialog
        if (null == mShareDlg) {
            mShareDlg = new Dialog(context, R.style.host_info_dlg);
            mShareDlg.setContentView(R.layout.live_share_live_dialog_layout);
            // 设置窗口的大小
            Display dis = context.getWindowManager().getDefaultDisplay();
            Window window = mShareDlg.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.BOTTOM); //设置靠底部显示
            // Full display width, combined with bottom gravity, makes the dialog sit as a sheet
            // along the screen bottom.
            wl.width = dis.getWidth();
            mShareDlg.getWindow().setAttributes(wl);
            mShareDlg.getWindow().setWindowAnimations(R.style.sharelivedialog);
            GridView gv = (GridView) mShareDlg.findViewById(R.id.gv_share_live_dialog);
            LiveShareAdapter adapter = new LiveShareAdapter(context);
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With no network the sheet closes and nothing is shared.
                    if(!NetWorkUtils.isNetworkAvailable(mContext)){
                        mShareDlg.dismiss();
                        return ;
                    }
                    // 列表位置对应的分享平台编号
                    int platform;
                    // Positions 0 to 3 pass through unchanged, 4 becomes 11 and 5 becomes 12;
                    // tapping the fifth cell, for example, calls shareThisLive with 11. Any other
                    // position gives -1.
                    switch (position){
                        case 0:
                            platform= 0;
                            break;
                        case 1:
                            platform= 1;
                            break;
                        case 2:
                            platform= 2;
                            break;
                        case 3:
                            platform= 3;
                            break;
                        case 4:
                            platform = 11;
                            break;
                        case 5:
                            platform = 12;
                            break;
                        default:
                            platform = -1;
                    }
                    shareThisLive(context, platform);
                    mShareDlg.dismiss();
                }
            });
            gv.setAdapter(adapter);
        }
        mShareDlg.show();
    }
    /**
     * The dialog and its cancel handler are set up once, but the confirm handler is attached again
     * on every call.
     */
    public void showTouristLoginDialog() {
        if (mCustomerDialog == null) {
            mCustomerDialog = new CustomDialog(mContext, R.layout.live_dialog);
            Button mButMiss = (Button) mCustomerDialog.findViewById(R.id.dialog_cancel);
            TextView mTvInfo = (TextView) mCustomerDialog.findViewById(R.id.dialog_message_info);
            mTvInfo.setText(mContext.getResources().getString(R.string.live_tourist_login_dialog));
            mCustomerDialog.setCanceledOnTouchOutside(false);
            mButMiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomerDialog.dismiss();
                }
            });
        }
        // Setting a new listener replaces the one from the previous call, so only one login action
        // runs per tap.
        Button mbtGo = (Button) mCustomerDialog.findViewById(R.id.dialog_confirm);
        mbtGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the prompt just closes instead of starting login.
                if(!NetWorkUtils.isNetworkAvailable(mContext)){
                    mCustomerDialog.dismiss();
                    return;
                }
                //去登录
                LiveServicesHelper.doPriritorLogin(mContext);
                mCustomerDialog.dismiss();
            }
        });
        mCustomerDialog.show();

    }

    /**
     * Returns silently when no replay info or short URL is set. Otherwise it picks the sharer
     * identity, chooses a title and description, builds a LiveShareInfo, and hands it to
     * LiveServicesHelper.doShare.
     */
    public void shareThisLive(Activity activity,int platform){
        if(mLiveReviewInfo == null){
            return;
        }
        if (TextUtils.isEmpty(mLiveReviewInfo.getShortUrl())) {
            return;
        }
        String userId,userName,userImg;
        LiveAnchorInfo anchorInfo = mLiveReviewInfo.getAnchorInfo();
        if (anchorInfo != null) {
            userId = String.valueOf(anchorInfo.getUserId());
            userName = anchorInfo.getNickname();
            userImg = anchorInfo.getUserImage();
            // Case-insensitive string comparison between the anchor's id and the logged-in user's
            // id; when they match, the helper's current profile values are used.
            if(userId.equalsIgnoreCase(LiveServicesHelper.getUserId())){
                userId = LiveServicesHelper.getUserId();
                userName = LiveServicesHelper.getNickName();
                userImg = LiveServicesHelper.getUserImage();
            }
        } else {
            userId = LiveServicesHelper.getUserId();
            userName = LiveServicesHelper.getNickName();
            userImg = LiveServicesHelper.getUserImage();
            // Writes the current user back as the replay's anchor, so the block below and later
            // follow checks find anchor info.
            LiveAnchorInfo anchor = new LiveAnchorInfo(userId, userName, userImg);
            mLiveReviewInfo.setAnchorInfo(anchor);
        }
        String desc,title;
        // Picks one of two descriptions by the parity of the current milliseconds, so repeated
        // shares roughly alternate between them.
        if (System.currentTimeMillis() % 2l == 0l) {
            desc = "" + activity.getString(R.string.live_share_content1);
        } else {
            desc = "" + activity.getString(R.string.live_share_content2);
        }
        // 分享标题，内容
        title = mLiveReviewInfo.getTitle();
        // This fallback depends on this replay's title.
        if (TextUtils.isEmpty(title)) {
            // A missing title becomes the user's name plus a suffix string, and the description is
            // replaced by a third string, overriding the random pick above.
            title = userName + " " + activity.getString(R.string.live_share_title);
            desc = activity.getString(R.string.live_share_content3);
        }
        // The room id falls back to 0 when the replay has no live room.
        LiveShareInfo liveShare = new LiveShareInfo(
                        platform,
                        userId,
                        userName,
                        mLiveReviewInfo.getLiveId(),
                        mLiveReviewInfo.getForeshowId(),
                        title,
                        desc,
                        mLiveReviewInfo.getShortUrl(),
                        userImg,
                        FORM_REVIEW,
                        0,
                        MySelfInfo.getInstance().getId(),
                        mLiveReviewInfo.getLiveRoom() ==null ? 0: mLiveReviewInfo.getLiveRoom().getAvRoomId(),
                        "",
                        ""
        );
        // When anchor info is present, user id, image and nickname are overwritten with the
        // anchor's own values, so they replace the helper values chosen above.
        if(mLiveReviewInfo.getAnchorInfo() != null){
            liveShare.setFansCount(mLiveReviewInfo.getAnchorInfo().getFansCount());
            liveShare.setFollowCount(mLiveReviewInfo.getAnchorInfo().getFollowCount());
            liveShare.setWatchCount(mLiveReviewInfo.getWatchCount());
            liveShare.setUserId(mLiveReviewInfo.getAnchorInfo().getUserId());
            liveShare.setUserImage(mLiveReviewInfo.getAnchorInfo().getUserImage());
            liveShare.setNickname(mLiveReviewInfo.getAnchorInfo().getNickname());
        }

        LiveServicesHelper.doShare(liveShare);
    }


    /**
     * Resets the content view on each call, so every view lookup below gets fresh widgets for this
     * member. isCenter hides the bottom action bar and returns early.
     */
    public void showMemberDetail(final Activity activity, final MemberInfo info, boolean isCenter) {
        //动态设置dialog
        if (null == memberDlg) {
            memberDlg = new Dialog(activity, R.style.host_info_dlg);
        }
        memberDlg.setContentView(R.layout.user_info_dialog_layout);
        // 设置窗口的大小
        Display dis = activity.getWindowManager().getDefaultDisplay();
        Window window = memberDlg.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM); //设置靠底部显示
        wl.width = dis.getWidth();
        memberDlg.getWindow().setAttributes(wl);
        memberDlg.getWindow().setWindowAnimations(R.style.sharelivedialog);
        memberDlg.show();
        //点击公共信息
        ZSImageView ivIconView = (ZSImageView) memberDlg.findViewById(R.id.iv_member_icon);
        TextView tvNameView = (TextView) memberDlg.findViewById(R.id.tv_member_name);
        mTvLeft = (TextView) memberDlg.findViewById(R.id.tv_left);
        mTvRight = (TextView) memberDlg.findViewById(R.id.tv_right);
        mTvLeft.setTextColor(SkinUtils.getMainColor(activity));
        mTvRight.setTextColor(SkinUtils.getMainColor(activity));

        // Loads the avatar with circular user options; tapping it opens the member's center only
        // when LiveInit.isHostLive() is false. The user id is parsed as a long.
        ivIconView.setImageURL(info.getUserImage(), ZSImageOptions.getUserConfigCircle(mContext));
        ivIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!LiveInit.isHostLive()){
                    LiveServicesHelper.gotoCenter(mContext,Long.parseLong(info.getUserId()));
                    memberDlg.dismiss();
                }
            }
        });
        tvNameView.setText(info.getNickname());

        View bottomLayout =  memberDlg.findViewById(R.id.bottom_layout);
        // In center mode the bottom bar is hidden, and the separator gets new params: full width,
        // 1 px high and a 15 dp top margin.
        if(isCenter){
            bottomLayout.setVisibility(View.GONE);

            View bottom_line = memberDlg.findViewById(R.id.bottom_line);
            LinearLayout.LayoutParams ll  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
            ll.topMargin = DeviceUtils.dip2px(mContext,15);
            bottom_line.setLayoutParams(ll);
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        // Clears both buttons so text from a previously shown member stays hidden until
        // showMemberDetailForDate fills them.
        mTvLeft.setText("");
        mTvRight.setText("");
    }
    /**
     * Fills counts, signature and button actions once member data arrives. It does nothing when
     * the dialog was never created or is already closed, so a late response after the user
     * dismisses it is dropped.
     */
    public void showMemberDetailForDate(final MemberInfo info, boolean isCenter) {
        if(memberDlg == null || !memberDlg.isShowing()){
            return;
        }
        TextView tvFollowView = (TextView) memberDlg.findViewById(R.id.tv_follows);
        TextView tvFunsView = (TextView) memberDlg.findViewById(R.id.tv_funs);
        TextView tvSendCoinView = (TextView) memberDlg.findViewById(R.id.tv_charm);
        tvFollowView.setText(String.valueOf(info.getFollowCount()));
        tvFunsView.setText(String.valueOf(info.getFansCount()));
        tvSendCoinView.setText(String.valueOf(info.getCharmCount()));//获赠
        TextView tvSignView = (TextView) memberDlg.findViewById(R.id.tv_member_sign);
        // An empty or null signature shows the placeholder string instead.
        if (TextUtils.isEmpty(info.getSignature())) {
            tvSignView.setText(R.string.live_member_dialog_sign);
        } else {
            tvSignView.setText(info.getSignature());
        }
        TextView mLeftView = (TextView) memberDlg.findViewById(R.id.tv_left);
        // isFollow 0 shows the follow label, and 1 or 2 shows the followed label. Any other value
        // leaves the text empty, as cleared by showMemberDetail.
        if (info.getIsFollow() == 0) {//未关注
            mTvLeft.setText("+ 关注");
            mTvLeft.setTextColor(SkinUtils.getMainColor(mContext));
        } else if (info.getIsFollow() == 1 || info.getIsFollow() == 2) {//已关注
            mTvLeft.setText("已关注");
            mTvLeft.setTextColor(mContext.getResources().getColor(R.color.btn_member_follow));
        }
        // Same view as mTvLeft, looked up again by id; it is hidden in center mode.
        mLeftView.setVisibility(isCenter ? View.GONE : View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tourist who taps follow gets the member dialog closed and the login prompt
                // shown instead.
                if(!LiveInit.isPriritorLogin()){
                    memberDlg.dismiss();
                    showTouristLoginDialog();
                    return;
                }
                // Only the follow branch checks the network first; the unfollow branch sends its
                // request directly.
                if (info.getIsFollow() == 0) {
                    if(!NetWorkUtils.isNetworkAvailable(mContext)){
                        memberDlg.dismiss();
                        return ;
                    }
                    SxbLog.i(TAG, "关注这个用户");
                    doFollow(info.getUserId());

                    // Tells the view the host was followed only when the followed user is this
                    // replay's anchor. It is skipped when mLiveReviewInfo or its anchor info is
                    // null.
                    if(mLiveReviewInfo != null && mLiveReviewInfo.getAnchorInfo() != null
                            && info.getUserId().equalsIgnoreCase(mLiveReviewInfo.getAnchorInfo().getUserId())){
                        mLiveReviewView.followHost(MySelfInfo.getInstance().getId(),MySelfInfo.getInstance().getNickname());
                    }
                } else if (info.getIsFollow() == 1 || info.getIsFollow() == 2) {
                    SxbLog.i(TAG, "取消这个用户");
                    doCancleFollow(info.getUserId());
                }
                // The dialog closes right after the request is sent; onHttpResponse and
                // onHttpError report the outcome by toast.
                memberDlg.dismiss();
            }
        });
        // The right button always opens the member's personal center, whatever their follow state.
        mTvRight.setText(R.string.live_member_dialog_jump_homecenter);
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveServicesHelper.gotoCenter(mContext,Long.parseLong(info.getUserId()));
                memberDlg.dismiss();
            }
        });
    }

    //----- Request start -----
    public void doFollow(String followId) {
        // Request id 10013 with action "add" links this request to the follow toasts in
        // onHttpResponse and onHttpError.
        BaseRequst request = new LiveFanceAddReq(10013, this);
        ((LiveFanceAddReq) request).setParams(MySelfInfo.getInstance().getId(), followId, "add");
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }
    public  void doCancleFollow(String followId){
        // Request id 10014 with action "del" links this request to the unfollow toasts in the
        // callbacks.
        BaseRequst request = new LiveFanceAddReq(10014, this);
        ((LiveFanceAddReq) request).setParams(MySelfInfo.getInstance().getId(), followId, "del");
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }
    @Override
    public void onHttpResponse(BaseRequst r) {
        // Dispatches on the id given to each request when it was constructed.
        switch (r.getRequestId()) {
            case 10013:
                SXBToast.showShort(mContext,mContext.getString(R.string.live_follow_success));
                break;
            case 10014:
                SXBToast.showShort(mContext,mContext.getString(R.string.live_cancel_follow_success));
                break;
            case 10034:
                // Comment page: the timeline conversion runs in the background and then passes the
                // list to the view.
                LiveRecordCommentListInfos infos = (LiveRecordCommentListInfos) r.getBaseResponse();
                ArrayList<LiveRecordCommentListInfo> list = infos.getCommentList();
                calculateRelativeTime(list);

                break;
            default:

        }
    }

    @Override
    public void onHttpError(BaseRequst r) {
        // A failed comment request (10034) falls through to default and shows nothing.
        switch (r.getRequestId()) {
            case 10013:
                SXBToast.showShort(mContext,mContext.getString(R.string.live_follow_fail));
                break;
            case 10014:
                SXBToast.showShort(mContext,mContext.getString(R.string.live_cancel_follow_fail));
                break;
            default:

        }
    }

    //-----  Request end  -----


    public void getMsgData(long time){
        // Sends the replay's live id and foreshow id from mLiveReviewInfo, plus "20" and the given
        // time as strings, under id 10034. setLiveReviewInfo must therefore come first.
        BaseRequst request = new LiveRecordCommentListRequest(10034, this);
        ((LiveRecordCommentListRequest) request).setParams(mLiveReviewInfo.getLiveId(),mLiveReviewInfo.getForeshowId(),"20",String.valueOf(time));
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }

    /**
     * On a pool thread, each comment's id is treated as a timestamp and turned into a replay
     * offset. That offset is the full span of every split that ends before the comment, plus the
     * comment's distance from the start of the split containing it. Example: splits 1000–1500
     * (span 500) and 3000–3400 (span 400) with a comment at 3100 give 500 + (3100 − 3000) = 600.
     */
    public void calculateRelativeTime(final ArrayList<LiveRecordCommentListInfo> commentList) {
        ThreadPoolUtils.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                long relativeTime;
                for (LiveRecordCommentListInfo commentListInfo : commentList) {
                    relativeTime = 0;
                    long commentTime = commentListInfo.getId();
                    int splitInfoSize = splitsInfos.size();
                    // If a comment is later than the last split's finish, it gets Long.MAX_VALUE
                    // and the loop moves on to the next comment. This line needs splitsInfos to be
                    // set and non-empty; an empty list fails at index -1.
                    if (commentTime > splitsInfos.get(splitInfoSize - 1).getFinishTime()) {
                        commentListInfo.setTimeSpan(Long.MAX_VALUE);
                        continue;
                    }
                    // Relies on splitsInfos being in time order: the first split whose finish is
                    // at or after the comment is taken as the one containing it.
                    for (LiveRecordSplitsInfo splitInfo : splitsInfos) {
                        long beginTime = splitInfo.getBeginTime();
                        if (commentTime <= splitInfo.getFinishTime()) {
                            long finalRelativeTime = commentTime - beginTime;
                            relativeTime = relativeTime + finalRelativeTime;
                            break;
                        }
                        // A split that ends before the comment adds its whole span to the offset.
                        long timeSpanInfo = splitInfo.getTimeSpan();
                        relativeTime = relativeTime + timeSpanInfo;
                    }
                    commentListInfo.setTimeSpan(relativeTime);
                }
                // setNewCommentList is called from the pool thread, not the UI thread.
                if(mLiveReviewView != null) {
                    mLiveReviewView.setNewCommentList(commentList);
                }
            }
        });


    }

    /**
     * Reverses calculateRelativeTime: it walks the splits, subtracting each span until the offset
     * lands inside one. With the splits above, an offset of 600 gives 1000 + 600 = 1600, which is
     * past 1500, so 100 is left. Then 3000 + 100 = 3100 fits within 3400 and is returned.
     */
    public long calculateAbsoluteTime(long relativeTime) {
        for (LiveRecordSplitsInfo splitInfo : splitsInfos) {
            long beginTime = splitInfo.getBeginTime();
            long finishTime = splitInfo.getFinishTime();
            long timeSpan = splitInfo.getTimeSpan();
            long absoluteTime = beginTime + relativeTime;
            if (absoluteTime > finishTime) {
                relativeTime = relativeTime - timeSpan;
                continue;
            }
            return absoluteTime;
        }
        // 超出所有分段时返回0
        return 0;
    }

    /**
     * Stores the given list reference as is. Both conversions need it to be non-null and ordered
     * by time.
     */
    public void setAllSplitInfo(ArrayList<LiveRecordSplitsInfo> splitsInfos) {
        this.splitsInfos = splitsInfos;
    }
}
