/*
 * Drives the personal-center page: start(int) requests the profile, and the reply fills the header
 * views, nickname, counts, gender icon and follow button, then builds a blurred background and a
 * status-bar color from the avatar. Follow and unfollow requests run separately, and on success
 * they flip isAttention, the button label and a locally kept follower count. initHeadView must
 * succeed before any follow callback, because it is what fetches focusView and percenterFollow
 * from the view. View updates after a profile load are posted to mHandler, which is bound to the
 * looper of the thread that created the presenter.
 */
package com.priritor.platform.view.percenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.platform.activity.PersonalCenterActivity_priritor;
import com.priritor.platform.module.NewPersonalCenterInfo;
import com.priritor.platform.req.UserNewCenterInfoReq;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.model.PersonalCenterInfo;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveFanceAddReq;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.TelephonyInfo;
import com.veldania.priritor.ydypt.utils.ColorUtils;

import java.io.File;

/**
 * Loads the profile header over Volley (id 120001) and follows or unfollows over OkHttp (ids 2018
 * and 2019). The context must be both an IPercenterView and a PersonalCenterActivity_priritor, or
 * the constructor casts fail.
 */
public class PercenterPresenter implements com.veldania.priritor.live.presenters.PercenterBasePresenter,
        IVolleyResponse, IRequst {
    /**
     * A local copy of the follower count: it is set from the profile reply and then changed by ±1
     * after each successful follow or unfollow, without a reload.
     */
    private int fansCount;
    private TextView percenterFollow;
    private TextView percenterFocus;
    private TextView focusView;
    private PersonalCenterActivity_priritor mActivity;
    private Context mContext;
    private boolean isLoadSuccess;
    private int pullType;
    private PersonalCenterInfo mInfo;
    /**
     * Width-to-height ratio for the background and mask; on a 1080-pixel-wide screen, setImgRatio
     * gives a height of (int)(1080 / 1.15) = 939.
     */
    private double aspectRatio = 1.15;
    private PersonPageParam param;
    private String title = "";
    private IPercenterView mPercenterView;
    private boolean isAttention;

    private int imStatus;
    private int from;
    private int otherSex;
    public static final int BOY = 0;
    public static final int GIRL = 1;
    private static final int SEX_SECRET = -1;
    private static final int UNFOCUS = 0;

    /**
     * Created on the constructing thread's looper; loadDone posts to it so that the view calls run
     * there.
     */
    private Handler mHandler = new Handler();

    public PercenterPresenter(Context context, PersonPageParam param,
            int imStatus, int from) {
        this.mContext = context;
        this.param = param;
        this.imStatus = imStatus;
        this.from = from;
        mPercenterView = (IPercenterView) context;
        mActivity = (PersonalCenterActivity_priritor) context;
    }

    @Override
    public void start() {

    }

    @Override
    public void start(int pullType) {
        this.pullType = pullType;
        // The viewed user, the IM status, the entry source and the comment id are all taken from
        // the PersonPageParam and fields supplied to the constructor.
        loadPersonalCenterInfo(param.getSrp_id(), imStatus,
                param.getViewerUid(), from, param.getComment_id());
    }

    /**
     * The argument is the current follow state: true sends an unfollow (2019) and false a follow
     * (2018), both aimed at param's viewer uid.
     */
    public void requestFocus(boolean isFocus) {
        if (isFocus) {
            doCancleFollow(param.getViewerUid() + "");
        } else {
            doFollow(param.getViewerUid() + "");
        }
    }

    /**
     * The parameter named param shadows the PersonPageParam field and is the uid of the target
     * user.
     */
    public void doFollow(String param) {
        LiveFanceAddReq liveFanceAddReq = new LiveFanceAddReq(
                2018, this);
        liveFanceAddReq.setParams(SYUserManager.getInstance().getUserId(),
                param, "add");
        OKhttpHelper.getInstance().doRequest(mContext, liveFanceAddReq);
    }

    public void doCancleFollow(String param) {
        LiveFanceAddReq liveFanceAddReq = new LiveFanceAddReq(
                2019, this);
        liveFanceAddReq.setParams(SYUserManager.getInstance().getUserId(),
                param, "del");
        OKhttpHelper.getInstance().doRequest(mContext, liveFanceAddReq);
    }

    private void loadPersonalCenterInfo(String srp_id, int im, long viewerUid,
            int from, long comment_id) {
        UserNewCenterInfoReq centerInfoReq = new UserNewCenterInfoReq(
                120001, this);
        centerInfoReq.setParams(srp_id, im, viewerUid, from, comment_id);
        CMainHttp.getInstance().doRequest(centerInfoReq);
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            case 120001:
                getPersonalCenterInfoSuccess(request);
                // initNav refreshes the activity's navigation only when start was called with
                // pullType 1001.
                initNav();
                // Set on every 120001 response, including one whose parsed info is null and which
                // showed the empty error.
                isLoadSuccess = true;
                loadDone();
                break;
        }
    }

    private void loadDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPercenterView.loadDone();
                setDragViewStates();
            }
        });
    }

    private void initNav() {
        if (mActivity != null && this.pullType == 1001) {
            mActivity.initNavData();
        }
    }

    private void setDragViewStates() {
        if (mPercenterView != null
                && mPercenterView.getDragTopView() != null) {
            mPercenterView.getDragTopView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null parsed body shows the empty error and leaves the header views unset.
     */
    private void getPersonalCenterInfoSuccess(IRequest request) {
        NewPersonalCenterInfo mInfo = (NewPersonalCenterInfo) request.getResponse();
        if (mInfo == null) {
            mPercenterView.showEmpyError();
        } else {
            initHeadView(mInfo);
        }
    }

    private String head_img;
    private void initHeadView(NewPersonalCenterInfo info) {
        title = info.getNickname();
        final ImageView bg = mPercenterView.getPercenterBg();
        ZSImageView mask = mPercenterView.getPercenterMask();
        ImageView percenterGender = mPercenterView.getPercenterGender();
        percenterFocus = mPercenterView.getFocusCount();
        percenterFollow = mPercenterView.getFollowCount();
        focusView = mPercenterView.getFocusView();
        // With imStatus 2, the IM remark name is preferred for both the nickname and the title,
        // and the nickname is used when the remark is empty.
        if (imStatus == 2) {
            String imComment = IMApi.getIMCommentName(param.getViewerUid());
            if (StringUtils.isNotEmpty(imComment)) {
                setPercenterNickName(imComment);
                mPercenterView.getPercenterTitle().setText(
                        String.format(mContext.getResources().getString(
                                R.string.others_info_home), imComment));
            } else {
                setPercenterNickName(info.getNickname());
                mPercenterView.getPercenterTitle().setText(
                        String.format(mContext.getResources().getString(
                                R.string.others_info_home), info.getNickname()));
            }
        } else {
            // For another user the nickname goes through setPercenterNickName, which may mask it;
            // for the logged-in user's own page it is shown unchanged.
            if (!TextUtils
                    .equals(String.valueOf(param.getViewerUid()), SYUserManager.getInstance().getUserId())) {
                setPercenterNickName(info.getNickname());
            } else {
                mPercenterView.getPercenterNick().setText(info.getNickname());
            }
        }

        if (!TextUtils.isEmpty(info.getSignature())) {
            mPercenterView.getPercenterSignature().setText(info.getSignature());
        } else {
            mPercenterView.getPercenterSignature().setText(
                    mContext.getResources().getString(R.string.no_signature));
        }

        setImgRatio(bg);
        mask.setAspectRatio((float) aspectRatio);
        mask.setImageURL("", ZSImageOptions.getDefaultConfig(mContext,
                R.drawable.default_live_mask));
        head_img = info.getHead_img();
        // Starts a disk-cached load of the avatar; the lookup below only finds the file if it is
        // already on disk.
        ImageLoader.getInstance().loadImage(head_img, options, null);
        File imgDisk = PhotoUtils.getImageLoader().getDiskCache().get(head_img);
        // With a cached file, the status bar takes the main color of the unblurred avatar. The
        // async branch instead takes it from the blurred bitmap and falls back to the default
        // background and gray when the download fails.
        if (imgDisk != null) {
            Bitmap decodeFile = BitmapFactory.decodeFile(imgDisk.getAbsolutePath());
            // Both status-bar calls cast mContext, so the context must be a
            // PersonalCenterActivity_priritor.
            setStateBarColor(
                    (PersonalCenterActivity_priritor) mContext, ColorUtils.getBitMapMainColor(decodeFile));
            bg.setImageBitmap(ImageUtil.blurBitmap(decodeFile, mContext));
        } else {
            new ZSAsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... params) {
                    return ImageUtil.getBitmapFromNet(head_img);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    if (result == null) {
                        bg.setImageResource(R.drawable.circle_vcard_default_top_bg);
                        setStateBarColor(
                                (PersonalCenterActivity_priritor) mContext, Color.GRAY);
                        return;
                    }

                    Bitmap blurBitmap = ImageUtil.blurBitmap(result, mContext);
                    bg.setImageBitmap(blurBitmap);
                    setStateBarColor(
                            (PersonalCenterActivity_priritor) mContext, ColorUtils.getBitMapMainColor(blurBitmap));
                }
            }.execute();
        }

        // 创建圆形头像
        mPercenterView.getPercenterHeadImg().setImageURL(
                info.getHead_img());
        otherSex = info.getSex();
        int followMark = info.getIsFans();
        int res = -1;
        // 性别
        if (otherSex == BOY) {
            res = R.drawable.percenter_boy;
            percenterGender.setImageResource(res);
        } else if (GIRL == otherSex) {
            res = R.drawable.percenter_girl;
            percenterGender.setImageResource(res);
        } else if (SEX_SECRET == otherSex) {
            percenterGender.setVisibility(View.GONE);
        }
        // 关注
        fansCount = info.getFollowers();
        percenterFocus.setText(mContext.getString(R.string.foucs_count,
                info.getFollowing() + ""));
        // 粉丝
        percenterFollow.setText(mContext.getString(R.string.follow_count,
                fansCount + ""));
        // 用户等级
        mPercenterView.getPercenterGrade().setText(
                mContext.getString(R.string.user_level, info.getUserlevel()
                        + ""));
        // Only 0 means not followed; any other isFans value shows the followed label and sets
        // isAttention.
        if (followMark == UNFOCUS) {
            focusView.setText("关注");
            focusView.setTextColor(mContext.getResources().getColor(
                    R.color.rightletter_text_color));
            isAttention = false;
        } else {
            focusView.setText("已关注");
            focusView.setTextColor(mContext.getResources().getColor(
                    R.color.gray_95));
            isAttention = true;
        }
    }
    
    /**
     * Avatar images are cached on disk but not in memory, which the disk-cache lookup in
     * initHeadView relies on.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
    .cacheOnDisk(true).cacheInMemory(false).build();
    
    /**
     * 设置statubar颜色
     */
    public void setStateBarColor(Activity activity,
            @ColorInt int color) {
        // Below API 21 nothing changes. From 21 on, drawing system-bar backgrounds is enabled and
        // translucency is cleared so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
            //深色图标
            if (ColorUtils.isLightColor(color)) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }
    

    private void setPercenterNickName(String name) {
        // When the name is accepted as a mobile number, characters 3 to 6 are replaced by four
        // asterisks; for example, 12345678901 becomes 123****8901.
        if (TelephonyInfo.isMobileNum(name)) {
            StringBuilder sb = new StringBuilder(name);
            name = sb.replace(3, 7, "****").toString();
        }
        mPercenterView.getPercenterNick().setText(name);
    }

    /**
     * The background is sized to the full screen width and a height derived from aspectRatio, with
     * FrameLayout params, so its parent must be a FrameLayout.
     */
    private void setImgRatio(ImageView bg) {
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        int scaleHeight = (int) (screenWidth / aspectRatio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, scaleHeight);
        bg.setLayoutParams(params);
    }

    public boolean isAttention() {
        return isAttention;
    }

    public void setAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public String getHead_img() {
        return head_img;
    }

    @Override
    public void onHttpError(IRequest request) {
        switch (request.getmId()) {
            case 120001:
                // On failure, loading ends right away on the calling thread rather than through
                // mHandler, and isLoadSuccess is cleared.
                mPercenterView.loadDone();
                mPercenterView.showError();
                isLoadSuccess = false;
                break;
        }
    }

    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }

    public int getOtherSex() {
        return otherSex;
    }

    public void setOtherSex(int otherSex) {
        this.otherSex = otherSex;
    }

    @Override
    public void onHttpResponse(BaseRequst requst) {
        switch (requst.getRequestId()) {
            case 2018:
                // On success the label, color, toast and isAttention are updated first, then the
                // follower count moves by one.
                fouceSuccess();
                addFocus();
                break;
            case 2019:
                unFouceSuccess();
                subtractFocus();
                break;
        }
    }

    private void subtractFocus() {
        // Decrements without a lower bound; the text is rebuilt from the local count.
        fansCount -= 1;
        percenterFollow.setText(mContext.getString(R.string.follow_count, fansCount + ""));
    }

    private void addFocus() {
        fansCount += 1;
        percenterFollow.setText(mContext.getString(R.string.follow_count, fansCount + ""));
    }

    private void unFouceSuccess() {
        focusView.setText("关注");
        focusView.setTextColor(mContext.getResources().getColor(
                R.color.rightletter_text_color));
        SXBToast.showShort(mContext, mContext.getString(R.string.live_cancel_follow_success));
        isAttention = false;
    }

    private void fouceSuccess() {
        focusView.setText("已关注");
        focusView.setTextColor(mContext.getResources().getColor(
                R.color.gray_95));
        SXBToast.showShort(mContext, mContext.getString(R.string.live_follow_success));
        isAttention = true;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onHttpError(BaseRequst requst) {
        // Failures only show a toast; isAttention, the label and the count keep their previous
        // values.
        switch (requst.getRequestId()) {
            case 2018:
                SXBToast.showShort(mContext, mContext.getString(R.string.live_follow_fail));
                break;
            case 2019:
                SXBToast.showShort(mContext, mContext.getString(R.string.live_cancel_follow_fail));
                break;
        }
    }
}
