/*
 * Shows a bottom-sheet dialog with a video's comments, loads them a page at a time, and lets the
 * user post, like, open and long-press comments. onCreateView builds the views and calls initData,
 * which sends request 40018 with last_sort_num as the paging cursor. onHttpResponse passes the
 * page to getCommentListSuccess, which fills mComments (the list the adapter reads) and then calls
 * updateNums to refresh the count label. A 40012 response is handled as a newly published comment:
 * commentDetailSuccess appends it locally and refresh reloads the list from the first page. The
 * flags isLoading, isRefresh and hasMore decide whether a response replaces or appends to the list
 * and whether a scroll may fetch more.
 */
package com.priritor.special.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.special.activity.DougouPlayerActivity;
import com.priritor.special.models.DougouSubListInfo;
import com.priritor.special.models.VideoInfoNumsBean;
import com.priritor.special.net.GetVideoInfoNumsReq;
import com.priritor.special.presenters.DougouCommentOperationPresenter;
import com.priritor.special.views.DialogUtils;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.activity.DetailActivity;
import com.veldania.priritor.circle.model.CommentsForCircleAndNews;
import com.veldania.priritor.circle.model.Reply;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.util.OnChangeListener;
import com.veldania.priritor.circle.view.CircleFollowDialogNew;
import com.veldania.priritor.countUtils.UpEventAgent;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.im.emoji.EmojiPattern;
import com.veldania.priritor.league.wheel.OATimeWidgit;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.detail.DougouAddCommentUpReq;
import com.veldania.priritor.net.detail.DougouNewCommentListRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.ui.ProgressBarHelper;
import com.veldania.priritor.utils.AnoyomousUtils;
import com.veldania.priritor.utils.CollectionUtils;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own HTTP requests through IVolleyResponse, and to delete results from
 * DougouCommentOperationPresenter through ICommentOperationListener, so a successful delete
 * reloads the list.
 */
public class CommentDialogFragment extends DialogFragment implements IVolleyResponse, DougouCommentOperationPresenter.ICommentOperationListener {
    /**
     * Sent as the source argument in the list request, the input dialog and the like request, so
     * all three report the same origin.
     */
    public static final int DEVICE_COME_FROM = 3;
    /**
     * A page with fewer items than this is treated as the last one (see getCommentListSuccess).
     */
    public final static long PAGE_SIZE_5 = 5;
    private RecyclerView rcy_comment_list;
    private String mChannel = "视频";
    /**
     * 分页
     */
    private long last_sort_num;
    private View rootView;
    /**
     * 评分加载蒙层
     */
    private View loadView;
    private LinearLayout comment_bottom;
    private LinearLayout ll_input_content;
    private LinearLayout detail_have_no_comment;
    private TextView tv_comment_count;
    private String videoUrl;
    private String authId;
    private String videoTitle;
    private String videoId;
    private String comm_num;
    private ProgressBarHelper list_progress;
    /**
     * When true, the next list response clears mComments before appending, so the list is
     * replaced. When false, the page is added after the existing items.
     */
    private boolean isRefresh;
    private CommentAdapter mCommentAdapter;
    /**
     * Allows one scroll-triggered load. The scroll listener clears it before requesting, and
     * getCommentListSuccess sets it again only when a full page arrives.
     */
    private boolean hasMore;
    /**
     * Checked only by refresh. It is cleared when a 40018 response or error arrives and when a
     * 40012 error arrives.
     */
    private boolean isLoading;
    private String token;
    private CircleFollowDialogNew circleFollowDialog;
    /**
     * Backing list for CommentAdapter. Loaded pages and the user's own newly posted comment are
     * both appended here.
     */
    private ArrayList<CommentsForCircleAndNews> mComments = new ArrayList<CommentsForCircleAndNews>();
    /**
     * Prefix for the draft preference keys. DRAFT_KEY + "_text" is read when the input dialog
     * opens, and both "_text" and "_img" are emptied after a successful post.
     */
    private String DRAFT_KEY = "draft_key";
    private ImageView iv_user_photo;
    /**
     * Used only for postDelayed in the input dialog's dismiss listener. The handleMessage override
     * just calls the superclass.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private Window window;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Requested here, before the dialog gets its content view, which requestWindowFeature
        // requires.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.dialog_fragment_comment, null);
        token = SYUserManager.getInstance().getToken();
        // Resets paging and the list so that a recreated view starts again from the first page.
        // initView must run before initData because the response callbacks use the views it binds.
        last_sort_num = 0;
        initView();
        isRefresh = false;
        mComments.clear();
        initData();
        return rootView;
    }

    /**
     * Reads the video fields from the arguments on every call and sends request 40018 for one page
     * after last_sort_num. The result comes back through onHttpResponse or onHttpError with id
     * 40018.
     */
    public void initData() {
        Bundle bundle = getArguments();
        videoUrl = bundle.getString("videoUrl");
        authId = bundle.getString("authId");
        videoTitle = bundle.getString("videoTitle");
        videoId = bundle.getString("videoId");
        comm_num = bundle.getString("getComm_num");
        //请求评论列表
        DougouNewCommentListRequest request = new DougouNewCommentListRequest(40018, this);
        // The cursor comes from last_sort_num: 0 for the first page, otherwise the comment_id of
        // the last comment already shown.
        request.setParams(videoUrl, DEVICE_COME_FROM, last_sort_num, "", "", 1, "");
        request.setTag("comment_list");
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * Reloads from the first page with replace semantics. If a load is already marked in flight,
     * only the cursor and isRefresh are reset, and no new request is sent.
     */
    public void refresh(boolean flag) {
        last_sort_num = 0;
        isRefresh = true;
        if (!isLoading) {
            isLoading = true;
            initData();
        }
    }

    private void initView() {
        rcy_comment_list = (RecyclerView) rootView.findViewById(R.id.rcy_comment_list);
        detail_have_no_comment = (LinearLayout) rootView.findViewById(R.id.detail_have_no_comment);
        detail_have_no_comment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyBord();
            }
        });

        comment_bottom = (LinearLayout) rootView.findViewById(R.id.comment_bottom);

        loadView = rootView.findViewById(R.id.list_loading);
        list_progress = new ProgressBarHelper(getActivity(), loadView);
        // The retry tap re-requests with the current cursor and isRefresh false, so whatever
        // arrives is appended.
        list_progress.setProgressBarClickListener(new ProgressBarHelper.ProgressBarClickListener() {
            @Override
            public void clickRefresh() {
                list_progress.showLoading();
                isRefresh = false;
                initData();

            }
        });
        list_progress.showLoading();

        rcy_comment_list.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCommentAdapter = new CommentAdapter(getActivity());
        rcy_comment_list.setAdapter(mCommentAdapter);

        rootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyBord();
                dismiss();
            }
        });
        iv_user_photo = (ImageView) rootView.findViewById(R.id.iv_user_photo);
        Glide.with(getActivity())
                .asBitmap()
                .load(SYUserManager.getInstance().getImage())
                .apply(new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.news_default_img_c))
                .into(new BitmapImageViewTarget(iv_user_photo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The image can arrive after the fragment has left its activity, so the
                        // circular drawable is only built when an activity exists and is not
                        // finishing.
                        if (getActivity()==null){

                        }else {
                            if (getActivity().isFinishing()){

                            }else {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                iv_user_photo.setImageDrawable(circularBitmapDrawable);
                            }
                        }


                    }
                });
        ll_input_content = (LinearLayout) rootView.findViewById(R.id.ll_input_content);
        ll_input_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so that a double tap cannot open two input dialogs.
                if (FastDoubleCliceUtils.isFastDoubleClick()) {
                    return;
                }
                if (getActivity()!=null){
                    if (getActivity().isFinishing()){

                    }else {
                        showCommentDialog();
                    }
                }

            }
        });
        tv_comment_count = (TextView) rootView.findViewById(R.id.tv_comment_count);
        rcy_comment_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 最后一条可见的position
                int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // 总的条数
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                // Loads more once the last visible row is the last item. For example, with 5
                // items, a last visible position of 4 satisfies 4 >= 5 - 1. Position 0 is
                // excluded, so a list with a single item does not trigger this.
                if (lastCompletelyVisibleItemPosition > 0 && lastCompletelyVisibleItemPosition >= totalItemCount - 1) {
                    if (hasMore) {
                        // Cleared before requesting, so further scroll events cannot send the same
                        // page again while this request is pending.
                        hasMore = false;
                        isRefresh = false;
                        initData();
                    }

                }
            }
        });
        // Shows the count passed in the arguments until updateNums replaces it with the server
        // value.
        updateCommentCount();

    }

    /**
     * Stops the input dialog's progress indicator, if that dialog was ever created, and closes the
     * soft keyboard.
     */
    private void hideKeyBord() {
        // 底部弹出输入框收起
        if (circleFollowDialog != null) {
            circleFollowDialog.dismissProcessDialog();
        }
        DialogUtils.hideSoftInput(getActivity());
    }

    /**
     * Builds a new input dialog on every call and stores it in circleFollowDialog, which
     * commentDetailSuccess, hideKeyBord and back later read.
     */
    private void showCommentDialog() {

        circleFollowDialog = new CircleFollowDialogNew(getActivity(), CommentDialogFragment.this, videoUrl, DEVICE_COME_FROM, "", "", null);
        circleFollowDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (circleFollowDialog != null) {
                    // Cancelling the input keeps what was typed as a draft under DRAFT_KEY, so it
                    // can be restored the next time the dialog opens.
                    circleFollowDialog.saveInfo(DRAFT_KEY);
                }

            }
        });
        circleFollowDialog.setCallBack(new OATimeWidgit.PopCallBack() {

            @Override
            public void callBack(Object obj) {
                // 发布成功回调

                DougouSubListInfo info = new DougouSubListInfo();
                info.setId(videoId);

                // On a successful publish, reports the video id through
                // DougouPlayerActivity.collectInfo.
                DougouPlayerActivity.collectInfo(info, 6, "1");
            }
        });
        circleFollowDialog.setListener(new OnChangeListener() {

            @Override
            public void onChange(Object obj) {
            }
        });
        // 弹出图片选择框回调
        circleFollowDialog.setPhotoListener(new OnChangeListener() {

            @Override
            public void onChange(Object obj) {


            }
        });

        // 上传图片
        circleFollowDialog.setAddImgListener(new OnChangeListener() {

            @Override
            public void onChange(Object obj) {
            }
        });
        circleFollowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Delays half a second before showing the bottom bar again and redrawing the list,
                // so that the empty view matches the current number of comments.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        comment_bottom.setVisibility(View.VISIBLE);
                        mCommentAdapter.notifyDataSetChanged();
                        if (mCommentAdapter.getItemCount() == 0) {
                            detail_have_no_comment.setVisibility(View.VISIBLE);
                        } else
                            detail_have_no_comment.setVisibility(View.GONE);

                    }
                }, 500);
                circleFollowDialog.hideKeyboard();

            }
        });
        circleFollowDialog.setHidePic(true);
        circleFollowDialog.showDialog();
        // Restores the saved draft text after the dialog is shown. The key must match the one
        // commentDetailSuccess empties after posting.
        circleFollowDialog.setEditText(SYSharedPreferences.getInstance().getString(DRAFT_KEY + "_text", ""));

    }

    private void updateCommentCount() {
        // Uses comm_num exactly as it came from the arguments, so a missing argument shows up in
        // the label text as is.
        tv_comment_count.setText(comm_num + "条评论");


    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        // Keeps the keyboard hidden at first and stops it from resizing or panning this sheet,
        // because text entry happens in the separate input dialog.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.bottomDialog);
        // 获取window的LayoutParams
        WindowManager.LayoutParams wlp = window.getAttributes();
        //设置窗口的对齐方式
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = getResources().getDisplayMetrics().widthPixels;
        // Fixed height in pixels, not dp. The sheet is pinned to the bottom and takes the full
        // screen width.
        wlp.height = 1500;
        //窗口设置生效
        window.setAttributes(wlp);
    }

    @Override
    public void onHttpResponse(IRequest request) {

         /** 评论回复详情 */
        int cid = request.getmId();
        switch (cid) {
            case 40012: {

                // After the posted comment is added locally, refresh reloads the list from the
                // start, and that reload replaces mComments.
                commentDetailSuccess((HttpJsonResponse) request.getResponse());
                refresh(false);
                break;
            }
            case 40018: // 请求标签下评论详情列表
                isLoading = false;
                // The 40018 response is a list whose first element is the page of comments. The
                // casts depend on that shape.
                List<Object> commentList = (List<Object>) request.getResponse();
                List<CommentsForCircleAndNews> getCommentList = (List<CommentsForCircleAndNews>) (commentList
                        .get(0));
                getCommentListSuccess(getCommentList);
                rcy_comment_list.postInvalidate();
                break;
            default:
                break;
        }
    }


    @Override
    public void onHttpError(IRequest request) {
        IHttpError volleyError = request.getVolleyError();
        switch (request.getmId()) {
            case 40012:
                try {
                    hideKeyBord();
                    // Error codes below 700 show a toast, and only while the activity is alive.
                    // Higher codes fail silently apart from resetting isLoading.
                    if (volleyError.getErrorCode() < 700) {
                        if (getActivity()==null){
                            return;
                        }else {
                            if (getActivity().isFinishing()){
                                return;
                            }else {
                                Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Resets isLoading so that a later refresh can send a request again.
                isLoading = false;
                break;
            case 40018:
                isLoading = false;
                break;
            default:
                break;

        }

    }
    // 评论
    private void commentDetailSuccess(HttpJsonResponse response) {

        if (getActivity()==null){

        }else {
            if (getActivity().isFinishing()){

            }else {
                // Both draft entries are emptied so the next input dialog opens with no text.
                SYSharedPreferences.getInstance().putString(DRAFT_KEY + "_text", "");
                SYSharedPreferences.getInstance().putString(DRAFT_KEY + "_img", "");
                long comment_id;
                // Takes the comment object from the input dialog and fills it with the server
                // comment_id and the user's display data.
                CommentsForCircleAndNews circleComments = circleFollowDialog
                        .getPublishPosts();
                try {
                    // A body without a readable comment_id counts as a failed post: it shows a
                    // toast, stops the progress dialog and adds nothing.
                    comment_id = response.getBody().get("comment_id")
                            .getAsLong();
                } catch (Exception e) {
                    UIHelper.ToastMessage(getActivity(), "评论失败");
                    circleFollowDialog.dismissProcessDialog();
                    return;
                }

                UIHelper.ToastMessage(getActivity(),
                        R.string.comment_detail_success);

                circleComments.setContent(circleFollowDialog.getPublishPosts()
                        .getContent());
                circleComments
                        .setCreate_time(circleFollowDialog.getPublishPosts()
                                .getCreate_time());
                circleComments.setComment_id(comment_id);
                circleComments.setImage_url(SYUserManager.getInstance()
                        .getImage());
                // Anonymous posts get a fixed nickname, the anonymity flag and an empty avatar.
                // Otherwise a user type of "0" shows the guest string and any other type shows the
                // account name.
                if (AnoyomousUtils.getAnoyomouState("0")) {
                    circleComments.setNickname("匿名用户");
                    circleComments.setIs_anonymity(1);
                    circleComments.setImage_url("");
                } else
                    circleComments.setNickname(
                            SYUserManager.getInstance().getUserType()
                                    .equals("0") ? getResources().getString(
                                    R.string.user_guest) : SYUserManager
                                    .getInstance().getName());

                circleComments.setGood_num("0");
                circleComments.setSrp_id("");
                circleComments.setType(1);
                // Role is 2 for a logged-in user and 3 otherwise. is_current_comment 1 marks the
                // comment as the user's own.
                circleComments.setRole(PriritorAPIManager.isLogin() ? 2 : 3);
                circleComments.setIs_current_comment(1); // 1 代表是自己的评论

                circleFollowDialog.dismissProcessDialog();
                // 保存本人评论
                mComments.add(circleComments);
                // 刷新评论列表
                mCommentAdapter.notifyDataSetChanged();
                // Hides the empty-state view because the list now holds at least the new comment.
                detail_have_no_comment.setVisibility(View.INVISIBLE);

                UpEventAgent.onNewsComment(getActivity(),
                        mChannel, "", "", "", videoUrl);
            }

        }


    }

    /**
     * Handles one page of comments. On refresh it clears the list first, then appends the page,
     * moves the cursor, requests the current count and sets hasMore and the empty view.
     */
    public void getCommentListSuccess(List<CommentsForCircleAndNews> getCommentList) {
        list_progress.goneLoading();
        if (isRefresh) {
            mComments.clear();
            mCommentAdapter.notifyDataSetChanged();
        }
        if (!getCommentList.isEmpty()) {
            // The new cursor is the comment_id of the last item in this page. An empty page leaves
            // the cursor unchanged.
            last_sort_num = getCommentList.get(getCommentList.size() - 1).getComment_id();
            mComments.addAll(getCommentList);
            mCommentAdapter.notifyDataSetChanged();
        }
        // Runs after every page, so each load also requests the current comment count.
        updateNums();

        if (mCommentAdapter.getItemCount() == 0) {
            detail_have_no_comment.setVisibility(View.VISIBLE);
        } else {

            // hasMore is decided from this page only. For example, with PAGE_SIZE_5 a page of 5
            // allows one more load, while a page of 3 ends paging. When the list is empty, hasMore
            // is left unchanged.
            if (CollectionUtils.isEmpty(getCommentList)||getCommentList.size()<PAGE_SIZE_5){
                hasMore = false;
            }else {
                hasMore = true;
            }
            detail_have_no_comment.setVisibility(View.GONE);
        }
    }

    /**
     * Back first stops the open input dialog's progress indicator. The sheet itself is dismissed
     * only when no input dialog is showing.
     */
    public void back() {
        if (circleFollowDialog != null && circleFollowDialog.isShowing()) {
            circleFollowDialog.dismissProcessDialog();
        } else {
            dismiss();
        }
    }

    /**
     * 更新评论个数
     */
    private void updateNums() {
        // Requests the counts for videoId with request id 100013. On success it parses the body
        // into VideoInfoNumsBean, updates the label and passes the count to a DougouPlayerActivity
        // host. Errors are ignored.
        GetVideoInfoNumsReq getVideoInfoNumsReq = new GetVideoInfoNumsReq(100013, new IVolleyResponse() {
            @Override
            public void onHttpStart(IRequest request) {

            }

            @Override
            public void onHttpResponse(IRequest request) {
                HttpJsonResponse response = (HttpJsonResponse) request
                        .getResponse();
                VideoInfoNumsBean videoInfoNumsBean = new Gson().fromJson(
                        response.getBody(),
                        new TypeToken<VideoInfoNumsBean>() {
                        }.getType());
                tv_comment_count.setText(videoInfoNumsBean.getComm_num() + "条评论");
                // Only a DougouPlayerActivity host is told the new count; other hosts see only the
                // label change.
                if (getActivity() instanceof DougouPlayerActivity) {

                    ((DougouPlayerActivity) getActivity()).initCommentData(videoInfoNumsBean.getComm_num());
                }

            }

            @Override
            public void onHttpError(IRequest request) {

            }
        });
        getVideoInfoNumsReq.setParams(videoId);
        CMainHttp.getInstance().doRequest(getVideoInfoNumsReq);

    }

    /**
     * A delete confirmed by the presenter reloads the list from the first page.
     */
    @Override
    public void deleteSuccess() {
        refresh(false);

    }

    @Override
    public void deleteFail() {

    }

    @Override
    public void onHttpStart(IRequest request) {

    }

    /**
     * Binds each entry of mComments to a row with avatar, name, date, like state, text and nested
     * replies. Rows are created and reused by RecyclerView.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHoler> {
        private Context mContext;

        public CommentAdapter(Context ctx) {
            this.mContext = ctx;
        }

        @Override
        public CommentAdapter.CommentViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            View commentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_v_comment, parent, false);
            CommentViewHoler commentViewHoler = new CommentViewHoler(commentView);
            return commentViewHoler;
        }

        @Override
        public void onBindViewHolder(final CommentAdapter.CommentViewHoler holder, int position) {
            final CommentsForCircleAndNews info = mComments.get(position);
            // 圆角图片
            Glide.with(mContext)
                    .asBitmap()
                    .load(info.getImage_url())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.news_default_img_c))
                    .into(new BitmapImageViewTarget(holder.iv_sender_photo) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            holder.iv_sender_photo.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            String name = info.getNickname();
            // The nickname passes through StringUtils.subMobileNum and the create time through
            // StringUtils.convertDate before display.
            holder.tv_sender_name.setText(StringUtils.subMobileNum(name));
            holder.tv_send_data.setText(StringUtils.convertDate(info.getCreate_time()));
            holder.tv_praise_count.setText(info.getGood_num());
            // A comment the user already liked shows the pressed icon with its row disabled.
            // Otherwise a click listener is attached that sends the like.
            if (info.isHas_praised()) {
                holder.iv_praise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_dianz_press));
                holder.ll_praise.setEnabled(false);
            } else {
                holder.iv_praise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_dianz_normal));
                holder.ll_praise.setEnabled(true);
                holder.ll_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (FastDoubleCliceUtils.isFastDoubleClick()) {
                            return;
                        }
                        // Liking needs a logged-in user and a network connection. Without login
                        // the login screen opens; without network a toast is shown.
                        if (!IntentUtil.isLogin()) {
                            IntentUtil.gotoLogin(mContext);
                            return;
                        }

                        if (!CMainHttp.getInstance().isNetworkAvailable(mContext)) {
                            UIHelper.ToastMessage(mContext, R.string.cricle_manage_networkerror);
                            return;
                        }
                        final long comment_id = info.getComment_id();
                        final DougouAddCommentUpReq addCommentUpReq =
                                new DougouAddCommentUpReq(40009,
                                        new IVolleyResponse() {
                                            @Override
                                            public void onHttpStart(IRequest request) {

                                            }

                                            @Override
                                            public void onHttpResponse(IRequest request) {
                                                info.setHas_praised(true);
                                                // good_num is stored as a string, so it is parsed,
                                                // incremented and written back. For example, "12"
                                                // becomes "13". The row is then disabled so the
                                                // comment cannot be liked twice.
                                                int num = Integer.valueOf(info.getGood_num()) + 1;
                                                info.setGood_num(num + "");
                                                holder.tv_praise_count.setText(info.getGood_num());
                                                holder.iv_praise.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_dianz_press));
                                                holder.ll_praise.setEnabled(false);
                                                // After a successful like, getIntegral("19") is
                                                // called.
                                                CMainHttp.getInstance().getIntegral("19");
                                            }

                                            @Override
                                            public void onHttpError(IRequest request) {

                                            }
                                        });
                        // The like request carries the video url, the current token,
                        // DEVICE_COME_FROM, the comment id and authId. The other arguments are
                        // left empty.
                        addCommentUpReq.setVideoParams("", "",
                                "" + videoUrl,
                                SYUserManager.getInstance().getToken(),
                                DEVICE_COME_FROM, 2,
                                comment_id, "", "", "", "", "", 0L, "", authId);
                        CMainHttp.getInstance().doRequest(addCommentUpReq);
                    }
                });
            }
            // Empty content hides the text view. Non-empty content is run through EmojiPattern
            // before display.
            if (StringUtils.isNotEmpty(info.getContent())) {
                holder.tv_comment_content.setText(EmojiPattern
                        .getInstace()
                        .getExpressionString(mContext,
                                info.getContent()));

                holder.tv_comment_content.setVisibility(View.VISIBLE);
            } else {
                holder.tv_comment_content.setVisibility(View.GONE);
            }
            // Replies get a fresh ReplyAdapter on every bind. With no replies the nested list is
            // hidden, so a reused row never shows stale replies.
            final ArrayList<Reply> replyList = (ArrayList<Reply>) info.getReplyList();
            if (replyList != null && replyList.size() > 0) {
                holder.rcy_sub_comment_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                holder.rcy_sub_comment_list.setAdapter(new ReplyAdapter(replyList));
                holder.rcy_sub_comment_list.setVisibility(View.VISIBLE);
            } else {
                holder.rcy_sub_comment_list.setVisibility(View.GONE);
            }
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Creates the presenter on first use, gives it this comment's id, author id,
                    // content and nickname, then shows its operation dialog.
                    initCommentOperation();
                    mReportPresenter.setData(info.getComment_id(), info.getUser_id() + "", info.getContent(), info.getNickname());
                    mReportPresenter.showCommentDialog(getActivity());
                    // Consumes the long press, so the item's click listener does not fire on release.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastDoubleCliceUtils.isFastDoubleClick()) {
                        return;
                    }
                    if (!IntentUtil.isLogin()) {
                        IntentUtil.gotoLogin(mContext);
                        return;
                    }
                    // A tap, after the double-click and login checks, opens the comment detail
                    // page for this comment, together with the video url, title and id.
                    UIHelper.douGouShowCommentNewPage(getActivity(), info, 0L,
                            info.getNickname(), info.getImage_url(), 0L,
                            DetailActivity.is_bantalk,0 , "", "",
                            videoUrl,
                            false, 0, videoTitle,
                            "", "", 0L,
                            false, videoId);
                }
            });


        }

        @Override
        public int getItemCount() {
            return mComments.size();
        }

        class CommentViewHoler extends RecyclerView.ViewHolder {
            private ImageView iv_sender_photo;
            private TextView tv_sender_name;
            private TextView tv_send_data;
            private LinearLayout ll_praise;
            private ImageView iv_praise;
            private TextView tv_praise_count;
            private TextView tv_comment_content;
            private RecyclerView rcy_sub_comment_list;

            public CommentViewHoler(View itemView) {
                super(itemView);
                iv_sender_photo = (ImageView) itemView.findViewById(R.id.iv_sender_photo);
                tv_sender_name = (TextView) itemView.findViewById(R.id.tv_sender_name);
                tv_send_data = (TextView) itemView.findViewById(R.id.tv_send_data);
                ll_praise = (LinearLayout) itemView.findViewById(R.id.ll_praise);
                iv_praise = (ImageView) itemView.findViewById(R.id.iv_praise);
                tv_praise_count = (TextView) itemView.findViewById(R.id.tv_praise_count);
                tv_comment_content = (TextView) itemView.findViewById(R.id.tv_comment_content);
                rcy_sub_comment_list = (RecyclerView) itemView.findViewById(R.id.rcy_sub_comment_list);
            }
        }
    }

    /**
     * Copies the given replies into its own list in the constructor, so later changes to the
     * comment's list do not change the rows shown.
     */
    class ReplyAdapter extends RecyclerView.Adapter<ReplyViewHoler> {
        ArrayList<Reply> mReplyArrayList = new ArrayList<Reply>();

        public ReplyAdapter(ArrayList<Reply> list) {
            mReplyArrayList.addAll(list);
        }

        @Override
        public ReplyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
            View replyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_v_comment_reply, parent, false);
            ReplyViewHoler replyViewHoler = new ReplyViewHoler(replyView);
            return replyViewHoler;
        }

        @Override
        public void onBindViewHolder(final ReplyViewHoler holder, int position) {

            Reply reply = mReplyArrayList.get(position);
            String name = reply.getNickname();
            holder.tv_reply_name.setText(StringUtils
                    .subMobileNum(name));
            // Null reply content is shown as an empty string, so the emoji conversion always gets
            // text.
            String content = reply.getContent() == null ? "" : reply
                    .getContent();

            holder.tv_reply_content.setText(EmojiPattern.getInstace()
                    .getExpressionString(getActivity(), content));

            // 圆角图片
            Glide.with(getActivity())
                    .asBitmap()
                    .load(reply.getImage_url())
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.news_default_img_c))
                    .into(new BitmapImageViewTarget(holder.iv_reply_photo) {
                        @Override
                        protected void setResource(Bitmap resource) {

                            // As with the user avatar, the circular image is only applied while
                            // the activity exists and is not finishing.
                            if (getActivity()==null){

                            }else {
                                if (getActivity().isFinishing()){

                                }else {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(getActivity().getResources(), resource);
                                    circularBitmapDrawable.setCircular(true);
                                    holder.iv_reply_photo.setImageDrawable(circularBitmapDrawable);
                                }
                            }

                        }
                    });

        }

        @Override
        public int getItemCount() {
            return mReplyArrayList.size();
        }
    }

    /**
     * Holds the avatar, name and text views of one reply row, looked up once in the constructor.
     */
    class ReplyViewHoler extends RecyclerView.ViewHolder {
        private ImageView iv_reply_photo;
        private TextView tv_reply_name;
        private TextView tv_reply_content;

        public ReplyViewHoler(View itemView) {
            super(itemView);
            iv_reply_photo = (ImageView) itemView.findViewById(R.id.iv_reply_photo);
            tv_reply_name = (TextView) itemView.findViewById(R.id.tv_reply_name);
            tv_reply_content = (TextView) itemView.findViewById(R.id.tv_reply_content);
        }
    }

    private DougouCommentOperationPresenter mReportPresenter;
    /**
     * Creates the presenter only once and registers this fragment for its delete callbacks, so
     * deleteSuccess and deleteFail reach this class.
     */
    private void initCommentOperation() {
        if (mReportPresenter == null) {
            mReportPresenter = new DougouCommentOperationPresenter(getActivity());
            mReportPresenter.setCallBackListioner(this);
        }
    }
}
