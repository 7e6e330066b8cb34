/*
 * Renders one row of a two-column grid of short-video entries, where each row bean holds a left
 * dynamic and an optional right one. getConvertView inflates the row once, stores both halves'
 * views in fields and builds the avatar options. fitDatas then fills those fields for the item at
 * a position and wires the click listeners. The listeners read the info field when clicked instead
 * of capturing the bean, so they act on whichever item was bound last. Rows of type 1 show the
 * author strip on each half; any other type shows delete controls, whose taps pass the video id to
 * the list manager's change listener.
 */
package com.veldania.priritor.wrestle.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;
import com.veldania.priritor.adapter.baselistadapter.BaseListViewAdapter;
import com.veldania.priritor.adapter.baselistadapter.ListTypeRender;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.circle.util.CircleUtils;
import com.veldania.priritor.circle.util.OnChangeListener;
import com.veldania.priritor.im.util.IMApi;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.utils.FastDoubleCliceUtils;
import com.veldania.priritor.wrestle.activity.WrestleVideoDetailActivity;
import com.veldania.priritor.wrestle.bean.WrestleDynamicBean;
import com.veldania.priritor.wrestle.bean.WrestleShortPlayerBean;
import com.veldania.priritor.wrestle.fragment.WrestleShortVedioFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WrestleDynamicRender extends ListTypeRender {

    private TextView followNum_left, description_left, followNum_right, description_right;
    private ZSImageView logo_left, logo_right;
    private ZSImageView coverUrl_left, coverUrl_right;
    private TextView nickname_left, nickname_right;

    private RelativeLayout delete_layout_left, delete_layout_right;
    private LinearLayout wrestle_userInfo_layout_left, wrestle_userInfo_layout_right;

    private View leftView, rightView;

    private DisplayImageOptions options;
    /**
     * Row bean from the latest fitDatas call; every click listener reads it at click time.
     */
    private WrestleShortPlayerBean info;

    public WrestleDynamicRender(Context context, BaseListViewAdapter mAdapter) {
        super(context, 0, 0, mAdapter);
    }

    /**
     * 重新设置图片尺寸
     */
    private void setImageParam(View view) {
        // The cover becomes a square whose side is 360/750 of the screen width, so a 1080 px
        // screen gives 1080*360/750 = 518 px (integer division drops the .4).
        int deviceWidth = CircleUtils.getDeviceWidth(mContext);
        int width = deviceWidth * 360 / 750;
        // The cast requires the view's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = width;
        view.setLayoutParams(params);
    }

    @Override
    public View getConvertView() {
        mConvertView = View.inflate(mContext, R.layout.wrestle_listitem_dynamic, null);
        // Both halves use the same child ids, so each lookup is scoped to its half to keep them
        // apart.
        leftView = mConvertView.findViewById(R.id.wrestle_left_layout);
        description_left = (TextView) leftView.findViewById(R.id.desc);
        followNum_left = (TextView) leftView.findViewById(R.id.dynamic_num);

        coverUrl_left = (ZSImageView) leftView.findViewById(R.id.image);
        setImageParam(coverUrl_left);
        logo_left = (ZSImageView) leftView.findViewById(R.id.wrestle_icon);
        nickname_left = (TextView) leftView.findViewById(R.id.nickname);

        delete_layout_left = (RelativeLayout) leftView.findViewById(R.id.delete_layout);
        wrestle_userInfo_layout_left = (LinearLayout) leftView.findViewById(R.id.wrestle_userInfo_layout);

        rightView = mConvertView.findViewById(R.id.wrestle_right_layout);
        description_right = (TextView) rightView.findViewById(R.id.desc);
        followNum_right = (TextView) rightView.findViewById(R.id.dynamic_num);
        coverUrl_right = (ZSImageView) rightView.findViewById(R.id.image);
        setImageParam(coverUrl_right);
        logo_right = (ZSImageView) rightView.findViewById(R.id.wrestle_icon);
        nickname_right = (TextView) rightView.findViewById(R.id.nickname);

        delete_layout_right = (RelativeLayout) rightView.findViewById(R.id.delete_layout);
        wrestle_userInfo_layout_right = (LinearLayout) rightView.findViewById(R.id.wrestle_userInfo_layout);

        // Avatars get rounded corners of radius 150 and one placeholder for loading, empty URI and
        // failure.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.news_default_img_c).showImageOnFail(R.drawable.news_default_img_c)
                .showImageOnLoading(R.drawable.news_default_img_c)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(150)).build();
        return mConvertView;
    }

    @Override
    public void fitDatas(int i) {
        // The adapter item must be a WrestleShortPlayerBean, and its left dynamic is used without
        // a null check.
        info = (WrestleShortPlayerBean) mAdaper.getItem(i);
        WrestleDynamicBean left = info.getLeftDynamic();
        try {
            // The description is URL-encoded text decoded as UTF-8; if the encoding exception is
            // thrown, setText is skipped and the view keeps its previous text.
            setTextViewValue(description_left, URLDecoder.decode(left.getDescription(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String friendRemarkName = getFriendRemarkName(left);
        setTextViewValue(followNum_left, left.getFollowNum());
        // An IM remark name from getFriendRemarkName is preferred; otherwise the author's nickname
        // is shown.
        String nickName = TextUtils.isEmpty(friendRemarkName) ? left.getNickName() : friendRemarkName;
        setTextViewValue(nickname_left, nickName);
        setImageViewShow(coverUrl_left, left.getCoverUrl(), R.drawable.wrestle_grey_bg);
        PhotoUtils.showCard(PhotoUtils.UriType.HTTP, left.getUserLogo(), logo_left, options);

        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastDoubleCliceUtils.isFastDoubleClick()) {
                    return;
                }
                // Sets the fragment's static flag before the detail page is opened for the left
                // video.
                WrestleShortVedioFragment.NONEREFRESH = true;
                WrestleVideoDetailActivity.invoke(mContext, info.getLeftDynamic().getVideoId());
            }
        });
        delete_layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastDoubleCliceUtils.isFastDoubleClick()) {
                    return;
                }
                OnChangeListener listener = mListManager.getChangeListener();
                // The video id goes to the list manager's listener; with no listener registered
                // the tap does nothing.
                if (listener != null) listener.onChange(info.getLeftDynamic().getVideoId());
            }
        });
        wrestle_userInfo_layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WrestleShortVedioFragment.NONEREFRESH = true;
                    PersonPageParam param = new PersonPageParam();
                    // A user id that does not parse as a long throws, the catch takes it, and no
                    // page opens.
                    param.setViewerUid(Long.parseLong(info.getLeftDynamic().getUserId()));
                    param.setFrom(0);
                    UIHelper.showPersonPageFromContext(mContext, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        WrestleDynamicBean right = info.getRightDynamic();
        // The right half is filled only when it exists and has a non-empty create time; otherwise
        // INVISIBLE keeps its space, so the left half keeps its width.
        if (right != null && right.getCreateTime() != null && right.getCreateTime().length() > 0) {
            try {
                setTextViewValue(description_right, URLDecoder.decode(right.getDescription(), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String friendRemarkName1 = getFriendRemarkName(right);
            setTextViewValue(followNum_right, right.getFollowNum());
            String nickName1 = TextUtils.isEmpty(friendRemarkName1) ? right.getNickName() : friendRemarkName1;
            setTextViewValue(nickname_right, nickName1);
            setImageViewShow(coverUrl_right, right.getCoverUrl(), R.drawable.wrestle_grey_bg);
            PhotoUtils.showCard(PhotoUtils.UriType.HTTP, right.getUserLogo(), logo_right, options);
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.INVISIBLE);
        }

        // These listeners are set even when the right half is hidden; an INVISIBLE view gets no
        // touch events.
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastDoubleCliceUtils.isFastDoubleClick()) {
                    return;
                }
                WrestleShortVedioFragment.NONEREFRESH = true;
                WrestleVideoDetailActivity.invoke(mContext, info.getRightDynamic().getVideoId());
            }
        });
        delete_layout_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastDoubleCliceUtils.isFastDoubleClick()) {
                    return;
                }
                OnChangeListener listener = mListManager.getChangeListener();
                if (listener != null) listener.onChange(info.getRightDynamic().getVideoId());
            }
        });
        wrestle_userInfo_layout_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    WrestleShortVedioFragment.NONEREFRESH = true;
                    PersonPageParam param = new PersonPageParam();
                    param.setViewerUid(Long.parseLong(info.getRightDynamic().getUserId()));
                    param.setFrom(0);
                    UIHelper.showPersonPageFromContext(mContext, param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Visibility is set on every bind, so a recycled row never keeps the previous item's mode.
        if (info.getType() != 1) {
            wrestle_userInfo_layout_left.setVisibility(View.GONE);
            wrestle_userInfo_layout_right.setVisibility(View.GONE);
            delete_layout_left.setVisibility(View.VISIBLE);
            delete_layout_right.setVisibility(View.VISIBLE);
        } else {
            wrestle_userInfo_layout_left.setVisibility(View.VISIBLE);
            wrestle_userInfo_layout_right.setVisibility(View.VISIBLE);
            delete_layout_left.setVisibility(View.GONE);
            delete_layout_right.setVisibility(View.GONE);
        }
    }

    /**
     * 用户状态为 2 时返回其 IM 备注名，否则返回空串
     */
    private String getFriendRemarkName(WrestleDynamicBean wrestleDynamicBean) {
        String friendRemarkName = "";
        long friendUserId = 0;
        try {
            // A null or non-numeric id leaves friendUserId at 0, and that 0 is still passed to
            // getPersonStatus.
            friendUserId = Long.valueOf(wrestleDynamicBean.getUserId());
        } catch (Exception e) {
        }
        // Only status 2 gives a remark name; otherwise the empty string makes fitDatas fall back
        // to the nickname.
        if (IMApi.getPersonStatus(friendUserId) == 2) {
            friendRemarkName = IMApi.getIMCommentName(friendUserId);
        }
        return friendRemarkName;
    }

    private void setTextViewValue(TextView textView, String value) {
        textView.setText(value);
    }

    private void setImageViewShow(ZSImageView image, String url, int drawable) {
        showImage(image, url, drawable, null);
    }
}
