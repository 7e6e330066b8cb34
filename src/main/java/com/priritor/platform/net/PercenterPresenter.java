/*
 * Loads and shows a user's personal-center header and handles following or unfollowing that user.
 * start(int) sends a center-info request through CMainHttp, and onHttpResponse(IRequest) fills the
 * nickname, signature, blurred background, avatar, gender, counts and follow button through the
 * IPercenterView getters. If the pull type asks for it, the activity then loads its nav data.
 * requestFocus sends an add or delete follow request through OKhttpHelper, and the BaseRequst
 * callbacks update the button, the isAttention flag and the local follower count. Those callbacks
 * write to TextViews that initHeadView stores, so they rely on a center-info body having been
 * handled first.
 */
package com.priritor.platform.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageOptions;
import com.facebook.drawee.view.ZSImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.priritor.platform.activity.PersonalCenterActivity_priritor;
import com.priritor.platform.module.NewPersonalCenterInfo;
import com.priritor.platform.view.percenter.IPercenterView;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.model.PersonalCenterInfo;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.req.LiveFanceAddReq;
import com.veldania.priritor.live.presenters.OKhttpHelper;
import com.veldania.priritor.live.presenters.PercenterBasePresenter;
import com.veldania.priritor.live.utils.DeviceUtils;
import com.veldania.priritor.live.utils.SXBToast;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.service.ZSAsyncTask;
import com.veldania.priritor.utils.ImageUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.io.File;

/**
 * Acts as the callback for both request stacks: IVolleyResponse receives the center-info IRequest,
 * and IRequst receives the follow BaseRequst.
 */
public class PercenterPresenter implements PercenterBasePresenter
        , IVolleyResponse
        , IRequst {
    private PersonalCenterInfo mInfo;
    // 异常
    private static final int SEX_SECRET = -1;
    /**
     * 性别 1：女;
     */
    public static final int GIRL = 1;
    /**
     * 性别 0：男;
     */
    public static final int BOY = 0;
    /**
     * isFans equal to 0 means the viewer does not follow the user; any other value is shown as
     * followed.
     */
    private static final int UNFOCUS = 0;
    /**
     * Width-to-height ratio shared by the background and the mask, so the two cover the same area.
     */
    private double aspectRatio = 1.15;
    /**
     * Mirrors the follow button. It is set from isFans when the header loads and flipped only by a
     * successful follow or unfollow.
     */
    private boolean isAttention;
    /**
     * Nickname from the last non-null response; it stays empty until one arrives.
     */
    private String title = "";
    private String head_img;
    /**
     * True only after a center-info response whose body is non-null; set false on an error or an
     * empty body.
     */
    private boolean isLoadSuccess ;
    private TextView focusView;
    private Context mContext;
    private PersonPageParam param;
    private int imStatus;
    private int from;
    private IPercenterView mPercenterView;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the presenter; loadDone
     * posts its view updates there.
     */
    private Handler mHandler = new Handler();
    private int pullType;
    private PersonalCenterActivity_priritor mActivity;
    private TextView percenterFocus;
    private TextView percenterFollow;
    /**
     * Caches only on disk. It is used to prefetch the head image so that later disk-cache lookups
     * can hit.
     */
    public static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheOnDisk(true).cacheInMemory(false).build();
    private int otherSex;
    /**
     * Starts from the response's follower count and is then changed by plus or minus one on each
     * follow result, without a refetch.
     */
    private int fansCount;

    public PercenterPresenter(Context mContext, PersonPageParam param, int imStatus, int from) {
        this.mContext = mContext;
        this.param = param;
        this.imStatus = imStatus;
        this.from = from;
        // The Context must be both an IPercenterView and a PersonalCenterActivity_priritor. Any
        // other Context throws ClassCastException here.
        mPercenterView = (IPercenterView) mContext;
        mActivity = (PersonalCenterActivity_priritor) mContext;
    }

    /**
     * Does nothing; loading starts only through start(int).
     */
    @Override
    public void start() {

    }

    /**
     * @param pullType 请求类型，为 1001 时同时拉取nav信息
     */
    @Override
    public void start(int pullType) {
        // Stored so that initNav can check it when the response arrives, after this call has
        // returned.
        this.pullType = pullType;
        loadPersonalCenterInfo(param.getSrp_id(), imStatus, param.getViewerUid(),
                from, param.getComment_id());
    }

    /**
     * The argument is the current state: true sends a delete request, false sends an add request,
     * both for param's viewer uid turned into a string.
     */
    public void requestFocus(boolean isAttention) {
        if (isAttention) {
            doCancleFollow("" + param.getViewerUid());
        } else {
            doFollow("" + param.getViewerUid());
        }
    }

    /**
     * 加关注
     */
    public void doFollow(String userId) {
        // Id 2018 is what routes the reply to the follow branches of onHttpResponse(BaseRequst)
        // and onHttpError(BaseRequst).
        LiveFanceAddReq liveFanceAddReq = new LiveFanceAddReq(2018, this);
        liveFanceAddReq.setParams(SYUserManager.getInstance().getUserId(), userId, "add");
        OKhttpHelper.getInstance().doRequest(mContext, liveFanceAddReq);
    }

    /**
     * 取消关注
     */
    public void doCancleFollow(String userId) {
        // Id 2019 routes the reply to the unfollow branches of the same callbacks.
        LiveFanceAddReq liveFanceAddReq = new LiveFanceAddReq(2019, this);
        liveFanceAddReq.setParams(SYUserManager.getInstance().getUserId(), userId, "del");
        OKhttpHelper.getInstance().doRequest(mContext, liveFanceAddReq);
    }

    private void loadPersonalCenterInfo(String srp_id, int imStatus, long viewerUid,
                                        int from, long comment_id) {
        // Id 120001 is the only id that onHttpResponse(IRequest) and onHttpError(IRequest) act on.
        UserNewCenterInfoReq mReq = new UserNewCenterInfoReq(120001, this);
        mReq.setParams(srp_id, imStatus, viewerUid, from, comment_id);
        CMainHttp.getInstance().doRequest(mReq);
    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    @Override
    public void onHttpResponse(IRequest request) {
        switch (request.getmId()) {
            case 120001:
                // The header is filled first, then the nav. A null body ends the load on the empty
                // state, without marking it successful or showing the drag view.
                getPersonalCenterInfoSuccess(request);
                initNav();
                if (request.getResponse() == null) {
                    isLoadSuccess = false;
                    mPercenterView.loadDone();
                    mPercenterView.showEmpyError();
                    break;
                }
                isLoadSuccess = true;
                loadDone();
                break;
            default:
                break;
        }
    }

    private void loadDone() {
        // Posted instead of run inline, so loadDone and the drag view update run on the handler's
        // thread after the current callback returns.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPercenterView.loadDone();
                setDragViewStates();
            }
        });

    }

    private void initNav() {
        // Nav data is fetched only when start was called with 1001.
        if (mActivity != null && pullType == 1001) {
            mActivity.initNavData();
        }
    }

    private void setDragViewStates() {
        if (mPercenterView != null && mPercenterView.getDragTopView() != null) {
            mPercenterView.getDragTopView().setVisibility(View.VISIBLE);
        }
    }

    private void getPersonalCenterInfoSuccess(IRequest request) {

        // A null body leaves every header view unchanged and shows the empty state.
        NewPersonalCenterInfo mCenterData = (NewPersonalCenterInfo) request.getResponse();
        if (mCenterData == null) {
            mPercenterView.showEmpyError();
            return;
        }
        initHeadView(mCenterData);
    }

    /**
     * 设置头部信息
     */
    private void initHeadView(NewPersonalCenterInfo newPersonalCenterInfo) {
        title = newPersonalCenterInfo.getNickname();
        final ImageView percenterBg = mPercenterView.getPercenterBg();
        ZSImageView percenterMask = mPercenterView.getPercenterMask();
        ImageView percenterGender = mPercenterView.getPercenterGender();
        percenterFocus = mPercenterView.getFocusCount();
        percenterFollow = mPercenterView.getFollowCount();
        focusView = mPercenterView.getFocusView();
        // With imStatus 2, a non-empty IM comment name replaces the nickname in both the nick and
        // the title. Otherwise only the nick is set, and the title view is left as it was.
        if (imStatus == 2) {
            String imCommentName = IMApi.getIMCommentName(param.getViewerUid());
            if (StringUtils.isNotEmpty(imCommentName)) {
                mPercenterView.getPercenterNick().setText(imCommentName);
                mPercenterView.getPercenterTitle().setText(String.format(mContext.getResources().getString(R.string.others_info_home), imCommentName));
            } else {
                mPercenterView.getPercenterNick().setText(newPersonalCenterInfo.getNickname());
                mPercenterView.getPercenterTitle().setText(String.format(mContext.getResources().getString(R.string.others_info_home), newPersonalCenterInfo.getNickname()));
            }
        } else {
            mPercenterView.getPercenterNick().setText(newPersonalCenterInfo.getNickname());
        }
        // An empty or null signature falls back to the no_signature string.
        if (!TextUtils.isEmpty(newPersonalCenterInfo.getSignature())) {
            mPercenterView.getPercenterSignature().setText(newPersonalCenterInfo.getSignature());
        } else {
            mPercenterView.getPercenterSignature().setText(mContext.getResources().getString(R.string.no_signature));
        }
        setImgRatio(percenterBg);
        percenterMask.setAspectRatio((float) aspectRatio);
        percenterMask.setImageURL("", ZSImageOptions.getDefaultConfig(mContext, R.drawable.default_live_mask));
        head_img = newPersonalCenterInfo.getHead_img();
        // The null listener makes this a prefetch into the disk cache. Because the load runs
        // asynchronously, the lookup just below normally hits only when an earlier load already
        // stored the file.
        ImageLoader.getInstance().loadImage(head_img, options, null);
        File file = PhotoUtils.getImageLoader().getDiskCache().get(head_img);
        // On a cache hit the file is decoded and blurred on the calling thread. On a miss the
        // bitmap is fetched in the background and blurred in onPostExecute, or the default
        // background is shown when the fetch returns null.
        if (file != null) {
            percenterBg.setImageBitmap(ImageUtil.blurBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()), mContext));
        } else {
            new ZSAsyncTask<Void, Void, Bitmap>() {

                @Override
                protected Bitmap doInBackground(Void... params) {
                    return ImageUtil.getBitmapFromNet(head_img);
                }

                @Override
                protected void onPostExecute(Bitmap result) {
                    if (result == null) {
                        percenterBg.setImageResource(R.drawable.circle_vcard_default_top_bg);
                        return;
                    }
                    Bitmap blurBitmap = ImageUtil.blurBitmap(result, mContext);
                    percenterBg.setImageBitmap(blurBitmap);
                }

            }.execute();
        }

        mPercenterView.getPercenterHeadImg().setImageURL(newPersonalCenterInfo.getHead_img());
        otherSex = newPersonalCenterInfo.getSex();
        int isFans = newPersonalCenterInfo.getIsFans();
        // Sex 0 shows the boy icon, 1 the girl icon and -1 hides the view; any other value leaves
        // the view as it was.
        if (otherSex == BOY) {
            percenterGender.setImageResource(R.drawable.percenter_boy);
        } else if (GIRL == otherSex) {
            percenterGender.setImageResource(R.drawable.percenter_girl);
        } else if (SEX_SECRET == otherSex) {
            percenterGender.setVisibility(View.GONE);
        }
        fansCount = newPersonalCenterInfo.getFollowers();
        percenterFocus.setText(mContext.getString(R.string.foucs_count, newPersonalCenterInfo.getFollowing()));
        percenterFollow.setText(mContext.getString(R.string.follow_count, fansCount));
        mPercenterView.getPercenterGrade().setText(mContext.getString(R.string.user_level, newPersonalCenterInfo.getUserlevel()));
        // Sets the same text, color and flag as fouceSuccess or unFouceSuccess, but without a
        // toast.
        if (isFans == UNFOCUS) {
            focusView.setText("关注");
            focusView.setTextColor(mContext.getResources().getColor(R.color.rightletter_text_color));
            isAttention = false;
        } else {
            focusView.setText("已关注");
            focusView.setTextColor(mContext.getResources().getColor(R.color.gray_95));
            isAttention = true;
        }
    }

    private void setImgRatio(ImageView percenterBg) {

        int sceenWidth = DeviceUtils.getScreenWidth(mContext);
        // For example, a 1080-pixel-wide screen gives 1080 / 1.15 = 939.13, which is truncated to
        // a height of 939.
        int height = (int) (sceenWidth / aspectRatio);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(sceenWidth, height);
        percenterBg.setLayoutParams(lp);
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
    public void onHttpError(final IRequest request) {
        switch (request.getmId()) {
            case 120001:
                // Unlike a null body, a network failure shows the general error rather than the
                // empty state.
                mPercenterView.loadDone();
                mPercenterView.showError();
                isLoadSuccess = false;
                break;
            default:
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

        // On 2018 the button switches to followed and the count rises by one; on 2019 it switches
        // back and the count drops by one.
        switch (requst.getRequestId()) {
            case 2018:
                fouceSuccess();
                addFocus();
                break;

            case 2019:
                unFouceSuccess();
                subtractFocus();
                break;

            default:
                break;
        }
    }

    private void subtractFocus() {
        // For example, a count of 10 becomes 9 and is shown through the follow_count format
        // string.
        fansCount --;
        percenterFollow.setText(mContext.getString(R.string.follow_count, fansCount));
    }

    private void addFocus() {
        fansCount ++;
        percenterFollow.setText(mContext.getString(R.string.follow_count, fansCount));
    }

    private void unFouceSuccess() {
        focusView.setText("关注");
        focusView.setTextColor(mContext.getResources().getColor(R.color.rightletter_text_color));
        SXBToast.showShort(mContext, mContext.getString(R.string.live_cancel_follow_success));
        isAttention = false;
    }

    private void fouceSuccess() {
        focusView.setText("已关注");
        focusView.setTextColor(mContext.getResources().getColor(R.color.gray_95));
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
        // Failures show only a toast; isAttention, the button and fansCount keep their previous
        // values.
        switch (requst.getRequestId()) {
            case 2018:
                SXBToast.showShort(mContext, mContext.getString(R.string.live_follow_fail));
                break;

            case 2019:
                SXBToast.showShort(mContext, mContext.getString(R.string.live_cancel_follow_fail));
                break;

            default:
                break;
        }
    }
}
