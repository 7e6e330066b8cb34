/*
 * Drives the buttons and header widgets of the live room screen: it looks up views in the root
 * layout, wires their clicks and passes most actions to the shared LivePresenter. The constructor
 * runs in a fixed order. It binds the views, hands the follow widgets to the presenter, tracks
 * drag state on the root (which must be a LiveDragLayout), shows a one-time guide overlay,
 * prepares the message input dialog and checks the network type. Member, host and charm figures
 * are read from and written back to the static CurLiveInfo, so the header text mirrors that shared
 * state. The host activity must call onResume and onPause in pairs so the keyboard layout listener
 * is added and removed together.
 */
package com.veldania.priritor.live.presenters;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.uil.ZSImageOptions;
import com.facebook.drawee.uil.ZSImageView;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.R;
import com.veldania.priritor.live.model.CurLiveInfo;
import com.veldania.priritor.live.model.HostInfocharmCount;
import com.veldania.priritor.live.model.MemberInfo;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveUserInfoRequest;
import com.veldania.priritor.live.net.resp.LiveUserInfoResp;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.NetUtils;
import com.veldania.priritor.live.utils.NetWorkUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.live.utils.SkinUtils;
import com.veldania.priritor.live.utils.UIUtils;
import com.veldania.priritor.live.views.ShopListDialog;
import com.veldania.priritor.live.views.customviews.HeartLayout;
import com.veldania.priritor.live.views.customviews.LiveDragLayout;
import com.veldania.priritor.live.views.customviews.LiveInputDialog;

/**
 * 直播界面各种button控件的功能类
 */

public class LiveFunctionViewPresenter implements View.OnClickListener, IRequst {
    private static final String TAG = LiveFunctionViewPresenter.class.getName();

    //控件
    //点赞
    private HeartLayout mHeartLayout;
    //头像
    private ZSImageView mHeadIcon;
    //左上角主播信息布局
    private LinearLayout mHostLayout;
    //消息布局
    private LinearLayout mIMLayout;
    //“关注头像”主播按钮
    private Button tvFollowHost;
    //主播信息布局背景
    private View mHeadbgLayout;
    //主播人气数
    private TextView mTvCharmCount;
    //关闭按钮
    private View BtnBack;
    //信息按钮
    private TextView BtnInput;
    //分享直播按钮
    private TextView tvShareLive;
    //观众人数
    private TextView mTvHostLayoutBottom;
    //livepresenter
    private LivePresenter mLivePresenter;
    /**
     * Only handed to the input dialog in initInputDialog.
     */
    private LiveHelper mLiveHelper;
    private TextView btnShopInfo;
    //上下文
    private Activity mAct;
    /**
     * All views are looked up from this root. initDragLayout also casts it to LiveDragLayout, so
     * any other root type makes construction fail with a ClassCastException.
     */
    private ViewGroup mRootView;
    //是否是推流主播
    private boolean isPush;
    private String mTitle;
    /**
     * Time in milliseconds of the last accepted like. Zero means none yet, and checkInterval
     * treats that as an automatic pass.
     */
    private long admireTime = 0;

    //当前观众人数
    private int watchCount = 0;
    //输入窗
    private LiveInputDialog mLiveInputDialog;
    private TextView mTvLiveFollow;
    private FrameLayout mFlLiveFollow;

    /**
     * After initDragLayout this is the same object as mRootView. The first-run guide overlay is
     * added to it.
     */
    private LiveDragLayout mDragLayout;

    public LiveFunctionViewPresenter(final Activity activity, ViewGroup rootView, boolean isPush, LivePresenter livePresenter, LiveHelper liveHelper) {
        mAct = activity;
        mRootView = rootView;
        this.isPush = isPush;
        mLivePresenter = livePresenter;
        mLiveHelper = liveHelper;
        initView();
        // Needs initView to have run first, otherwise both follow views would still be null when
        // handed over.
        mLivePresenter.setTvFollow(mTvLiveFollow, mFlLiveFollow);

        // Must come before ifFirstIn, because the guide overlay is added to mDragLayout, which is
        // only assigned here.
        initDragLayout();
        ifFirstIn();//首次进入时显示引导弹层
        initInputDialog();
        monitorCurrentNetType();
    }

    /**
     * Shows a short toast at the top for any type NetUtils reports other than 2. The result is not
     * kept or used elsewhere.
     */
    public void monitorCurrentNetType() {
        int netType = NetUtils.getNetWorkType(mAct);
        if (netType != 2) {
            SXBToast.showTopShort(mAct, R.string.live_net_change_4g);
        }
    }

    //控件初始化
    private void initView() {
        mHeartLayout = (HeartLayout) findView(R.id.heart_layout); //点赞

        mHostLayout = (LinearLayout) findView(R.id.live_head_up_layout);
        mHeadIcon = (ZSImageView) findView(R.id.head_icon);
        mHeadIcon.setOnClickListener(this);
        mHostLayout.setOnClickListener(this);
        mTvHostLayoutBottom = (TextView) findView(R.id.heart_counts);//观众人数
        tvFollowHost = (Button) findView(R.id.btn_follow_host);
        // Both selector states get the same shape in the skin's main color, so the button looks
        // alike whether pressed or not.
        tvFollowHost.setBackgroundDrawable(SkinUtils.newSelector(
                SkinUtils.setNavigatorShape((SkinUtils.getMainColor(mAct)), (SkinUtils.getMainColor(mAct)), 100),
                SkinUtils.setNavigatorShape((SkinUtils.getMainColor(mAct)), (SkinUtils.getMainColor(mAct)), 100)
        ));
        mHeadbgLayout = findView(R.id.controll_head_host_bg);
        mTvCharmCount = (TextView) findView(R.id.tv_live_charmCount);
        mTvLiveFollow = (TextView) findView(R.id.tv_live_follow);
        mFlLiveFollow = (FrameLayout) findView(R.id.fl_live_follow);


        BtnBack = findView(R.id.btn_back);
        BtnBack.setOnClickListener(this);
        BtnInput = (TextView) findView(R.id.btn_input_message);
        BtnInput.setOnClickListener(this);

        btnShopInfo = (TextView) findView(R.id.shopinfo);
        tvShareLive = (TextView) findView(R.id.share_live);
        tvShareLive.setOnClickListener(this);
        mIMLayout = (LinearLayout) findView(R.id.im_msg_ll);

        // A viewer (isPush false) passes true and gets the shrink animation if the follow button
        // is visible. The pusher passes false and only resets the host layout width.
        tvFollowHostInvisibleAndAnim(!isPush);

        // The pusher sees their own avatar, while a viewer sees the host's avatar from
        // CurLiveInfo.
        mHeadIcon.setImageURL(isPush ? MySelfInfo.getInstance().getAvatar() : CurLiveInfo.getHostAvator(), ZSImageOptions
                .getHostConfigCircle(mAct, R.drawable.live_default_head));
        mTvHostLayoutBottom.setText(String.valueOf(CurLiveInfo.getMembers()) + mAct.getString(R.string.live_member_text));

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored silently when no network is available.
        if (!NetWorkUtils.isNetworkAvailable(mAct)) {
            return;
        }
        int id = v.getId();
        if (mLivePresenter.isFastDoubleClick()) {//防抖处理
            return;
        }
        if (id == R.id.head_icon || id == R.id.live_head_up_layout) {
            // Member info is built from the host fields in CurLiveInfo. The detail view is shown
            // first, and a fresh user info request follows; doGetMemberInfo skips the request when
            // the host ID is empty.
            MemberInfo info = new MemberInfo(CurLiveInfo.getHostID(), CurLiveInfo.getHostName(), CurLiveInfo.getHostAvator());
            mLivePresenter.showMemberDetail(mAct, info);
            doGetMemberInfo(info.getUserId());
        } else if (id == R.id.btn_input_message) {
            //判断是否是游客登陆，是则显示登陆alter
            if (LiveInit.isPriritorLogin()) {
                mLiveInputDialog.showDialog();
            } else {
                mLivePresenter.showTouristLoginDialog();
            }
        } else if (id == R.id.shopinfo) {
            if (!LiveInit.isPriritorLogin()) {
                //显示登陆alter
                mLivePresenter.showTouristLoginDialog();
            } else {
                float density = ShopListDialog.getDensity(mAct);
                // Dialog width is the screen width minus 18dp on each side. For example, 1080 px
                // at density 3 gives 1080 − 36·3 = 972 px, and the height becomes 972/2 = 486 plus
                // 90dp converted by UIUtils. mShopBtnLocation is still {0,0} unless
                // getPopupLocation has run.
                int shopDialogWidth = (int) ((ShopListDialog.getSrceenPixels(mAct)[0]) - 18 * 2 * density);
                int shopDialogHeight = shopDialogWidth / 2 + UIUtils.formatDipToPx(mAct, 90);
                mLivePresenter.showShopInfoDiaolog(btnShopInfo, shopDialogWidth, shopDialogHeight, mShopBtnLocation);
            }
        }
    }

    /**
     * The click listener is attached only when showing. Hiding leaves it attached, but a GONE view
     * receives no clicks.
     */
    public void setShowShopInfo(boolean isShow) {
        btnShopInfo.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow)
            btnShopInfo.setOnClickListener(this);
    }


    public void doGetMemberInfo(String id) {
        if (TextUtils.isEmpty(id)) return;
        mLivePresenter.doGetUserInfo(id);
    }


    /**
     * 设置心形飘动动画
     */
    public void addHeartFlyAnim(String favor) {
        mHeartLayout.addFavor(favor);
    }

    /**
     * 限定赞的时间间隔
     */
    public boolean checkInterval() {
        // First call records the time and passes. A call 200 ms later returns false without moving
        // admireTime, and one at 300 ms or more passes and resets it, so the window counts from
        // the last accepted like, not the last attempt.
        if (0 == admireTime) {
            admireTime = System.currentTimeMillis();
            return true;
        } else {
            long curTime = System.currentTimeMillis();
            if (curTime < admireTime + 300) {
                return false;
            } else {
                admireTime = curTime;
                return true;
            }
        }
    }

    /**
     * 根据“关注”消息切换“关注”按钮和主播头像
     */
    public void tvFollowHostInvisibleAndAnim(boolean isInvisible) {
        // Acts only while the follow button is visible, so a second call does nothing. The button
        // is hidden in both branches; isInvisible only picks animated or immediate resizing.
        if (tvFollowHost.getVisibility() == View.VISIBLE) {
            tvFollowHost.setVisibility(View.GONE);
            if (isInvisible) {
                final int initwidth = UIUtils.formatDipToPx(mAct, 146);
                final int changeWidth = UIUtils.formatDipToPx(mAct, 125);
                // Shrinks the host layout from 146dp to 125dp over one second, slowing toward the
                // end.
                final ValueAnimator animator = ValueAnimator.ofInt(initwidth, changeWidth);
                animator.setDuration(1000);//时长
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator a) {
                        Integer value = (Integer) animator.getAnimatedValue();
                        // The cast requires mHostLayout to sit directly inside a LinearLayout.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHostLayout.getLayoutParams();
                        params.width = value;
                        mHostLayout.setLayoutParams(params);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //动画结束后wrap_contain，不然获取到的结果是固定值
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHostLayout.getLayoutParams();
                        params.width= ViewGroup.LayoutParams.WRAP_CONTENT;
                        mHostLayout.setLayoutParams(params);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animator.start();
            } else {
                //动画结束后wrap_contain，不然获取到的结果是固定值
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHostLayout.getLayoutParams();
                params.width= ViewGroup.LayoutParams.WRAP_CONTENT;
                mHostLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * {0,0} means not measured yet. getPopupLocation fills this once, and onClick passes it to the
     * shop dialog.
     */
    private int[] mShopBtnLocation = new int[2];//btnShopInfo的location

    /**
     * 请求商品列表前获取左下角商品按钮位置（一次）
     */
    public void getPopupLocation() {
        // A button lying exactly at the screen origin would be measured again on every call,
        // giving the same result.
        if (mShopBtnLocation[0] == 0 && mShopBtnLocation[1] == 0) {
            // Needs the button laid out and visible to give a useful screen position.
            btnShopInfo.getLocationOnScreen(mShopBtnLocation);
        }
    }

    /**
     * 首次进入时显示引导弹层，触摸后移除
     */

    private void ifFirstIn() {
        String key = "first_in_interaction_live_key";
        SharedPreferences sp = mAct.getSharedPreferences("first_in_interaction_live", Context.MODE_PRIVATE);
        // Defaults to true when the key is absent, so the overlay shows only on the first run. The
        // flag is saved as false right away, before the overlay is even touched.
        boolean isNotFirst = sp.getBoolean(key, true);
        if (isNotFirst) {
            final View view = mAct.getLayoutInflater().inflate(R.layout.live_splash, null);
            // Width is forced to the full screen width, overriding the WRAP_CONTENT passed to the
            // constructor.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.width = DeviceUtils.getScreenWidth(mAct);
            mDragLayout.addView(view, lp);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch removes the overlay. Returning false leaves the event unconsumed
                    // by this listener.
                    mDragLayout.removeView(view);
                    return false;
                }
            });
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(key, false);
            editor.apply();
        }
    }

    private void initInputDialog() {
        // Guard so repeated calls reuse one dialog rather than creating another.
        if (mLiveInputDialog == null) {
            mLiveInputDialog = new LiveInputDialog(mAct);
            mLiveInputDialog.setLiveControlHelper(mLiveHelper);
            mLiveInputDialog.setSendType(0);
            // Emoji data is loaded with the application context rather than the activity.
            mLiveInputDialog.initEmojiPatternData(mAct.getApplicationContext());
            mLiveInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                }
            });
        }
    }

    /**
     * Each call creates a new listener and overwrites mLayoutChangeListener. If onResume ran twice
     * without onPause, the older listener would stay registered with no reference left to remove
     * it.
     */
    public void onResume() {
        //处理重新进入界面时键盘显示问题
        hideSoftInput();
        setSoftKeyboardStateListener();
    }

    public void onPause() {
        disableSoftKeyboardStateListener();
    }

    private boolean mIsSoftKeyboardShowing;
    private int mScreenHeight;
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener;
    private void setSoftKeyboardStateListener(){
        // Screen height is captured once per registration and used as the baseline for every
        // layout pass.
        mScreenHeight = mAct.getWindowManager().getDefaultDisplay().getHeight();
        mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mAct.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // Worked example: screen 1920 and visible frame 1100 give a difference of 820,
                // which is above 640 (a third), so the keyboard counts as showing. A visible frame
                // of 1800 gives 120, so it counts as hidden.
                int heightDifference = mScreenHeight - (r.bottom - r.top);
                boolean bool = heightDifference > (mScreenHeight / 3);
                // Reacts only when the state flips, not on every layout pass. A switch to hidden
                // shows the header background and charm count again; a switch to shown changes
                // nothing here.
                if (mIsSoftKeyboardShowing && !bool || !mIsSoftKeyboardShowing && bool) {
                    mIsSoftKeyboardShowing = bool;
                    if (!bool) {
                        //软键盘隐藏
                        mHeadbgLayout.setVisibility(View.VISIBLE);
                        mTvCharmCount.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        mAct.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
    }

    private void disableSoftKeyboardStateListener() {
        // API 16 and later use removeOnGlobalLayoutListener; older versions only have the older
        // name.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            mAct.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutChangeListener);
        }else{
            mAct.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mLayoutChangeListener);
        }
    }
    /**
     * Unchecked cast. A wrong view type surfaces as a ClassCastException where the result is
     * assigned.
     */
    private <T extends View> T  findView(int id){
        return (T) mRootView.findViewById(id);
    }

    private boolean isDraging = false;
    private boolean isOpen = false;

    //拖拽布局是否已打开或正在拖动
    public boolean getDragLayoutIsOpen() {
        // True while a drag is in progress or the layout has settled open.
        return isDraging || isOpen;
    }
    public void setDragLayoutDontOpen(boolean dontOpen) {
        mDragLayout.setDontOpen(dontOpen);
    }

    private void initDragLayout() {
        mDragLayout = (LiveDragLayout) mRootView;
        mDragLayout.setOnDragStateChangeListener(new LiveDragLayout.onDragStateChangeListener() {
            @Override
            public void onOpen() {
                // onOpen and onClose both clear the dragging flag. onDragging only sets it and
                // never changes isOpen.
                isDraging = false;
                isOpen = true;
                Log.e(TAG, "onOpen");
            }

            @Override
            public void onDragging(float percent) {
                isDraging = true;
                Log.e(TAG, "onDragging");
            }

            @Override
            public void onClose() {
                isDraging = false;
                isOpen = false;
                Log.e(TAG, "onClose");
            }
        });
    }

    private void hideSoftInput()
    {
        ((InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(
                        mAct.getWindow().getDecorView().getWindowToken(), 0);
    }
    @Override
    public void onHttpResponse(BaseRequst req) {
        // 10019 is the same id doGetUserInfo gives its request, and it is the only id handled.
        switch (req.getRequestId()){
            case 10019:
                // Assumes the response for this id is a LiveUserInfoResp.
                LiveUserInfoResp userinfo =  (LiveUserInfoResp)req.getBaseResponse();
                // A non-zero follow flag hides the follow button without animation and lets the
                // host layout wrap its content again.
                if (userinfo.getIsFollow()!=0){
                    //关注后逻辑
                    tvFollowHostInvisibleAndAnim(false);
                }
                break;
        }
    }

    /**
     * Refreshes the avatar, member count and charm count from CurLiveInfo.
     */
    public void showHostInfo(){
        mHeadIcon.setImageURL(CurLiveInfo.getHostAvator(), ZSImageOptions.getHostConfigCircle(mAct, R.drawable.live_default_head));

        mTvHostLayoutBottom.setText(String.valueOf(CurLiveInfo.getMembers()) + mAct.getString(R.string.live_member_text));
        setColorText(mAct.getString(R.string.live_charmCount), CurLiveInfo.getCharmCount() + "", mTvCharmCount, R.color.live_charm);
    }
    @Override
    public void onHttpError(BaseRequst req) {
        // Errors, including those for 10019, leave the UI unchanged.
        switch (req.getRequestId()){
            case 10019:
                break;
        }
    }
    public void doMemberIn() {
        // watchCount follows the shared member count in CurLiveInfo. Quits are clamped at zero.
        watchCount = CurLiveInfo.getMembers() + 1;
        CurLiveInfo.setMembers(watchCount);
        mTvHostLayoutBottom.setText(String.valueOf(CurLiveInfo.getMembers()) + mAct.getString(R.string.live_member_text));
    }
    public void memberQuit(){
        // Members at 0 stay 0 instead of going negative.
        watchCount = Math.max(CurLiveInfo.getMembers() - 1, 0);
        CurLiveInfo.setMembers(watchCount);
        mTvHostLayoutBottom.setText(String.valueOf(CurLiveInfo.getMembers()) + mAct.getString(R.string.live_member_text));
    }
    public void receiveGiftAndChangeCharmCount(HostInfocharmCount charmCount){
        if (charmCount != null){
            // The stored count only ever rises, so a smaller or equal value in a gift message is
            // ignored. A null argument just redraws the current value.
            if (charmCount.getCharmCount() > CurLiveInfo.getCharmCount()){
                CurLiveInfo.setCharmCount(charmCount.getCharmCount());
            }
        }
        setColorText(mAct.getString(R.string.live_charmCount), CurLiveInfo.getCharmCount() + "", mTvCharmCount, R.color.live_charm);
    }

    public void doGetUserInfo(){
        // Passing this routes the reply to onHttpResponse or onHttpError. Params are the viewer's
        // own ID, then the host ID, then the live ID.
        LiveUserInfoRequest req = new LiveUserInfoRequest(10019,this);
        req.setParams(MySelfInfo.getInstance().getId(), CurLiveInfo.getHostID(),CurLiveInfo.getLiveId());
        OKhttpHelper.getInstance().doRequest(mAct, req);
    }

    private void setColorText(String str1, String str2, TextView tv, int resid) {
        if (tv != null) {
            // The label and value are joined with one space. The span colors only the label, so
            // for a 5-character label indices 0 to 4 get resid's color, while the space and number
            // keep the base color set below. A null TextView is skipped.
            SpannableString spannableString = new SpannableString(str1 + " " + str2);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mAct.getResources().getColor(resid));
            spannableString.setSpan(foregroundColorSpan, 0, str1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setTextColor(mAct.getResources().getColor(R.color.live_im_content_follow));//设置普通文本颜色
            tv.setText(spannableString);

        }
    }
}
