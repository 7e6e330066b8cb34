/*
 * Renders a community post list item: author avatar and name, title, description, an optional
 * goods card, either one large image or a grid of up to nine cells, and an up/favourite/comment
 * footer. getConvertView inflates the layout and caches every view in fields, so it must run
 * before fitDatas. fitDatas reads the adapter item at a position, stores it in bean and fills
 * those views. Taps on the author views and footer go to onClick, which acts on the last bound
 * bean. setUp and setFavorite repaint the footer from that same bean's foot data.
 */
package com.veldania.priritor.adapter.baselistadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.ZSImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.priritor.business.models.BusinessDynamicCommunityItemData;
import com.priritor.platform.module.GoodsInfo;
import com.veldania.priritor.R;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.DetailItem;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.FootItemBean;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.utils.DeviceUtil;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.MyImageLoader;
import com.veldania.priritor.utils.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 圈子布局render
 */
public class BusinessCommunityRender extends ListTypeRender implements BaseBottomViewRender {

	/**
	 * The footer containers are the click targets. The icon and count fields below are recoloured
	 * by fitDatas, setUp and setFavorite.
	 */
	private LinearLayout llUp, llFavourite, llComment;
	private ImageView ivIconUp, ivIconFavourite, ivIconComment;
	private TextView tvUpCount, tvFavouriteCount, tvCommentCount;

	private ZSImageView mAuthorLogo;
	private TextView mAuthorName;

	private TextView mPostsTitle;
	private TextView mPostsTime;
	private TextView mPostsContent;

	private FrameLayout mImagesLayout;

	/**
	 * Holds the item most recently bound by fitDatas. onClick, setUp and setFavorite all act on
	 * it, which ties a tap back to its row.
	 */
	private CommunityItemData bean;

	/**
	 * Usable content width in pixels: screen width minus twice leftMargin converted from dp. It is
	 * recomputed on each bind because the one-image case halves it in place.
	 */
	private int totalWidth;

	/**
	 * Holds the nine grid image views in slot order 1 to 9. handleImageLayout maps URL index i to
	 * entry i.
	 */
	private List<ZSImageView> mImageViewList;

	/**
	 * Marker that is stripped from the URL when a single image is shown large.
	 */
	public static final String mSmallImageTag = "@!syimg";

	private int mRedColor = Color.parseColor("#eb413d");
	
	private FootItemBean mFootItemBean;
	
	private LinearLayout ll_images_one_three;
	private LinearLayout ll_images_four_six;
	private LinearLayout ll_images_sever_nine;
	
	/**
	 * Rebuilt on every fitDatas call and used for the author avatar.
	 */
	private DisplayImageOptions options;
	
	private ZSImageView mComm_nine_image_big;
	
	private RelativeLayout rl_show_goods;
	private ImageView iv_goods_pic;
	private TextView search_item_text;
	private TextView search_item_desc;
	private View mAuthorInfo;
	
	/**
	 * 上下左右边距值
	 */
	private int leftMargin = 10;
	
	/**
	 * 默认图片列表显示3列
	 */
	private int imageColumnNum = 3;

	@Override
	public View getConvertView() {
		mConvertView = View.inflate(mContext, R.layout.listitem_business_community, null);
		
		mAuthorInfo = findView(mConvertView, R.id.community_author_info);
		mAuthorLogo = (ZSImageView) findView(mConvertView, R.id.author_logo);
		mAuthorName = (TextView) findView(mConvertView, R.id.author_nickname);
		mPostsTime = (TextView) findView(mConvertView, R.id.posts_time);
		mPostsTitle = (TextView) findView(mConvertView, R.id.community_posts_title);
		mPostsContent = (TextView) findView(mConvertView, R.id.community_posts_content);
		mImagesLayout = (FrameLayout) findView(mConvertView, R.id.community_images);
		
		// Must follow the inflate, since it looks up views in mConvertView.
		initNineImage();
		
		mComm_nine_image_big = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_big);
		
		rl_show_goods = (RelativeLayout) findView(mConvertView, R.id.rl_show_goods);
		iv_goods_pic = (ImageView) findView(mConvertView, R.id.iv_goods_pic);
		search_item_text = (TextView) findView(mConvertView, R.id.search_item_text);
		search_item_desc = (TextView) findView(mConvertView, R.id.search_item_desc);
		
		// This class is the click listener, so author, up, favourite and comment taps all reach
		// onClick.
		mAuthorLogo.setOnClickListener(this);
		mAuthorName.setOnClickListener(this);

		initFootView();
		return super.getConvertView();
	}
	
	/**
	 * Looks up the nine image views and their three row containers. Later, a row is shown only
	 * through the parent of an image that receives a URL.
	 */
	private void initNineImage(){
		mImageViewList = new ArrayList<ZSImageView>();
		
		ZSImageView comm_nine_image_1 = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_1);
		ZSImageView comm_nine_image_2 = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_2);
		ZSImageView comm_nine_image_3 = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_3);
		ZSImageView comm_nine_image_4 = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_4);
		ZSImageView comm_nine_image_5 = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_5);
		ZSImageView comm_nine_image_6 = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_6);
		ZSImageView comm_nine_image_7 = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_7);
		ZSImageView comm_nine_image_8 = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_8);
		ZSImageView comm_nine_image_9 = (ZSImageView) findView(mConvertView, R.id.comm_nine_image_9);
		
		ll_images_one_three = (LinearLayout) findView(mConvertView, R.id.ll_images_one_three);
		ll_images_four_six = (LinearLayout) findView(mConvertView, R.id.ll_images_four_six);
		ll_images_sever_nine = (LinearLayout) findView(mConvertView,R.id.ll_images_sever_nine);

		mImageViewList.add(comm_nine_image_1);
		mImageViewList.add(comm_nine_image_2);
		mImageViewList.add(comm_nine_image_3);
		mImageViewList.add(comm_nine_image_4);
		mImageViewList.add(comm_nine_image_5);
		mImageViewList.add(comm_nine_image_6);
		mImageViewList.add(comm_nine_image_7);
		mImageViewList.add(comm_nine_image_8);
		mImageViewList.add(comm_nine_image_9);
	}
	
	private void initFootView() {
		llUp = (LinearLayout) findView(mConvertView, R.id.ll_up);
		llFavourite = (LinearLayout) findView(mConvertView, R.id.ll_favourite);
		llComment = (LinearLayout) findView(mConvertView, R.id.ll_comment);
		llUp.setOnClickListener(this);
		llFavourite.setOnClickListener(this);
		llComment.setOnClickListener(this);

		ivIconUp = (ImageView) findView(mConvertView, R.id.iv_icon_up);
		tvUpCount = (TextView) findView(mConvertView, R.id.tv_up_count);
		ivIconFavourite = (ImageView) findView(mConvertView, R.id.iv_icon_favourite);
		tvFavouriteCount = (TextView) findView(mConvertView, R.id.tv_favourite_count);
		ivIconComment = (ImageView) findView(mConvertView, R.id.iv_icon_comment);
		tvCommentCount = (TextView) findView(mConvertView, R.id.tv_comment_count);
	}

	public BusinessCommunityRender(Context context, int layoutRes, int type, BaseListViewAdapter adapter) {
		super(context, layoutRes, type, adapter);
	}

	@Override
	public void fitDatas(int position) {
		super.fitDatas(position);
		// Any item that is not CommunityItemData is taken to be BusinessDynamicCommunityItemData
		// and unwrapped through getBlogjson. Any other item type throws ClassCastException here.
		Object post_obj = mAdaper.getItem(position);
		if (post_obj instanceof CommunityItemData) {
			bean = (CommunityItemData) post_obj;
		} else {
			BusinessDynamicCommunityItemData dynamic = (BusinessDynamicCommunityItemData) post_obj;
			bean = dynamic.getBlogjson();
		}
        // A user-info value of 1 hides the whole author block; any other value shows it.
        if(bean.getUserInfo()==1){
            mAuthorInfo.setVisibility(View.GONE);
        } else {
            mAuthorInfo.setVisibility(View.VISIBLE);
        }

        // The goods card shows only when the goods JSON is non-empty and parses to a non-null
        // object. Malformed JSON makes Gson throw here. The string is parsed a second time below
        // to read its fields.
        if (!StringUtils.isEmpty(bean.getGoodsInfo()) && new Gson().fromJson( bean.getGoodsInfo(), GoodsInfo.class) != null){
            rl_show_goods.setVisibility(View.VISIBLE);
            GoodsInfo goodsInfo = new Gson().fromJson( bean.getGoodsInfo(), GoodsInfo.class);
            search_item_text.setText(goodsInfo.getTitle());
            search_item_desc.setText(goodsInfo.getMarketprice() );
            MyImageLoader.imageLoader.displayImage(
                    goodsInfo.getThumb()
                    , iv_goods_pic
                    , MyImageLoader.communityOptions);

        }else{
            rl_show_goods.setVisibility(View.GONE);
        }


		// Builds the navigation payload from the post fields, with the bean itself as data, and
		// stores it back on the bean.
		BaseInvoke invoke = new BaseInvoke();
		 invoke.setInterestId(bean.getInterestId());
		 invoke.setUrl(bean.getUrl());
		 invoke.setSignId(bean.getSignId());
		 invoke.setId(bean.getId());
		 invoke.setSrpId(bean.getSrpId());
		 invoke.setTitle(bean.getTitle());
		 invoke.setDesc(bean.getDesc());
		 invoke.setData(bean);
		 invoke.setImage(bean.getImage());
		 bean.setInvoke(invoke);

		options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.cloud_pingtai_default_cion)
				.showImageOnFail(R.drawable.cloud_pingtai_default_cion)
				.showImageOnLoading(R.drawable.cloud_pingtai_default_cion)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(10)).build();

		PhotoUtils.showCard(PhotoUtils.UriType.HTTP, bean.getUserLogo(), mAuthorLogo, options);
		
		// With no nickname, the user id is shown as text.
		String nickName = StringUtils.isEmpty(bean.getNickname()) ? bean.getUserId() + "" : bean.getNickname();
		mAuthorName.setText(nickName);

		// Under the GCTV check, an empty title hides the title view. Otherwise the title is shown,
		// with the title icon applied by setTagedString.
		if(AppInfoUtils.isGCTV() && StringUtils.isEmpty(bean.getTitle())){
			mPostsTitle.setVisibility(View.GONE);
		} else {
			mPostsTitle.setVisibility(View.VISIBLE);
			String loadStr = getTitle(bean);
			StringUtils.setTagedString(bean.getTitleIcon(), loadStr, mPostsTitle);
		}

		if (bean.getDesc() != null && bean.getDesc().length() > 0) {
			mPostsContent.setVisibility(View.VISIBLE);
			mPostsContent.setText(bean.getDesc());
		} else {
			mPostsContent.setVisibility(View.GONE);
		}
		
		handleImageLayout();

		// Footer data is optional. Without it, the time, counts and icons keep the values of the
		// previous item this recycled view showed.
		mFootItemBean = bean.getFootView();
		if(mFootItemBean != null){

			mPostsTime.setText(StringUtils.convertDate("" + mFootItemBean.getCtime()));
			tvCommentCount.setText("" + mFootItemBean.getCommentsCount());
			tvFavouriteCount.setText("" + mFootItemBean.getFavoritedCount());
			tvUpCount.setText("" + mFootItemBean.getUpCount());
			
			// isUp 0 shows a grey heart and count. Any other value shows the filled heart and a
			// red count. The favourite block below follows the same rule.
			if (mFootItemBean.getIsUp() == 0) {
				ivIconUp.setImageResource(R.drawable.ico_heart);
				tvUpCount.setTextColor(mContext.getResources().getColor(R.color.gray_66));
			} else {
				ivIconUp.setImageResource(R.drawable.ico_heart_h);
				tvUpCount.setTextColor(mRedColor);
			}

			if (mFootItemBean.getHasFavorited() == 0) {
				ivIconFavourite.setImageResource(R.drawable.ico_star);
				tvFavouriteCount.setTextColor(mContext.getResources().getColor(R.color.gray_66));
			} else {
				ivIconFavourite.setImageResource(R.drawable.ico_star_h);
				tvFavouriteCount.setTextColor(mRedColor);
			}
		}
	}

	/**
	 * Hides all grid rows, then chooses between one large image and the grid. A row is reopened
	 * only through the parent of an image slot that receives a URL.
	 */
	private void handleImageLayout() {
		
		resetImagesVisible();
		
		// imgRatio is stored as a percentage: 150 becomes 1.50 after dividing by 100 and
		// formatting to two decimals. The US symbols keep the decimal point, so parseDouble
		// succeeds. A zero or negative value keeps the ratio at 1.
		double ratio = 1;
		if(bean.getImgRatio() > 0){
			DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
			ratio = Double.parseDouble(df.format(bean.getImgRatio()/100.0));
		}
		
		// Example: a 1080 px screen at density 3 gives 10 dp × 2 = 60 px, so the width is 1020.
		totalWidth = DeviceInfo.getScreenWidth() - DeviceUtil.dip2px(mContext, leftMargin*2);

		List<String> picUrls = bean.getImage();
		
		if (picUrls != null) {
			// 四张图时在第三格插入空位，按2+2排列
			if(picUrls.size() == 4){
                // The list is changed in place, so [a,b,c,d] becomes [a,b,"",c,d] with five slots.
                picUrls.add(2, "");
                bean.setImage(picUrls);
            }
			// For one image, the large view gets half the width as a square frame, e.g. 1020 → 510
			// × 510, and the ratio is set as its aspect ratio. All grid cells are hidden.
			if(picUrls.size() == 1){
				mComm_nine_image_big.setVisibility(View.VISIBLE);
				mComm_nine_image_big.setAspectRatio((float)ratio);
				totalWidth/=2;
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(totalWidth, totalWidth);
				mComm_nine_image_big.setLayoutParams(params);
				
				String path = picUrls.get(0);
				if(StringUtils.isNotEmpty(path) && path.contains(mSmallImageTag)){
					path = path.replace(mSmallImageTag, "");
				}
				
				showImage(mComm_nine_image_big, path, R.drawable.cloud_pingtai_default_cion, null);
				
				for(int i = 0; i < mImageViewList.size(); i++){
					mImageViewList.get(i).setVisibility(View.GONE);
				}
			} else {
				mComm_nine_image_big.setVisibility(View.GONE);
				
				// Each cell is a square one third of the width, e.g. 1020 / 3 = 340 px.
				int widthSize = totalWidth / imageColumnNum;
				int heightSize = widthSize;
				if(picUrls.size() == 1){
					widthSize = widthSize*2;
					heightSize = (int) (widthSize / ratio);
				}
				
				for(int i = 0; i < mImageViewList.size(); i++){
					ZSImageView img = mImageViewList.get(i);
					if(i<picUrls.size()){
						// The parent is cast to LinearLayout, so each grid image must sit directly
						// inside a row LinearLayout.
						ViewParent layout = img.getParent();
						((LinearLayout)layout).setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthSize, heightSize);
						img.setLayoutParams(lp);
						String path = picUrls.get(i);
						showImage(img, path, R.drawable.cloud_pingtai_default_cion, null);
						
						// An empty URL in the third slot is the inserted gap. INVISIBLE keeps its
						// space in the row, which gives the 2+2 arrangement.
						if(StringUtils.isEmpty(path) && i == 2){
                            img.setVisibility(View.INVISIBLE);
                        }else{
                            img.setVisibility(View.VISIBLE);
                        }
					} else {
						// Slots beyond the URL count are hidden. A row none of whose slots got a
						// URL stays hidden from resetImagesVisible.
						img.setVisibility(View.GONE);
					}
				}
			}
		} else {
			// With no image list, every grid cell is hidden.
			for(int i = 0; i < mImageViewList.size(); i++){
				mImageViewList.get(i).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Before any bind there is no post to act on, so taps are ignored.
		if (bean == null)
			return;
		if (id == R.id.ll_up) {
			// The list manager receives this render together with the bean.
			mListManager.doCircleUp(this,  bean);

		} else if (id == R.id.ll_favourite) {

			mListManager.doFavorite(this, bean);

		} else if (id == R.id.ll_comment) {

			// Comment opens the detail page with a DetailItem copied from the post. The id is
			// converted to a string, and request code 10001 is passed along.
			DetailItem item = new DetailItem();
			item.setInterestId(bean.getInterestId());
			item.setBlogId(bean.getBlogId());
			item.setSrpId(bean.getSrpId());
			item.setId(bean.getId() + "");
			item.setCategory(bean.getCategory());
			item.setDescription(bean.getDesc());
			item.setTitle(bean.getTitle());
			item.setSkip(1);
			item.setIsComment(bean.getIsComment());

			IntentUtil.skipSRPDetailPage(mContext, item, 10001);

		}

	}

	/**
	 * Only repaints the view. The count is read from the bean's foot data, so that count must
	 * already hold the value to show, and getFootView must be non-null.
	 */
	public void setUp(boolean up) {
		if (up) {
			ivIconUp.setImageResource(R.drawable.ico_heart_h);
			tvUpCount.setText("" + bean.getFootView().getUpCount());
			tvUpCount.setTextColor(mRedColor);

		} else {
			ivIconUp.setImageResource(R.drawable.ico_heart);
			tvUpCount.setText("" + bean.getFootView().getUpCount());
			tvUpCount.setTextColor(mContext.getResources().getColor(R.color.gray_66));
		}
	}

	/**
	 * Works like setUp, but for the favourite icon and count.
	 */
	public void setFavorite(boolean favorite) {

		if (favorite) {
			ivIconFavourite.setImageResource(R.drawable.ico_star_h);
			tvFavouriteCount.setText("" + bean.getFootView().getFavoritedCount());
			tvFavouriteCount.setTextColor(mRedColor);
		} else {
			ivIconFavourite.setImageResource(R.drawable.ico_star);
			tvFavouriteCount.setText("" + bean.getFootView().getFavoritedCount());
			tvFavouriteCount.setTextColor(mContext.getResources().getColor(R.color.gray_66));
		}
	}
	
	/**
	 * handleImageLayout calls this first, so rows from a previously shown item do not stay
	 * visible.
	 */
	public void resetImagesVisible(){
		ll_images_one_three.setVisibility(View.GONE);
		ll_images_four_six.setVisibility(View.GONE);
		ll_images_sever_nine.setVisibility(View.GONE);
	}

}
