/*
 * Applies the configured background images or colors to title bars, bottom bars and the
 * personal-center header, and works out a single main color for each background so callers can
 * color things to match, such as through the status-bar callback. The switch flags and color lists
 * are read once, when the class is loaded, through CommonStringsApi and StringUtils.getColorList.
 * setMyHeadTitleBackground writes mMineBGMainColor from asynchronous image-load callbacks, and
 * getMyHeadTitleBackground reads it, so that getter returns the image's color only after a load
 * has finished.
 */
package com.veldania.priritor.ydypt.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.common.utils.Utils;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.enterprise.api.PriritorAPIManager;
import com.veldania.priritor.platform.CommonStringsApi;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;
import com.veldania.priritor.utils.StringUtils;

public class ColorConfigureUtils {

	private static final int HEADBGIMAGE = R.drawable.home_head_bg;
	private static final int BOTTOMBGIMAGE = R.drawable.home_bottom_bg;

	/**
	 * Boolean.parseBoolean gives true only for the text "true" in any letter case; any other value
	 * gives false and selects the plain-color branch.
	 */
	public static final Boolean HEADBGSTATUS = Boolean.parseBoolean(CommonStringsApi.getStringResourceValue(R.string.home_head_bg_status));
	public static final Boolean BOTTOMBGSTATUS = Boolean.parseBoolean(CommonStringsApi.getStringResourceValue(R.string.home_bottom_bg_status));
	public static final Boolean MYUNLOGINBGSTATUS = Boolean.parseBoolean(CommonStringsApi.getStringResourceValue(R.string.mine_head_top_bg_unlogin_status));
	public static final Boolean MYLOGINBGSTATUS = Boolean.parseBoolean(CommonStringsApi.getStringResourceValue(R.string.mine_head_top_bg_login_status));

	/**
	 * Index 0 of the shared title/tab-bar color list is the header color and index 1 is the
	 * bottom-bar color, so the string must yield at least two colors.
	 */
	public static final int HEADBGCOLOR = StringUtils.getColorList(CommonStringsApi.getStringResourceValue(R.string.YdyptTitleOrTabbarBackColor)).get(0);
	public static final int BOTTOMBGCOLOR = StringUtils.getColorList(CommonStringsApi.getStringResourceValue(R.string.YdyptTitleOrTabbarBackColor)).get(1);
	public static final int BOTTOMTEXTELECTCOLOR = StringUtils.getColorList(CommonStringsApi.getStringResourceValue(R.string.ydyptTabbarTitleSelectColor)).get(1);

	/**
	 * Starts as the logged-in header color and is replaced only when a custom header image loads
	 * or fails to load.
	 */
	private static int mMineBGMainColor = MainApplication.getInstance().getResources().getColor(R.color.mine_head_login_background);

	/**
	 * 获取头背景的开关
	 * @return
     */
	public static Boolean getHeadbgstatus(){
		return HEADBGSTATUS;
	}
	
	/**
	 * 获取标题栏的文字颜色
	 * @return
     */
	public static int getTitleColor(){
		// The color string is parsed again on every call rather than cached; only the first color
		// is used.
		return StringUtils.getColorList(CommonStringsApi.getStringResourceValue(R.string.ydyptTitleColor)).get(0);
	}
	
	/**
	 * 为标题栏设置背景图片/颜色
	 * @param view
     */
	public static void setTitleBarBackground(View view){
		if(view != null){
			// The image branch also fixes the bar height through wrapContentToFixValue; the color
			// branch leaves the size as it is.
			if(HEADBGSTATUS){
				wrapContentToFixValue(view);
				view.setBackgroundResource(R.drawable.home_head_bg);
			}else{
				view.setBackgroundColor(HEADBGCOLOR);
			}
		}
	}

	/**
	 * 设置titlebar高度为48dp
	 *
	 * @param view
	 */
	public static void wrapContentToFixValue(View view) {
		// The new LayoutParams must match the parent's layout class. With no parent, or any other
		// parent type, the view is left unchanged.
		View mTopBar = (View) view.getParent();// topBar是标题栏的外层布局
		if (mTopBar != null) {
			ViewGroup.MarginLayoutParams lp;
			if (mTopBar instanceof RelativeLayout) {
				lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						Utils.dip2px(MainApplication.getInstance().getApplicationContext(), 48));
			} else if (mTopBar instanceof LinearLayout) {
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						Utils.dip2px(MainApplication.getInstance().getApplicationContext(), 48));
			} else if (mTopBar instanceof FrameLayout) {
				lp = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						Utils.dip2px(MainApplication.getInstance().getApplicationContext(), 48));
			} else {
				return;
			}
			// Replacing the params keeps only width and height, so any margins or relative-layout
			// rules the view had are dropped.
			view.setLayoutParams(lp);
		}
	}

	/**
	 * 获取标题栏背景色 没有图片就是背景色 有图片就是图片的主色
     */
	public static int getTitleBarBackgroundMainColor() {
		// White is both the starting value and the fallback when the drawable or the palette step
		// throws.
		int mainColor = Color.WHITE;
		try {
			mainColor = HEADBGSTATUS == true ? ColorUtils.getDrawableMainColor(MainApplication.getInstance().getResources().getDrawable(R.drawable.home_head_bg)) : HEADBGCOLOR;
		} catch (Exception e) {
			mainColor = Color.WHITE;
		}
		return mainColor;
	}

	/**
	 * 为标题栏设置背景图片/颜色
	 * @param view
     */
	public static void setTitleBarBackgroundWithOutChangeSize(View view){
		// Same choice as setTitleBarBackground, but the view's layout params are never touched.
		if(view != null){
			if(HEADBGSTATUS){
				view.setBackgroundResource(R.drawable.home_head_bg);
			}else{
				view.setBackgroundColor(HEADBGCOLOR);
			}
		}
	}

	/**
     * 设置个人中心头的背景
     * @param headBgImg
     */
    public static void setMyHeadTitleBackground(final ImageView headBgImg, final CallBack callBack){
    	// PriritorAPIManager.isLogin picks the logged-in branch, while IntentUtil.isLogin gates the
    	// custom image. With no bgUrl, the configured logged-in background is used.
    	if(PriritorAPIManager.isLogin()) {// 登录了显示个性背景
    		if(IntentUtil.isLogin()){
	    		// Only a non-empty bgUrl starts a download; otherwise the code falls through to
	    		// the configured static backgrounds below.
	    		String imageUrl = SYUserManager.getInstance().getUser().bgUrl();
	    		if(!TextUtils.isEmpty(imageUrl)){
					// Loading is asynchronous and this method returns at once. The image and
					// mMineBGMainColor are set later, and callBack runs on success or failure.
					ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {
							// On failure the fallback color shown and the cached main color come
							// from the same resource, so getMyHeadTitleBackground matches what is
							// on screen.
							headBgImg.setImageBitmap(null);
							if (AppInfoUtils.is315()) {
								headBgImg.setImageResource(R.color.background_315);
								mMineBGMainColor = MainApplication.getInstance().getResources().getColor(R.color.background_315);
							} else {
								headBgImg.setImageResource(R.color.mine_head_login_background);
								mMineBGMainColor = MainApplication.getInstance().getResources().getColor(R.color.mine_head_login_background);
							}
							if(callBack != null){
								callBack.setStateBarColor();
							}
						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							headBgImg.setImageBitmap(bitmap);
							try {
								// Takes the dominant swatch of the downloaded bitmap; if that
								// throws, the logged-in header color is cached instead.
								mMineBGMainColor = ColorUtils.getBitMapMainColor(bitmap);
							} catch (Exception e) {
								mMineBGMainColor = MainApplication.getInstance().getResources().getColor(R.color.mine_head_login_background);
							}
							if(callBack != null){
								callBack.setStateBarColor();
							}
						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
					// Returning here stops the static backgrounds below from overwriting the image
					// that is still loading.
					return;
	    		}
    		}
    		// On this path and in the logged-out branch, callBack is not called and
    		// mMineBGMainColor is left unchanged.
    		if(MYLOGINBGSTATUS){
    			headBgImg.setImageResource(R.drawable.circle_vcard_login_top_bg);
    		}else{// 当前没有个性背景
    			headBgImg.setImageBitmap(null);
    			if (AppInfoUtils.is315()) {
    				headBgImg.setImageResource(R.color.background_315);
    			} else {
    				headBgImg.setImageResource(R.color.mine_head_login_background);
    			}
    		}
    	} else {// 未登录
			if(MYUNLOGINBGSTATUS){
				headBgImg.setImageResource(R.drawable.circle_vcard_default_top_bg);
			}else{
				headBgImg.setImageBitmap(null);
				if (AppInfoUtils.is315()) {
					headBgImg.setImageResource(R.color.background_315);
				} else {
					headBgImg.setImageResource(R.color.mine_head_unLogin_background);
				}
			}
    	}
    }

    /**
     * Called only after an asynchronous header-image load succeeds or fails. It is not called when
     * a load is cancelled, nor on the paths that set the background right away.
     */
    public interface CallBack{
    	void setStateBarColor();
    }

	/**
	 * 获取个人中心头背景主色
	 * @return int
	 */
	public static int getMyHeadTitleBackground() {

		// Returns the color cached from the last custom image load, or the initial login color
		// if no load has finished yet.
		if (AppInfoUtils.isNewPririTor() && IntentUtil.isLogin()) {// 新品牌个人个性背景主色
			return mMineBGMainColor;
		}

		// These branches repeat the choices in setMyHeadTitleBackground. With a configured image,
		// its dominant color is computed on every call; otherwise a fixed color is returned.
		if (PriritorAPIManager.isLogin()) {// 已登录
			if (MYLOGINBGSTATUS) {
				return ColorUtils.getDrawableMainColor(MainApplication.getInstance().getResources().getDrawable(R.drawable.circle_vcard_login_top_bg));
			} else {
				if (AppInfoUtils.is315()) {
					return Color.parseColor("#36ab60");
				} else {
					return MainApplication.getInstance().getResources().getColor(R.color.mine_head_login_background);
				}
			}
		} else {// 未登录
			if (MYUNLOGINBGSTATUS) {
				return ColorUtils.getDrawableMainColor(MainApplication.getInstance().getResources().getDrawable(R.drawable.circle_vcard_default_top_bg));
			} else {
				if (AppInfoUtils.is315()) {
					return Color.parseColor("#36ab60");
				} else {
					return MainApplication.getInstance().getResources().getColor(R.color.mine_head_unLogin_background);
				}
			}
		}
	}

	/**
	 * 为底部菜单栏设置背景图片/颜色
	 * @param view
     */
	public static void setBottomBarBackground(View view) {
		// Bottom-bar counterpart of setTitleBarBackgroundWithOutChangeSize; the view's size is
		// never adjusted.
		if(view!=null){
			if(BOTTOMBGSTATUS){
				view.setBackgroundResource(R.drawable.home_bottom_bg);
			}else{
				view.setBackgroundColor(BOTTOMBGCOLOR);
			}
		}
	}

	/**
	 * 设置标题栏的文字颜色
	 * @param view
     */
	public static void setTitleBarTextColor(View view){
		if(view!=null){
			// Any view that is not a TextView is ignored without error.
			int titlecolor = StringUtils.getColorList(CommonStringsApi.getStringResourceValue(R.string.ydyptTitleColor)).get(0);
			if(view instanceof TextView){
				((TextView)view).setTextColor(titlecolor);
			}else if(view instanceof Button){
				((Button)view).setTextColor(titlecolor);
			}
		}
	}

}
