/*
 * Binds one community post to a list row. getConvertView inflates the row and caches its views in
 * fields, and fitDatas later fills them from the CommunityItemData at a position, so
 * getConvertView must run first. The render is the click listener for the author avatar, the
 * author name and the circle tag, and onClick reads the bean left by the last fitDatas. Post
 * images go into nine fixed views, each a third of the available width, sized from the screen
 * width and the item's image ratio. Time and comment count come from the item's foot bean when it
 * has one.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veldania.priritor.R;
import com.veldania.priritor.activeshow.activity.InCommunityActivity;
import com.veldania.priritor.circle.adapter.CommImageAdapter;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.circle.model.PersonPageParam;
import com.veldania.priritor.circle.ui.UIHelper;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.listmodule.FootItemBean;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommunityRender extends ListTypeRender
{
    /**
     * Margin in dp; doubled and added to 60dp, it gives the width subtracted from the screen
     * before the images share what is left.
     */
    private int leftMargin = 12;
    /**
     * Each image gets totalWidth divided by this, except a lone image, which takes two columns.
     */
    private int imageColumnNum = 3;
    private View mAuthorInfo;
    private ZSImageView mAuthorLogo;
    private TextView mAuthorName;
    private TextView mPostsTime;
    private TextView mUserTag;
    private TextView mUserCircleTag;
    private TextView mPostsTitle;
    private TextView mPostsContent;
    private FrameLayout mImagesLayout;
    /**
     * States 0 and 1 get a placeholder image, and only state 0 lets the avatar or name open the
     * person page.
     */
    private int mPostingState;
    private TextView comment_count;
    private int totalWidth;
    private GridView mNineImage;
    //获取九宫格图片控件的集合
    private List<ZSImageView> mImageViewList;
    private LinearLayout ll_images_one_three;
    private LinearLayout ll_images_four_six;
    private LinearLayout ll_images_sever_nine;
    /**
     * Last read state applied by setHasRead, so colours are only reset when it changes; starts
     * false.
     */
    private boolean mPostHasRead;
    /**
     * Item from the most recent fitDatas; onClick acts on this post.
     */
    private CommunityItemData bean;
    private ViewGroup imagesContainer;
    private DisplayImageOptions options;

    public CommunityRender(Context ctx, int type, int count, BaseListViewAdapter adapter)
    {
        super(ctx, type, count, adapter);
    }

    public View getConvertView()
    {
        mConvertView = View.inflate(mContext, R.layout.listitem_community, null);
        mAuthorInfo = findView(mConvertView, R.id.community_author_info);
        mAuthorLogo = (ZSImageView)findView(mConvertView, R.id.author_logo);
        mAuthorName = (TextView)findView(mConvertView, R.id.author_nickname);
        mPostsTime = (TextView)findView(mConvertView, R.id.posts_time);
        mUserTag = (TextView)findView(mConvertView, R.id.community_user_tag);
        mUserCircleTag = (TextView)findView(mConvertView, R.id.author_circle_name);
        mPostsTitle = (TextView)findView(mConvertView, R.id.community_posts_title);
        mPostsContent = (TextView)findView(mConvertView, R.id.community_posts_content);
        mImagesLayout = (FrameLayout)findView(mConvertView, R.id.community_images);
        // Must follow the inflate above, because initNineImage looks its views up in mConvertView.
        initNineImage();
        comment_count = (TextView)findView(mConvertView, R.id.tv_comment_count);
        // All three views share this render as listener; onClick tells them apart by id.
        mAuthorLogo.setOnClickListener(this);
        mUserCircleTag.setOnClickListener(this);
        mAuthorName.setOnClickListener(this);
        imagesContainer = (ViewGroup)findView(mConvertView, R.id.images_container);

        return super.getConvertView();
    }


    /**
     * 初始化9宫格图片
     */
    private void initNineImage()
    {
        mImageViewList = new ArrayList<ZSImageView>();
        ZSImageView nineImage1 = (ZSImageView)findView(mConvertView, R.id.comm_nine_image_1);
        ZSImageView nineImage2 = (ZSImageView)findView(mConvertView, R.id.comm_nine_image_2);
        ZSImageView nineImage3 = (ZSImageView)findView(mConvertView, R.id.comm_nine_image_3);
        ZSImageView nineImage4 = (ZSImageView)findView(mConvertView, R.id.comm_nine_image_4);
        ZSImageView nineImage5 = (ZSImageView)findView(mConvertView, R.id.comm_nine_image_5);
        ZSImageView nineImage6 = (ZSImageView)findView(mConvertView, R.id.comm_nine_image_6);
        ZSImageView nineImage7 = (ZSImageView)findView(mConvertView, R.id.comm_nine_image_7);
        ZSImageView nineImage8 = (ZSImageView)findView(mConvertView, R.id.comm_nine_image_8);
        ZSImageView nineImage9 = (ZSImageView)findView(mConvertView, R.id.comm_nine_image_9);
        ll_images_one_three = (LinearLayout)findView(mConvertView, R.id.ll_images_one_three);
        ll_images_four_six = (LinearLayout)findView(mConvertView, R.id.ll_images_four_six);
        ll_images_sever_nine = (LinearLayout)findView(mConvertView, R.id.ll_images_sever_nine);
        mImageViewList.add(nineImage1);
        mImageViewList.add(nineImage2);
        mImageViewList.add(nineImage3);
        mImageViewList.add(nineImage4);
        mImageViewList.add(nineImage5);
        mImageViewList.add(nineImage6);
        mImageViewList.add(nineImage7);
        mImageViewList.add(nineImage8);
        mImageViewList.add(nineImage9);
    }

    public void fitDatas(int position)
    {
        super.fitDatas(position);
        bean = (CommunityItemData) mAdaper.getItem(position);
        mPostingState = bean.getPostingState();
        // Other posting states leave the id at 0, so no placeholder resource is set for them.
        int defaultImg = 0;
        if (mPostingState == 0 || mPostingState == 1)
        {
            defaultImg = R.drawable.news_default_img_c;
        }
        // Rebuilt on every bind: RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, and
        // corners are rounded with a 150 px radius.
        options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                .showImageForEmptyUri(defaultImg).showImageOnFail(defaultImg).showImageOnLoading(defaultImg)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(150)).build();

        // The circle tag needs both a keyword and a community logo; INVISIBLE keeps its space in
        // the row, unlike GONE.
        if (StringUtils.isEmpty(bean.getKeyword())
                || StringUtils.isEmpty(bean.getCommunityLogo())
                )
        {
            mUserCircleTag.setVisibility(View.INVISIBLE);
        }
        else
        {
            mUserCircleTag.setVisibility(View.VISIBLE);
            mUserCircleTag.setText(bean.getKeyword());
        }
        PhotoUtils.showCard(PhotoUtils.UriType.HTTP,bean.getUserLogo(),mAuthorLogo,options);
        String userName = bean.getNickname();
        if (StringUtils.isEmpty(userName))
        {
            // With no nickname, the numeric user id is shown.
            userName = String.valueOf(bean.getUserId());
        }
        mAuthorName.setText(userName);
        String userTag = bean.getRoleName();
        if (StringUtils.isEmpty(userTag))
        {
            mUserTag.setVisibility(View.GONE);
            // Cleared as well, so a recycled row keeps no stale tag.
            mUserTag.setText("");
        }
        else
        {
            mUserTag.setVisibility(View.VISIBLE);
            mUserTag.setText(userTag);
        }
        // The title is hidden only when isGCTV holds and the title is empty; otherwise it is
        // shown, even when empty.
        if (AppInfoUtils.isGCTV() && StringUtils.isEmpty(bean.getTitle())){
            mPostsTitle.setVisibility(View.GONE);
        }else {
            mPostsTitle.setVisibility(View.VISIBLE);
            StringUtils.setTagedString(bean.getTitleIcon(), getTitle(bean), mPostsTitle);
        }
        if (bean.getDesc() != null && bean.getDesc().length() > 0)
        {
            mPostsContent.setVisibility(View.VISIBLE);
            mPostsContent.setText(bean.getDesc());
        }
        else
        {
            mPostsContent.setVisibility(View.GONE);
        }
        handleImageLayout();

        FootItemBean footBean = bean.getFootView();
        // A foot bean, when present, replaces the item's own time and comment count.
        if (footBean == null)
        {
            mPostsTime.setText(StringUtils.convertDate(bean.getCtime() + ""));
            comment_count.setText(String.format(mContext.getString(R.string.default_posts_comment_count), bean
                    .getCommentCount()));
        }
        else
        {
            mPostsTime.setText(StringUtils.convertDate(footBean.getCtime() + ""));
            comment_count.setText(String.format(mContext.getString(R.string.default_posts_comment_count), footBean
                    .getCommentCount()));
        }

    }

    /**
     * Shows the grid when there are images and hides it otherwise, then attaches a new
     * CommImageAdapter with the image list and the two-decimal ratio, which is 0 when getImgRatio
     * is not positive.
     */
    private void handleNineImageView()
    {
        double ratio = 0;
        if (bean.getImgRatio() > 0)
        {
            DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
            ratio = Double.parseDouble(df.format((double)bean.getImgRatio()
                    / 100.0));
        }
        List<String> images = bean.getImage();
        if (images == null || images.size() <= 0)
        {
            mNineImage.setVisibility(View.GONE);
        }
        else
        {
            mNineImage.setVisibility(View.VISIBLE);
        }
        CommImageAdapter gridAdapter = new CommImageAdapter(mContext, ratio);
        mNineImage.setAdapter(gridAdapter);
        gridAdapter.setImageList(images);
    }

    private void handleImageLayout()
    {
        // All image rows start hidden; the loop reveals only the rows that hold an image.
        resetImagesVisible();
        // With no positive ratio a lone image comes out square.
        double ratio = 1;
        if (bean.getImgRatio() > 0)
        {
            // Locale.US fixes '.' as the decimal separator, so parseDouble reads the value back in
            // any device locale; the pattern rounds to two decimals, e.g. 133 becomes 1.33.
            DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
            ratio = Double.parseDouble(df.format((double)bean.getImgRatio()
                    / 100.0));
        }
        int columns = imageColumnNum;

        // Width in px left after removing 84dp: 12 * 2 + 60.
        totalWidth = DeviceInfo.getScreenWidth() - DeviceUtil.dip2px(mContext,  (leftMargin * 2 + 60));
        List<String> images = bean.getImage();
        if (images != null)
        {
            int items = images.size();
            int itemWidth = totalWidth / columns;
            int itemHeight = itemWidth;

            // a single image spans two columns and keeps its aspect ratio
            if (items == 1)
            {
                // Example: if totalWidth is 828, itemWidth is 276; a lone image gets 552, and
                // ratio 1.50 gives height 368.
                itemWidth = itemWidth * 2;
                itemHeight = (int)(itemWidth/ratio);
            }

            for (int i = 0; i < mImageViewList.size(); i++)
            {
                ZSImageView view = mImageViewList.get(i);
                // Views past the last image are hidden, and only the first nine images can show; a
                // shown view also makes its parent LinearLayout visible, undoing
                // resetImagesVisible for that row.
                if (i >= images.size())
                {
                    view.setVisibility(View.GONE);
                    continue;
                }
                else
                {
                    ((LinearLayout)view.getParent()).setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                }
                // Every shown view gets the same size: square cells, or the wide single-image
                // size.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);

                view.setLayoutParams(params);

                showImage(view, images.get(i), R.drawable.default_small, null);
            }
        }
        else
        {
            // No image list: every view is hidden, and the rows are already hidden by
            // resetImagesVisible.
            for (int i = 0; i < mImageViewList.size(); i++)
            {
                ZSImageView view = mImageViewList.get(i);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses gray_7e for the title and content when read and gray_95 when unread; it returns on a
     * null title and only acts when the read state differs from mPostHasRead.
     */
    private void setHasRead(TextView title, CommunityItemData item)
    {
        if (title == null)
        {
            return;
        }
        if (item.isHasRead() != mPostHasRead)
        {
            mPostHasRead = item.isHasRead();
            int color = 0;
            if (mPostHasRead)
            {
                color = mContext.getResources().getColor(R.color.gray_7e);
            }
            else
            {
                color = mContext.getResources().getColor(R.color.gray_95);
            }
            mPostsTitle.setTextColor(color);
            mPostsContent.setTextColor(color);

        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        if (id == mUserCircleTag.getId())
        {
            // Opens the community screen with the srp id from the item's invoke and its keyword;
            // the other arguments are empty strings and 0.
            InCommunityActivity
                    .invoke(mContext, bean.getInvoke().getSrpId(), bean.getKeyword(), "", "", "", "", 0L);
        }
        else if (id == mAuthorLogo.getId() || id == mAuthorName.getId())
        {
            long authorId = bean.getUserId();
            // Only posts in state 0 with a positive user id open the person page.
            if (authorId <= 0 || mPostingState != 0)
            {
                return;
            }
            PersonPageParam param = new PersonPageParam();
            param.setViewerUid(authorId);
            param.setSrp_id(bean.getSrpId());
            param.setFrom(1);
            UIHelper.showPersonPageFromContext(mContext, param);
        }
    }
     /**
      * Called first in handleImageLayout, so rows without an image stay hidden.
      */
     public void resetImagesVisible(){
         ll_images_one_three.setVisibility(View.GONE);
         ll_images_four_six.setVisibility(View.GONE);
         ll_images_sever_nine.setVisibility(View.GONE);

     }
}
