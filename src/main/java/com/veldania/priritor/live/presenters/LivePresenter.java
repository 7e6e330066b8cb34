/*
 * Runs the pop-ups and actions of a live room screen. These are a member card filled in two
 * stages, confirm dialogs for silencing, kicking and tourist login, a share grid, a
 * camera/flash/beauty settings popup, a shop list and a queue of follow notices played one at a
 * time. Each server action is built as a request with this presenter as its IRequst callback and
 * sent through OKhttpHelper. onHttpResponse and onHttpError route results by the numeric request
 * id to the LiveView, the open card or a toast. The currentMember field links the card, its
 * right-button handlers and the user-info response, so the card for a member must be open before
 * that member's info arrives.
 */
package com.veldania.priritor.live.presenters;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.adapters.LiveShareAdapter;
import com.veldania.priritor.live.avcontrollers.QavsdkControl;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.HostShopInfo;
import com.veldania.priritor.live.model.LiveShareInfo;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveFanceAddReq;
import com.veldania.priritor.live.net.req.LiveKickRequest;
import com.veldania.priritor.live.net.req.LiveSetRoleRequest;
import com.veldania.priritor.live.net.req.LiveShopReq;
import com.veldania.priritor.live.net.req.LiveSilenceRequest;
import com.veldania.priritor.live.net.req.LiveUserInfoRequest;
import com.veldania.priritor.live.net.resp.LiveKickResp;
import com.veldania.priritor.live.net.resp.LiveSetRoleResp;
import com.veldania.priritor.live.net.resp.LiveShopListResp;
import com.veldania.priritor.live.net.resp.LiveSilenceResp;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;
import com.veldania.priritor.live.presenters.viewinface.LiveInterView;
import com.veldania.priritor.live.presenters.viewinface.LiveView;
import com.veldania.priritor.live.utils.ConnectionChangeReceiver;
import com.veldania.priritor.live.utils.FitSpecificallyModelUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.utils.SxbLog;
import com.veldania.priritor.live.utils.SysChangeListener;
import com.veldania.priritor.live.utils.UIUtils;
import com.veldania.priritor.live.utils.UpEventUtils;
import com.veldania.priritor.live.views.CustomDialog;
import com.veldania.priritor.live.views.ShopListDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One instance serves one Context and LiveView. onDestroy clears its Handler and home watcher, and
 * unregisterNetStateReceiver undoes registerNetStateReceiver.
 */
public class LivePresenter implements IRequst{
    /**
     * Stays null until registerNetStateReceiver runs, so unregisterNetStateReceiver skips the
     * unregister call when nothing was registered.
     */
    private ConnectionChangeReceiver myReceiver;
    private static final String TAG = LivePresenter.class.getName();
    /**
     * Request code handed to requestPermissions; the Activity's permission-result callback
     * receives this same value.
     */
    private static final int REQUEST_PHONE_PERMISSIONS = 0;
    public static  final String FROM_Live = "Live";
    public static  final String FROM_Live_Meeting = "Live_meeting";
    public static  final String FROM_Live_Meeting_pay = "Live_meeting_pay";
    /**
     * Compared only with LIVE_TYPE_INTERACTION, to decide whether granting admin also logs an
     * UpEventUtils event; onDestroy resets it to 0.
     */
    private int liveType;
    public static  final int LIVE_TYPE_INTERACTION = 1;
    public static  final int LIVE_TYPE_MEET = 2;


    public String getShare_app_name() {
        return share_app_name;
    }

    public void setShare_app_name(String share_app_name) {
        this.share_app_name = share_app_name;
    }

    /**
     * Read from the field when a share grid item is tapped and passed straight into shareThisLive,
     * so a later setter call still affects the next share.
     */
    private String share_app_name;

    public String getOrg_alias() {
        return org_alias;
    }

    public void setOrg_alias(String org_alias) {
        this.org_alias = org_alias;
    }

    /**
     * Passed unchanged into shareThisLive from the share dialog, like share_app_name.
     */
    private String org_alias;

    public String getShare_userid() {
        return share_userid;
    }

    public void setShare_userid(String share_userid) {
        this.share_userid = share_userid;
    }

    private String share_userid;

    private LiveView mLiveView;
    private Context mContext;
    /**
     * One CustomDialog shared by the silence, kick and tourist-login prompts. Its layout and
     * cancel handler are fixed by whichever method creates it first, and each show rewrites the
     * message, confirm text and confirm listener.
     */
    private CustomDialog mCustomerDialog;
    /**
     * Created once and reused. showMemberDetail calls setContentView on every open, so the views
     * found afterwards always belong to the freshly set layout.
     */
    private Dialog memberDlg;
    /**
     * Avatar view of the last opened card, kept so setMemberDetailImage can reload it after the
     * card is shown.
     */
    private ZSImageView mIvHostIcon;
    private PopupWindow settingPopup = null;

    /**
     * The two card buttons. The right one has its text and click handler rewritten by
     * setCardRightButton or setAdminLayout on every data refresh.
     */
    private TextView mTvLeft;
    private TextView mTvRight;
    /**
     * Admin area and its two buttons, looked up again in showMemberDetailForDate because the
     * card's content view is replaced on each open.
     */
    private ViewGroup mVgAdmin;
    private TextView mTvGag;
    private TextView mTvKick;
    private Dialog mShareDlg;
    /**
     * Target of the latest confirmed silence or kick, exposed through getSilenceMember for code
     * reacting to those results.
     */
    private MemberInfo silenceMember;
    /**
     * Member whose admin role was last toggled from the card, exposed through getSetRoleMember.
     */
    private MemberInfo setRoleMember;
    /**
     * Member of the last showMemberDetail call. It is set even when the card is not shown. The
     * right-button handlers read it at click time, and the user-info response writes the fetched
     * data into it.
     */
    private MemberInfo currentMember;

    /**
     * Time of the last accepted click for isFastDoubleClick; starts at 0, so the first click is
     * always accepted.
     */
    private long lastClickTime;

    /**
     * rotationX animators set up by initSettingBtnAnim; this class attaches listeners to them but
     * starts neither.
     */
    private ObjectAnimator mOpenAnim;
    private ObjectAnimator mCloseAnim;
    /**
     * Screen origin of the settings popup, computed once when the popup is first built and reused
     * on every later show.
     */
    private int mX;
    private int mY;

    /**
     * Share id and room password forwarded to shareThisLive from the share dialog; both are read
     * at tap time.
     */
    private String mForshowId;
    private int livePassword;

    /**
     * Shop popup built lazily with the first size passed in. mHostShopInfos holds the last
     * non-empty list from the shop response.
     */
    private ShopListDialog shopListPop = null;
    private ArrayList<HostShopInfo> mHostShopInfos;
    /**
     * Beauty toggle state. It starts false, so the first tap applies the stronger 30/30 setting.
     */
    private boolean isBeauty = false;
    private String mTitle;
    /**
     * Injected by setters, not the constructor. The tourist-login confirm and stopVideo
     * dereference both, so they must be set before those paths can run.
     */
    EnterLiveHelper mEnterRoomHelper;
    LiveHelper mLiveHelper;


    /**
     * A res: scheme URI whose path is the drawable's resource id, used by showHeadIcon as the
     * fallback avatar when the URL is empty.
     */
    private Uri touristUri = new Uri.Builder()
            .scheme("res")
            .path(String.valueOf(R.drawable.live_tourist_head))
            .build();
    private TextView mTvFollow;

    /**
     * SHOW/REMOVE are Handler message codes, while ENABLE_ADMIN, DISABLE_ADMIN and HOME_CENTER are
     * right-button modes for setCardRightButton. The shared values 1 and 2 never collide because
     * each set is only used in its own switch.
     */
    public static final int SHOW_FOLLOW_MSG = 1;
    public static final int REMOVE_FOLLOW_MSG = 2;
    public static final int ENABLE_ADMIN = 2;
    public static final int DISABLE_ADMIN = 3;
    /**
     * Created with the animations on the first addFollowMsg call and drained one entry per
     * SHOW_FOLLOW_MSG.
     */
    private LinkedBlockingQueue<String> followMsgQueue;
    private TranslateAnimation inAnim;

    public static final int HOME_CENTER = 1;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the presenter. The
     * follow notices cycle as: SHOW polls one message and starts the slide-in, the slide-in end
     * posts REMOVE after 1000 ms, and the slide-out end posts SHOW again.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_FOLLOW_MSG:

                    // poll returns null on an empty queue, and TextUtils.isEmpty(null) is true, so
                    // the cycle ends here with the notice view left GONE.
                    String followMsg = followMsgQueue.poll();
                    if (!TextUtils.isEmpty(followMsg)) {
                        mTvFollow.setText(followMsg);
                        mFollowRootView.startAnimation(inAnim);
                    }
                    break;
                case REMOVE_FOLLOW_MSG:
                    // Only reached through the in-animation end, so outAnim has already been
                    // loaded by addFollowMsg.
                    mFollowRootView.startAnimation(outAnim);
                    break;
            }
        }
    };
    private Animation outAnim;
    private View mFollowRootView;

    private SysChangeListener mHomeWatcher;
    private String inviter;

    /**
     * Needed by the tourist-login confirm and by stopVideo to leave the room.
     */
    public void setEnterRoomHelper(EnterLiveHelper helper){
        this.mEnterRoomHelper = helper;
    }

    /**
     * The title is read when a share item is tapped; an empty title makes shareThisLive build one
     * from the host name.
     */
    public void setLiveHelperAndLiveTitle(LiveHelper livehelper,String title){
        mLiveHelper = livehelper;
        mTitle = title;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setForshowId(String share_id){
        mForshowId = share_id;
    }

    public void setLivePassword(int livePassword) {
        this.livePassword = livePassword;
    }

    /**
     * Must be called before addFollowMsg, which reads the root view's visibility and animates it.
     */
    public void setTvFollow(TextView mTvFollow, View flowview) {
        this.mTvFollow = mTvFollow;
        mFollowRootView = flowview;

    }

    /**
     * Queues a follow notice and starts the display cycle only when it is idle. For example, if
     * three notices arrive while nothing shows, the first sends SHOW and the other two wait. Each
     * one then takes its slide-in, a one-second hold and its slide-out before the next is polled.
     */
    public void addFollowMsg(String msg) {
        if (followMsgQueue == null) {
            // Lazy setup happens on the first call even when msg is null, because the animations
            // need mContext and the notice view is only animated once a queue exists.
            followMsgQueue = new LinkedBlockingQueue<>();
            // 列表项渐入动画
            inAnim = (TranslateAnimation) AnimationUtils.loadAnimation(mContext, R.anim.live_follow_in);
            inAnim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // The view becomes visible as the slide-in starts; the out-animation end hides
                    // it again.
                    mFollowRootView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Holds the notice on screen for one second before sliding it out.
                    mHandler.sendEmptyMessageDelayed(REMOVE_FOLLOW_MSG, 1000);
                }
            });
            outAnim = AnimationUtils.loadAnimation(mContext, R.anim.live_follow_out);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // SHOW is only queued here, so the setVisibility(GONE) below runs first; the
                    // next slide-in start makes the view visible again.
                    mHandler.sendEmptyMessage(SHOW_FOLLOW_MSG);
                    mFollowRootView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // A null message adds nothing and does not start the cycle.
        if (msg != null) {
            followMsgQueue.add(msg);
            // If the view is visible, the running cycle will poll again at its out-animation end.
            // If SHOW is already pending, that message will pick this entry up. Either way,
            // sending another SHOW would start a second overlapping cycle.
            if (mFollowRootView.getVisibility() != View.VISIBLE && !mHandler.hasMessages(SHOW_FOLLOW_MSG)) {
                mHandler.sendEmptyMessage(SHOW_FOLLOW_MSG);
            }
        }
    }

    /**
     * type is kept in liveType; only the value LIVE_TYPE_INTERACTION changes behaviour in this
     * class.
     */
    public LivePresenter(Context context, int type,LiveView liveView){
        mContext = context;
        mLiveView = liveView;
        liveType = type;
    }

    /**
     * On API 23 and above, collects whichever of camera, record audio, wake lock and
     * modify-audio-settings are not yet granted and requests them in one call. Below 23, or when
     * all are granted, nothing is requested.
     */
    public static void checkPermission(Activity activity) {

        List<String> mPermissionList = new ArrayList<>();

        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.CAMERA);
            }
            if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (activity.checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.WAKE_LOCK);
            }
            if (activity.checkSelfPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
            }

            if (mPermissionList.size() != 0) {
                activity.requestPermissions(mPermissionList.toArray(new String[mPermissionList.size()]), REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    /**
     * First stage of the member card: sets currentMember, then shows a bottom, full-width dialog
     * with avatar, name and blank action buttons. Counts, follow state and admin controls are
     * filled later by showMemberDetailForDate. An empty nickname or the tourist nickname returns
     * before any dialog work, but currentMember has already been replaced.
     */
    public void showMemberDetail(Activity context,final MemberInfo info){

        currentMember = info;

        if (TextUtils.isEmpty(info.getNickname())) return;
        if (TextUtils.equals(info.getNickname(),mContext.getString(R.string.live_tourist))) {
            return;
        }
        if (memberDlg == null){
            memberDlg = new Dialog(context, R.style.host_info_dlg);

        }
        // The fullscreen window flag is applied before the content view is set on every open.
        applyCompat(memberDlg);
        memberDlg.setContentView(R.layout.user_info_dialog_layout);
        Display display = context.getWindowManager().getDefaultDisplay();
        Window window = memberDlg.getWindow();
        WindowManager.LayoutParams ps = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // Makes the bottom-anchored card span the full display width.
        ps.width = display.getWidth();
        memberDlg.getWindow().setAttributes(ps);
        memberDlg.getWindow().setWindowAnimations(R.style.sharelivedialog);
        memberDlg.show();

        mIvHostIcon = (ZSImageView) memberDlg.findViewById(R.id.iv_member_icon);
        TextView mTvName = (TextView) memberDlg.findViewById(R.id.tv_member_name);
        mTvLeft = (TextView) memberDlg.findViewById(R.id.tv_left);
        mTvRight = (TextView) memberDlg.findViewById(R.id.tv_right);

        mTvLeft.setTextColor(SkinUtils.getMainColor(context));
        mTvRight.setTextColor(SkinUtils.getMainColor(context));

        // For the host, the avatar comes from CurLiveInfo with a host placeholder instead of the
        // member's own image URL.
        if (TextUtils.equals(CurLiveInfo.getHostID(),info.getUserId())){
            mIvHostIcon.setImageURL(CurLiveInfo.getHostAvator(), ZSImageOptions.getHostConfigCircle(mContext, R.drawable.live_default_head_mid));
        }else {
            mIvHostIcon.setImageURL(info.getUserImage(), ZSImageOptions.getUserConfigCircle(mContext));

        }
        mIvHostIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only viewers can jump to a profile from the avatar. The user id goes through
                // Long.parseLong, so it must be numeric or a NumberFormatException is thrown.
                if (!LiveInit.isHostLive()){
                    LiveServicesHelper.gotoCenter(mContext,Long.parseLong(info.getUserId()));
                    memberDlg.dismiss();
                }

            }
        });
        // The host is named from CurLiveInfo; everyone else by their nickname.
        mTvName.setText(TextUtils.equals(info.getUserId(), CurLiveInfo.getHostID()) ? CurLiveInfo.getHostName() : info.getNickname());

        View mButtomLayout = memberDlg.findViewById(R.id.bottom_layout);
        // On your own card the action row is hidden, and the divider becomes 1 px tall with a 15
        // dp top margin.
        if (TextUtils.equals(MySelfInfo.getInstance().getId(), info.getUserId())){
            mButtomLayout.setVisibility(View.GONE);
            View lineView = memberDlg.findViewById(R.id.bottom_line);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
            layoutParams.topMargin = getpx(15);
            lineView.setLayoutParams(layoutParams);
        }else {
            mButtomLayout.setVisibility(View.VISIBLE);
            // Labels are blanked so no text from a previous member shows until
            // showMemberDetailForDate fills them.
            mTvLeft.setText("");
            mTvRight.setText("");
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates the result; for example, 15 dp
     * at density 2.0 becomes 30 px.
     */
    private int getpx(int size){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mContext.getResources().getDisplayMetrics());

    }

    /**
     * Second stage of the card, called from the user-info response. It returns unless the card is
     * showing, so data arriving after the card closes is dropped. Otherwise it fills counts and
     * signature, sets the follow label and handler, and then lets setAdminLayout pick the admin
     * controls from both roles.
     */
    public void showMemberDetailForDate(final MemberInfo info){

        if(memberDlg == null || !memberDlg.isShowing())return;
        int myRole = MySelfInfo.getInstance().getRole();
        int userRole = info.getRole();

        TextView mTvFollows = (TextView) memberDlg.findViewById(R.id.tv_follows);
        mTvFollows.setText(String.valueOf(info.getFollowCount()));

        TextView mTvFuns = (TextView) memberDlg.findViewById(R.id.tv_funs);
        mTvFuns.setText(String.valueOf(info.getFansCount()));

        TextView mTvCharm = (TextView) memberDlg.findViewById(R.id.tv_charm);

        mTvCharm.setText(String.valueOf(info.getCharmCount()));

        TextView mTvSign = (TextView) memberDlg.findViewById(R.id.tv_member_sign);
        // An empty or null signature shows the placeholder string instead.
        if (TextUtils.isEmpty(info.getSignature())) {
            mTvSign.setText(R.string.live_member_dialog_sign);
        } else {
            mTvSign.setText(info.getSignature());
        }

        TextView leftView = (TextView) memberDlg.findViewById(R.id.tv_left);

        int color;
        // isFollow 0 shows the follow label in the skin colour, while 1 or 2 shows the followed
        // label in the follow-button colour. Any other value leaves the label as the layout set
        // it.
        if (info.getIsFollow() == 0){
            leftView.setText("+ 关注");

            color = SkinUtils.getMainColor(mContext);
            leftView.setTextColor(color);

        } else if (info.getIsFollow() == 1 || info.getIsFollow() == 2 ) {
            leftView.setText("已关注");
            color = mContext.getResources().getColor(R.color.btn_member_follow);
            leftView.setTextColor(color);
        }

        // Checks network, then login, then follows or unfollows depending on isFollow at click
        // time. Every path dismisses the card, and a tourist gets the login prompt instead.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    memberDlg.dismiss();
                    return;
                }

                if (!LiveInit.isPriritorLogin()) {
                    memberDlg.dismiss();
                    showTouristLoginDialog();
                    return;
                }

                if (info.getIsFollow() == 0){
                    if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                        memberDlg.dismiss();
                        return;
                    }
                    SxbLog.i(TAG,"关注这个用户");
                    // The follow request is sent first. If the target is the room host, the view
                    // is told through doFollowHost, a group message with code 8 and empty text
                    // goes out, and followHost receives your id and nickname.
                    doFollow(info.getUserId());


                    if (TextUtils.equals(info.getUserId(), CurLiveInfo.getHostID())){
                        mLiveView.doFollowHost();

                    }

                    if (TextUtils.equals(info.getUserId(), CurLiveInfo.getHostID())){
                        mLiveHelper.sendGroupMessage(8,"");
                        if (mLiveView != null) {
                            mLiveView.followHost(MySelfInfo.getInstance().getId(),MySelfInfo.getInstance().getNickname());
                        }
                    }
                }else if(info.getIsFollow() == 1 || info.getIsFollow() == 2 ){
                    if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                        memberDlg.dismiss();
                        return;
                    }
                    SxbLog.i(TAG,"取消这个用户");
                    doCancleFollow(info.getUserId());
                }
                // The card closes right after the request is sent; its result only shows as a
                // toast from onHttpResponse or onHttpError.
                memberDlg.dismiss();
            }
        });

        mVgAdmin = (ViewGroup) memberDlg.findViewById(R.id.admin_layout);
        mTvGag = (TextView) memberDlg.findViewById(R.id.tv_gag_this);
        mTvKick = (TextView) memberDlg.findViewById(R.id.tv_kick_this);

        // On your own card the admin area and left button are hidden. The right button is hidden
        // for the host and becomes a home-centre link for viewers, though setAdminLayout below can
        // still change both.
        if (TextUtils.equals(info.getUserId(), MySelfInfo.getInstance().getId())){
            mVgAdmin.setVisibility(View.INVISIBLE);
            mTvLeft.setVisibility(View.INVISIBLE);
            if (LiveInit.isHostLive()){
                mTvRight.setVisibility(View.INVISIBLE);
            } else {
                setCardRightButton(HOME_CENTER);
            }
        }

        // Gag opens the silence confirm dialog for this member and closes the card; the request
        // itself is only sent on confirm.
        mTvGag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SxbLog.i(TAG,"禁言这个用户");
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    memberDlg.dismiss();
                    return;
                }
                showSilenceDialog(info);
                memberDlg.dismiss();
            }
        });
        // The kick button stays hidden on this card for every role combination.
        mTvKick.setVisibility(View.INVISIBLE);
        // Runs last, so whenever a role case matches, its admin-area visibility and right-button
        // mode override the choices made above.
        setAdminLayout(myRole, userRole);
    }

    /**
     * 初始化管理权限控件
     *
     * @param myRole
     * @param userRole
     */
    private void setAdminLayout(int myRole, int userRole) {
        // Picks the right-button mode and admin-area visibility from your role and the target's
        // role. Any role value without a case leaves the current state unchanged.
        switch (myRole) {
            case 1:
                // Target role 4 gets the home-centre button and a hidden admin area. None of the
                // branches below match 4, so nothing overrides it.
                if (userRole == 4){
                    setCardRightButton(HOME_CENTER);
                    mVgAdmin.setVisibility(View.INVISIBLE);
                }
                if (userRole == 1) {
                    setCardRightButton(HOME_CENTER);
                    mVgAdmin.setVisibility(View.INVISIBLE);
                } else if (userRole == 2) {
                    setCardRightButton(DISABLE_ADMIN);
                    mVgAdmin.setVisibility(View.VISIBLE);
                } else if (userRole == 3) {
                    setCardRightButton(ENABLE_ADMIN);
                    mVgAdmin.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                // With your role at 2 the right button is always home-centre, and the admin area
                // is shown only when the target's role is 3.
                setCardRightButton(HOME_CENTER);
                if (userRole == 4) {
                    mVgAdmin.setVisibility(View.INVISIBLE);
                } else if (userRole == 1) {
                    mVgAdmin.setVisibility(View.INVISIBLE);
                } else if (userRole == 2) {
                    mVgAdmin.setVisibility(View.INVISIBLE);
                }else if (userRole == 3){
                    mVgAdmin.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                // Role 3 never sees admin controls.
                setCardRightButton(HOME_CENTER);
                mVgAdmin.setVisibility(View.INVISIBLE);
                break;
            case 4:
                // Target role 1 shows the home-centre text in gray with its click handler removed,
                // so a handler left from an earlier card cannot fire.
                if (userRole == 1){
                    mTvRight.setText(R.string.live_member_dialog_jump_homecenter);
                    mTvRight.setTextColor(mContext.getResources().getColor(R.color.gray_66));
                    mTvRight.setOnClickListener(null);
                    mVgAdmin.setVisibility(View.INVISIBLE);
                } else if (userRole == 2) {
                    setCardRightButton(DISABLE_ADMIN);
                    mVgAdmin.setVisibility(View.VISIBLE);
                } else if (userRole == 3) {
                    setCardRightButton(ENABLE_ADMIN);
                    mVgAdmin.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置权限对话框
     *
     * @param code
     */
    private void setCardRightButton(int code) {
        // Rewrites the right button's label and handler for one mode; an unknown code leaves both
        // as they were. Each handler reads currentMember when tapped, not when installed.
        switch (code) {
            case HOME_CENTER:
                mTvRight.setText(R.string.live_member_dialog_jump_homecenter);
                mTvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Parses the stored member's id as a long, so a non-numeric id throws
                        // here.
                        LiveServicesHelper.gotoCenter(mContext,Long.parseLong(currentMember.getUserId()));
                        memberDlg.dismiss();
                    }
                });
                break;
            case ENABLE_ADMIN:
                mTvRight.setText(R.string.live_member_dialog_admin);
                mTvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends the grant-admin request and logs the event in interaction rooms.
                        // It records setRoleMember for later reads, and the card stays open until
                        // the 10031 response dismisses it.
                        doSetAdmin(currentMember);

                        if(liveType == LIVE_TYPE_INTERACTION){
                            UpEventUtils.liveInteractionSetAdmin(mContext);
                        }
                        setRoleMember = currentMember;
                    }
                });
                break;
            case DISABLE_ADMIN:
                mTvRight.setText(R.string.live_member_dialog_disableadmin);
                mTvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the revoke request; the 10032 response reports through setAdmin
                        // and closes the card.
                        doCancelAdmin(currentMember);
                        setRoleMember = currentMember;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Request id 10013 with action "add". onHttpResponse and onHttpError use this id to choose the
     * success or failure toast.
     */
    public void doFollow(String priritorId){
        LiveFanceAddReq request = new LiveFanceAddReq(10013, this);
        request.setParams(MySelfInfo.getInstance().getId(), priritorId, "add");
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }
    /**
     * Same request type as doFollow, but with id 10014 and action "del", so the results get the
     * unfollow toasts.
     */
    public void doCancleFollow(String priritorId){
        LiveFanceAddReq request = new LiveFanceAddReq(10014, this);
        request.setParams(MySelfInfo.getInstance().getId(), priritorId, "del");
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }
    /**
     * Id 10019. The response writes into currentMember and refreshes the card, so the card for
     * this member should already be open.
     */
    public void doGetUserInfo(String priritorId){
        LiveUserInfoRequest request = new LiveUserInfoRequest(10019, this);
        request.setParams(MySelfInfo.getInstance().getId(), priritorId, CurLiveInfo.getLiveId());
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }

    /**
     * Id 10025. Sends your id, the target id, the live id and the room number as a string; the
     * response drives LiveView.setSilence.
     */
    private void doSilenceRequest(MemberInfo info) {
        LiveSilenceRequest request = new LiveSilenceRequest(10025, this);
        request.setParams(MySelfInfo.getInstance().getId(), info.getUserId(), CurLiveInfo.getLiveId(),String.valueOf(CurLiveInfo.getRoomNum()));
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }

    /**
     * Id 10026. Sends the same parameters as the silence request; the response only closes the
     * card.
     */
    private void doKickRequest(MemberInfo info) {
        LiveKickRequest request = new LiveKickRequest(10026, this);
        request.setParams(MySelfInfo.getInstance().getId(), info.getUserId(), CurLiveInfo.getLiveId(),String.valueOf(CurLiveInfo.getRoomNum()));
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }

    /**
     * Id 10031 with action "add"; doCancelAdmin uses the same request class with id 10032 and
     * "del", and the responses pass 1 or 2 to setAdmin.
     */
    private void doSetAdmin(MemberInfo info) {
        LiveSetRoleRequest request = new LiveSetRoleRequest(10031, this);
        request.setParams(MySelfInfo.getInstance().getId(), info.getUserId(), CurLiveInfo.getLiveId(), "add");
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }

    private void doCancelAdmin(MemberInfo info) {
        LiveSetRoleRequest request = new LiveSetRoleRequest(10032, this);
        request.setParams(MySelfInfo.getInstance().getId(), info.getUserId(), CurLiveInfo.getLiveId(), "del");
        OKhttpHelper.getInstance().doRequest(mContext, request);
    }

    /**
     * Loads the avatar 100 ms later on the view's message queue; an empty or null URL falls back
     * to touristUri.
     */
    public void showHeadIcon(final ZSImageView view, final String avatar){
        view.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (!TextUtils.isEmpty(avatar)) {
                    view.setImageURL(avatar, ZSImageOptions.getUserConfigCircle(mContext));
                } else {
                    view.setImageURI(touristUri, ZSImageOptions.getUserConfigCircle(mContext));
                }
            }
        }, 100);
    }

    /**
     * Does nothing until a card has been opened, because mIvHostIcon is only assigned there.
     */
    public void setMemberDetailImage(MemberInfo info) {
        if (mIvHostIcon != null) {
            showHeadIcon(mIvHostIcon, info.getUserImage());
        }
    }

    /**
     * Sets the fullscreen window flag on API 19 and above; on older APIs the dialog window is left
     * unchanged.
     */
    private void applyCompat(Dialog dialog) {
        if (Build.VERSION.SDK_INT >= 19) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            return;
        }
    }
    /**
     * Reuses the shared dialog. The cancel handler is attached once, while the confirm handler is
     * replaced on each call and captures this info. silenceMember is only updated when confirm is
     * pressed with network available.
     */
    private void showSilenceDialog(final MemberInfo info){
        if (mCustomerDialog == null) {
            mCustomerDialog = new CustomDialog(mContext, R.layout.live_dialog_title);
            Button no = (Button) mCustomerDialog.findViewById(R.id.dialog_cancel);
            mCustomerDialog.setCanceledOnTouchOutside(false);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomerDialog.dismiss();
                }
            });
        }
        TextView mTitle = (TextView) mCustomerDialog.findViewById(R.id.dialog_message_info);
        mTitle.setText(mContext.getResources().getString(R.string.live_member_silence_dialog));
        Button yes = (Button) mCustomerDialog.findViewById(R.id.dialog_confirm);
        yes.setText(R.string.live_dialog_silence_member);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    mCustomerDialog.dismiss();
                    return;
                }
                silenceMember = info;
                doSilenceRequest(info);
                mCustomerDialog.dismiss();
            }
        });
        mCustomerDialog.show();
    }

    /**
     * Same flow as the silence prompt, but it sends the kick request. The target is also stored in
     * silenceMember, so getSilenceMember returns the last silence or kick target.
     */
    private void showKickDialog(final MemberInfo info){
        if (mCustomerDialog == null) {
            mCustomerDialog = new CustomDialog(mContext, R.layout.live_dialog_title);
            Button no = (Button) mCustomerDialog.findViewById(R.id.dialog_cancel);
            mCustomerDialog.setCanceledOnTouchOutside(false);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomerDialog.dismiss();
                }
            });
        }
        TextView mTitle = (TextView) mCustomerDialog.findViewById(R.id.dialog_message_info);
        mTitle.setText(mContext.getResources().getString(R.string.live_member_kick_dialog));
        Button yes = (Button) mCustomerDialog.findViewById(R.id.dialog_confirm);
        yes.setText(R.string.live_dialog_kick_member);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    mCustomerDialog.dismiss();
                    return;
                }
                silenceMember = info;
                doKickRequest(info);
                mCustomerDialog.dismiss();
            }
        });
        mCustomerDialog.show();
    }

    /**
     * The confirm handler leaves the room before starting login: it first prepares the quit, then
     * quits the AV room or only IM depending on EnterLiveHelper.isInAVRoom.
     */
    public void showTouristLoginDialog(){
        if (mCustomerDialog == null) {
            mCustomerDialog = new CustomDialog(mContext, R.layout.live_dialog);
            Button no = (Button) mCustomerDialog.findViewById(R.id.dialog_cancel);
            mCustomerDialog.setCanceledOnTouchOutside(false);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomerDialog.dismiss();
                }
            });
        }
        TextView mTitle = (TextView) mCustomerDialog.findViewById(R.id.dialog_message_info);
        mTitle.setText(mContext.getResources().getString(R.string.live_tourist_login_dialog));
        Button yes = (Button) mCustomerDialog.findViewById(R.id.dialog_confirm);
        yes.setText(R.string.btn_sure);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                    mCustomerDialog.dismiss();
                    return;
                }

                mLiveHelper.perpareQuitRoom(true);
                if (EnterLiveHelper.isInAVRoom){
                    mEnterRoomHelper.quiteLive();
                }else {
                    mEnterRoomHelper.quiteIM();
                }

                LiveServicesHelper.doPriritorLogin(mContext);
                mCustomerDialog.dismiss();

            }
        });
        mCustomerDialog.show();
    }

    public MemberInfo getSilenceMember(){

        return silenceMember;
    }

    public MemberInfo getSetRoleMember(){

        return setRoleMember;
    }

    /**
     * The share dialog and its grid listener are built on the first call only. That call's context
     * and from are captured for every later share, while title, share id, password, alias and app
     * name are read from fields at each tap.
     */
    public void showShareLiveDetail(final Activity context, final String from){
        if (mShareDlg == null) {
            mShareDlg = new Dialog(context, R.style.host_info_dlg);
            mShareDlg.setContentView(R.layout.live_share_live_dialog_layout);
            Display display = context.getWindowManager().getDefaultDisplay();
            Window window = mShareDlg.getWindow();
            WindowManager.LayoutParams ps = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            ps.width = display.getWidth();
            mShareDlg.getWindow().setAttributes(ps);
            mShareDlg.getWindow().setWindowAnimations(R.style.sharelivedialog);

            GridView mGvShare = (GridView) mShareDlg.findViewById(R.id.gv_share_live_dialog);

            LiveShareAdapter adapter = new LiveShareAdapter(context);
            mGvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!NetWorkUtils.isNetworkAvailable(mContext)) {
                        mShareDlg.dismiss();
                        return;
                    }
                    // Grid positions 0 to 3 pass through as share types, 4 maps to 11 and 5 maps
                    // to 12. Any other position reaches shareThisLive as -1.
                    int sharetype = -1;
                    switch (position){
                        case 0:
                            sharetype = 0;
                            break;
                        case 1:
                            sharetype = 1;
                            break;
                        case 2:
                            sharetype = 2;
                            break;
                        case 3:
                            sharetype = 3;
                            break;
                        case 4:
                            sharetype = 11;
                            break;
                        case 5:
                            sharetype = 12;
                            break;
                    }
                    shareThisLive(context,sharetype,mTitle,from,mForshowId ,livePassword,org_alias,share_app_name);

                    mShareDlg.dismiss();

                }
            });

            mGvShare.setAdapter(adapter);
        }
        mShareDlg.show();
    }

    /**
     * Packs the current room data into a LiveShareInfo and hands it to LiveServicesHelper.doShare.
     * The description alternates between two strings by the parity of the current millisecond; for
     * example, a time ending in 4 picks the first. An empty title is replaced by the host name
     * plus the share title, and the description then becomes the third string.
     */
    public static void shareThisLive(Activity context, int item ,String title, String from, String shareid,int livePassword,String org_alias,String share_app_name){

        String mTitle = "";
        if(System.currentTimeMillis()%2 == 0 ){
            mTitle = mTitle + context.getString(R.string.live_share_content1);
        }else {
            mTitle = mTitle + context.getString(R.string.live_share_content2);
        }
        if ( TextUtils.isEmpty(title) ){
            title = CurLiveInfo.getHostName() + " " +context.getString(R.string.live_share_title);
            mTitle = context.getString(R.string.live_share_content3);
        }

        LiveShareInfo info = new LiveShareInfo(
                item,
                CurLiveInfo.getHostID(),
                CurLiveInfo.getHostName(),
                CurLiveInfo.getLiveId(),
                shareid,
                title,
                mTitle,
                CurLiveInfo.getShareShortUrl(),
                CurLiveInfo.getLiveThumb(),
                from,
                livePassword,
                MySelfInfo.getInstance().getId(),
                CurLiveInfo.getRoomNum(),org_alias,share_app_name);

        LiveServicesHelper.doShare(info);
    }

    /**
     * Marks the button pressed and shows the settings popup. The popup, its toggles and its
     * position are built on the first call from that call's location. Dismissing it restores the
     * button's up icon.
     */
    public void showSettingPopupWindow(final View btnview, final int[] location) {

        btnview.setBackgroundResource(R.drawable.icon_setting_down);
        if (settingPopup == null) {

            LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = mLayoutInflater.inflate(
                    R.layout.live_host_setting, null);

            final TextView tvFlashText = (TextView) contentView.findViewById(R.id.flash_text);
            final TextView tvCameraText = (TextView) contentView.findViewById(R.id.changecamera_text);
            final TextView tvBeautyText = (TextView) contentView.findViewById(R.id.beauty_text);
            final ImageView ivFlashText = (ImageView) contentView.findViewById(R.id.flash_text_image);
            final ImageView ivCameraText = (ImageView) contentView.findViewById(R.id.changecamera_text_image);
            final ImageView ivBeautyText = (ImageView) contentView.findViewById(R.id.beauty_text_image);

            View flashBtn = contentView.findViewById(R.id.tv_live_setting_flash);
            View changeCameraBtn = contentView.findViewById(R.id.tv_live_setting_changecamera);
            View beautyBtn = contentView.findViewById(R.id.tv_live_setting_beauty);

            // When the popup is built while the back camera is active, the camera row starts in
            // its dimmed style.
            if (mLiveHelper.isFrontCamera() == false) {
                tvCameraText.setTextColor(mContext.getResources().getColor(R.color.live_setting_text_transparent));
                ivCameraText.setImageResource(R.drawable.live_setting_camera_close);
            }
            flashBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flash only toggles on the back camera. Its current state is read back
                    // from the label text: the open string means the next tap shows the close
                    // look.
                    if (mLiveHelper.isFrontCamera()) {
                        SXBToast.showWhiteShort(mContext, R.string.live_cant_switch_camera);
                        return;
                    } else {
                        mLiveHelper.toggleFlashLight();
                        if (TextUtils.equals(mContext.getString(R.string.live_setting_flash_open), tvFlashText.getText().toString())) {
                            tvFlashText.setText(mContext.getString(R.string.live_setting_flash_close));
                            tvFlashText.setTextColor(mContext.getResources().getColor(R.color.white));
                            ivFlashText.setImageResource(R.drawable.live_setting_flash_close);
                        } else {
                            tvFlashText.setText(mContext.getString(R.string.live_setting_flash_open));
                            tvFlashText.setTextColor(mContext.getResources().getColor(R.color.live_setting_text_transparent));
                            ivFlashText.setImageResource(R.drawable.live_setting_flash_open);
                        }
                    }
                }
            });

            changeCameraBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a switch, the flash row is reset to its open-label look. The camera
                    // row and a per-model rotation are then chosen from the camera now active.
                    mLiveHelper.switchCamera();
                    tvFlashText.setText(mContext.getString(R.string.live_setting_flash_open));
                    tvFlashText.setTextColor(mContext.getResources().getColor(R.color.live_setting_text_transparent));
                    ivFlashText.setImageResource(R.drawable.live_setting_flash_open);

                    // With the front camera now active, devices flagged by backCameraNeedTurnOver
                    // get rotation 180, and otherwise devices flagged by frontCameraNeedTurnOver
                    // get 0. The else branch below mirrors this with the flags swapped.
                    if (mLiveHelper.isFrontCamera()) {
                        tvCameraText.setTextColor(mContext.getResources().getColor(R.color.live_setting_text_transparent));
                        ivCameraText.setImageResource(R.drawable.live_setting_camera_close);
                        SxbLog.e("后置","open");
                        if(FitSpecificallyModelUtils.backCameraNeedTurnOver(mContext)){
                            SxbLog.e("后置","backCameraNeedTurnOver 180");
                            if(QavsdkControl.getInstance() == null)return;
                            // The rotation is applied one second after the switch; if
                            // QavsdkControl has no instance, no rotation is scheduled.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QavsdkControl.getInstance().setRotation(180);
                                }
                            }, 1000);
                        }else if(FitSpecificallyModelUtils.frontCameraNeedTurnOver(mContext)){
                            SxbLog.e("后置","frontCameraNeedTurnOver 0");
                            if(QavsdkControl.getInstance() == null)return;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QavsdkControl.getInstance().setRotation(0);
                                }
                            }, 1000);
                        }
                    } else {
                        tvCameraText.setTextColor(mContext.getResources().getColor(R.color.white));
                        ivCameraText.setImageResource(R.drawable.live_setting_camera_open);
                        SxbLog.e("前置","open");
                        if(FitSpecificallyModelUtils.frontCameraNeedTurnOver(mContext)){
                            SxbLog.e("前置","frontCameraNeedTurnOver 180");
                            if(QavsdkControl.getInstance() == null)return;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QavsdkControl.getInstance().setRotation(180);
                                }
                            }, 1000);
                        }else if(FitSpecificallyModelUtils.backCameraNeedTurnOver(mContext)){
                            SxbLog.e("前置","backCameraNeedTurnOver 0");
                            if(QavsdkControl.getInstance() == null)return;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    QavsdkControl.getInstance().setRotation(0);
                                }
                            }, 1000);
                        }
                    }
                }
            });

            beautyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Beauty on uses 30/30, which getBeautyProgress turns into 2.7 for both beauty
                    // and whitening; off uses 15/15, which becomes 1.35.
                    if (isBeauty) {
                        setBeautyParam(15, 15);
                        isBeauty = false;
                        tvBeautyText.setText(mContext.getString(R.string.live_setting_beauty_open));
                        tvBeautyText.setTextColor(mContext.getResources().getColor(R.color.live_setting_text_transparent));
                        ivBeautyText.setImageResource(R.drawable.live_setting_beauty_open);
                    } else {
                        setBeautyParam(30, 30);
                        isBeauty = true;
                        tvBeautyText.setText(mContext.getString(R.string.live_setting_beauty_close));
                        tvBeautyText.setTextColor(mContext.getResources().getColor(R.color.white));
                        ivBeautyText.setImageResource(R.drawable.live_setting_beauty_close);
                    }
                }
            });

            // The popup is 100 x 125 dp. Being focusable with a transparent background drawable
            // lets a touch outside close it.
            settingPopup = new PopupWindow(contentView, UIUtils.formatDipToPx(mContext, 100),
                    UIUtils.formatDipToPx(mContext, 125));
            settingPopup.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(0);
            settingPopup.setBackgroundDrawable(dw);
            // Centres the popup horizontally over the button and places it just above. For
            // example, with the button at x 500, a 200 px popup and an 80 px button, x is 500 -
            // (200 - 80) / 2 = 440; with the button top at 1800 and a 250 px popup, y is 1550.
            mX = location[0] - (settingPopup.getWidth() - btnview.getWidth()) / 2;
            mY = location[1] - settingPopup.getHeight();
            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    btnview.setBackgroundResource(R.drawable.icon_setting_up);
                }
            });
        }

        settingPopup.showAtLocation(btnview, Gravity.NO_GRAVITY, mX, mY);
    }

    /**
     * Does nothing until a shop response has stored a non-empty list. The dialog is built once
     * with the first size given, then shown at location and given the latest list on each call.
     */
    public void showShopInfoDiaolog(View btnview,int mWidth, int mHeight, int[] location) {

        if (mHostShopInfos == null || mHostShopInfos.size() <=0)return;

        if (shopListPop == null){
            shopListPop = new ShopListDialog(mContext, CurLiveInfo.getHostID(),mWidth, mHeight);
        }

        shopListPop.show(btnview,location[0],location[1]);
        shopListPop.setData(mHostShopInfos);
    }
    /**
     * Both values go through getBeautyProgress before reaching the video controller, which
     * requires a QavsdkControl instance with an AV context.
     */
    public void setBeautyParam(final int value1, final int value2) {
        QavsdkControl.getInstance().getAVContext().getVideoCtrl().inputBeautyParam(getBeautyProgress(value1));
        QavsdkControl.getInstance().getAVContext().getVideoCtrl().inputWhiteningParam(getBeautyProgress(value2));
    }

    /**
     * Id 10037 with an empty middle parameter. The response stores the goods list and tells an
     * interactive view whether to show the shop entry.
     */
    public void getHostShopInfo(String priritorId,String liveId){
        LiveShopReq request = new LiveShopReq(10037,this);
        request.setParams(priritorId,"",liveId);
        OKhttpHelper.getInstance().doRequest(mContext,request);
    }



    /**
     * Open rotates the button 0 to 180 degrees on X and close goes 180 to 360. A shared listener
     * disables the button while either runs.
     */
    public void initSettingBtnAnim(View settingbtn){
        mOpenAnim = ObjectAnimator.ofFloat(settingbtn, "rotationX", 0.0F, 180.0F);
        mCloseAnim = ObjectAnimator.ofFloat(settingbtn, "rotationX", 180.0F, 360.0F);

        popupAnimListener listener = new popupAnimListener(settingbtn);

        mOpenAnim.addListener(listener);
        mCloseAnim.addListener(listener);

    }

    /**
     * Called with the finished request, whose id picks the branch. Ids not listed here are
     * ignored.
     */
    @Override
    public void onHttpResponse(BaseRequst request) {
        switch (request.getRequestId()){
            //关注
            case 10013:
                SXBToast.showShort(mContext,mContext.getString(R.string.live_follow_success));
                break;
            //取消关注
            case 10014:
                SXBToast.showShort(mContext,mContext.getString(R.string.live_cancel_follow_success));
                break;
            //获取用户信息成功
            case 10019:
                LiveUserInfoResp userInfoResp = (LiveUserInfoResp) request.getBaseResponse();
                // Your own role is updated even when no card member is set; the member fields and
                // the card refresh need currentMember.
                MySelfInfo.getInstance().setRole(userInfoResp.getMyRole());
                if (currentMember != null){
                    currentMember.setRole(userInfoResp.getRole());
                    currentMember.setCharmCount(userInfoResp.getCharmCount());
                    currentMember.setFollowCount(userInfoResp.getFollowCount());
                    currentMember.setFansCount(userInfoResp.getFansCount());
                    currentMember.setIsFollow(userInfoResp.getIsFollow());
                    currentMember.setSignature(userInfoResp.getSignature());
                    showMemberDetailForDate(currentMember);
                }

                break;
            //设置禁言
            case 10025:
                LiveSilenceResp silenceResp = (LiveSilenceResp) request.getBaseResponse();
                // A status of 1 reports success to the view, and anything else reports failure.
                // The card dialog exists here because silencing can only be started from it.
                if (silenceResp.getStatus() == 1) {
                    mLiveView.setSilence(true);
                } else {
                    mLiveView.setSilence(false);
                }
                if (memberDlg.isShowing()) {
                    memberDlg.dismiss();
                }
                break;
            //踢人
            case 10026:
                LiveKickResp kickResp = (LiveKickResp) request.getBaseResponse();
                kickResp.getStatus();
                if (memberDlg.isShowing()) {
                    memberDlg.dismiss();
                }
                break;
            //设置管理员
            case 10031:
                LiveSetRoleResp setRoleResp = (LiveSetRoleResp) request.getBaseResponse();
                // The second setAdmin argument is 1 for granting and 2 for revoking; status 1
                // means success.
                if (setRoleResp.getStatus() == 1) {
                    mLiveView.setAdmin(true, 1);
                } else {
                    mLiveView.setAdmin(false, 1);
                }
                if (memberDlg.isShowing()) {
                    memberDlg.dismiss();
                }
                break;
            //取消管理员
            case 10032:
                LiveSetRoleResp cancelAdminResp = (LiveSetRoleResp) request.getBaseResponse();
                if (cancelAdminResp.getStatus() == 1) {
                    mLiveView.setAdmin(true, 2);
                } else {
                    mLiveView.setAdmin(false, 2);
                }
                if (memberDlg.isShowing()) {
                    memberDlg.dismiss();
                }
                break;

            case 10037:
                LiveShopListResp liveShopListResp = (LiveShopListResp) request.getBaseResponse();
                // A null response or an empty or null goods list hides the shop entry and keeps
                // any earlier stored list.
                if (liveShopListResp == null || liveShopListResp.getGoodList() == null || liveShopListResp.getGoodList().size()<=0){
                    if (mLiveView instanceof LiveInterView){
                        ((LiveInterView)mLiveView).showHostShopInfo(false);
                    }

                    return;
                }

                if (mLiveView instanceof LiveInterView){
                    ((LiveInterView)mLiveView).showHostShopInfo(true);
                }
                // Stored after the view is told to show the entry; showShopInfoDiaolog uses this
                // list.
                mHostShopInfos = liveShopListResp.getGoodList();
        }
    }

    /**
     * Follow and unfollow failures show toasts, and admin failures report false with the matching
     * 1 or 2. A shop failure hides the shop entry, and the other ids are ignored.
     */
    @Override
    public void onHttpError(BaseRequst request) {
        switch (request.getRequestId()){
            //关注失败
            case 10013:
                SXBToast.showShort(mContext,mContext.getString(R.string.live_follow_fail));
                break;
            //取消关注失败
            case 10014:
                SXBToast.showShort(mContext,mContext.getString(R.string.live_cancel_follow_fail));
                break;
            //获取用户信息失败
            case 10019:
                break;
            //设置禁言失败
            case 10025:
                break;
            //踢人失败
            case 10026:
                break;
            //设置管理员失败
            case 10031:
                mLiveView.setAdmin(false, 1);
                break;
            //取消管理员失败
            case 10032:
                mLiveView.setAdmin(false, 2);
                break;
            //获取商品列表失败
            case 10037:
                if (mLiveView instanceof LiveInterView){
                    ((LiveInterView)mLiveView).showHostShopInfo(false);
                }
                break;
        }
    }

    public void setInviter(String info) {
        inviter = info;
    }

    /**
     * Disables the animated view while a rotation runs and re-enables it when it ends. Animator
     * also calls onAnimationEnd after a cancel, so a cancelled rotation re-enables it too.
     */
    class popupAnimListener implements Animator.AnimatorListener{

        View targetView;

        public popupAnimListener(View view){
            targetView = view;
        }


        @Override
        public void onAnimationStart(Animator animation) {
            targetView.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            targetView.setEnabled(true);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Scales a 0-100 style value by 9/100 in float; for example, 15 gives 1.35, 30 gives 2.7 and
     * 100 gives 9.0.
     */
    private float getBeautyProgress(int progress) {
        SxbLog.d("shixu","progress: " + progress );
        float p = (float) progress * 9 / 100;
        return p;

    }


    /**
     * Listens for the connectivity-change broadcast on mContext; unregisterNetStateReceiver must
     * later use the same context.
     */
    public void registerNetStateReceiver() {

        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        myReceiver = new ConnectionChangeReceiver(mContext);
        mContext.registerReceiver(myReceiver, filter);
    }

    public void unregisterNetStateReceiver() {
        if (myReceiver != null){
            mContext.unregisterReceiver(myReceiver);
        }
    }


    /**
     * 监听Home键和电源键
     */
    public void setHomeListener(){
        // Built once, and every hardware event it reports (home, long home, power) stops the
        // video.
        if (mHomeWatcher == null){
            mHomeWatcher = new SysChangeListener(mContext);
            mHomeWatcher.setOnHomePressedListener(new SysChangeListener.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    stopVideo();
                }

                @Override
                public void onHomeLongPressed() {
                    stopVideo();

                }

                @Override
                public void onPowerOffPressed() {
                    stopVideo();
                }
            });
            // Watching starts only when the watcher is first created; cancelHomeListener stops it
            // and clears the field so a new one can be created.
            mHomeWatcher.startWatch();
        }
    }
    public void cancelHomeListener(){
        if (mHomeWatcher != null){
            mHomeWatcher.stopWatch();
            mHomeWatcher = null;
        }
    }

    /**
     * Only viewers leave the room. The host's stream keeps running when home or power is pressed.
     */
    private void stopVideo() {
        if (!LiveInit.isHostLive()){
            mLiveHelper.perpareQuitRoom(true);
            mEnterRoomHelper.quiteLive();
        }
    }

    /**
     * A click within 1500 ms of the last accepted one returns true without updating the stored
     * time, so the window counts from the last accepted click. For example, clicks at t, t+1000
     * and t+1600 are accepted, rejected and accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( timeD < 1500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Dismisses the settings popup and drops every pending Handler message, which stops the
     * follow-notice cycle. It also stops the home watcher; the network receiver is released
     * separately through unregisterNetStateReceiver.
     */
    public void onDestroy() {
        liveType = 0 ;
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }

        mHandler.removeCallbacksAndMessages(null);
        cancelHomeListener();

    }
}
