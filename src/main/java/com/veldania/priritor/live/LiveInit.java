/*
 * Holds the live module's process-wide static state. init runs business setup, prepares the X5
 * browser environment through QbSdk, caches the app version name and the context, and configures
 * the shared ImageLoader. A static flag records whether the IM login succeeded. Clearing that
 * flag, or logging out while it is already clear, wipes the cached identity in MySelfInfo; logging
 * out while it is set also signs out of IM through LoginHelper. Role checks read idStatus from
 * MySelfInfo, and profile pushes happen only while the flag is set.
 */
package com.veldania.priritor.live;

import android.content.Context;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.TIMUserProfile;
import com.tencent.smtt.sdk.QbSdk;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.presenters.InitBusinessHelper;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.presenters.LoginHelper;
import com.veldania.priritor.live.presenters.ProfileInfoHelper;
import com.veldania.priritor.live.presenters.viewinface.ProfileView;

import java.util.List;

public class LiveInit {
	/**
	 * Set before any init step runs, so it reads true even if a later step throws;
	 * ZSLiveSDKManager checks it before opening any screen.
	 */
	public static boolean hasInit = false;
	private static boolean isTLSLoginSuccess = false;
	private static String appVersionName;
	private static Context mCtx;

	public static void init(Context ctx) {
		hasInit = true;
		InitBusinessHelper.initApp(ctx);
		QbSdk.initX5Environment(ctx, null);
		appVersionName = LiveServicesHelper.getAppVersionName(ctx);
		// getCtx returns this exact context, and returns null until init has run.
		mCtx = ctx;
        initImageLoader(ctx);
	}

    /**
     * The memory cache is capped at one eighth of the maximum heap, so a 256 MB heap gives 32 MB.
     * Three worker threads run at NORM_PRIORITY - 2, which is 3, and the disk cache keeps at most
     * 500 files named by MD5.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileCount(500)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .memoryCache(new UsingFreqLimitedMemoryCache(
                                (int) (Runtime.getRuntime().maxMemory() / 8)))
                .build();
        ImageLoader.getInstance().init(config);
    }

	public static Context getCtx() {
		return mCtx;
	}

	/**
	 * Passing false wipes the cached identity at once; passing true only records the flag.
	 */
	public static void setIsTLSLoginSuccess(Context ctx, boolean isTLSLoginSuccess) {
		LiveInit.isTLSLoginSuccess = isTLSLoginSuccess;
		if (!isTLSLoginSuccess) {
			clearCache(ctx);
		}
	}
	
	/**
	 * When logged in, the flag is cleared first, which already clears the cache, and then IM
	 * logout runs; otherwise only the cache is cleared.
	 */
	public static void logOut(Context ctx) {
		if (LiveInit.isIsTLSLoginSuccess()) {
			setIsTLSLoginSuccess(ctx, false);
			doLiveLogout(ctx);
		} else {
			clearCache(ctx);
		}
	}
	
	/**
	 * The sign and id are reset to empty strings before MySelfInfo clears its own stored cache.
	 */
	public static void clearCache(Context context) {
		MySelfInfo.getInstance().setSignId("");
		MySelfInfo.getInstance().setId("");
		MySelfInfo.getInstance().clearCache(context);
		Log.i("TAG", "clearCache: ");
	}

	public static boolean isIsTLSLoginSuccess() {
		return isTLSLoginSuccess;
	}

	/**
	 * An idStatus of 1 means host and 0 means member; any other value makes both checks false.
	 */
	public static boolean isHostLive() {
		return MySelfInfo.getInstance().getIdStatus() == 1;
	}
	public static boolean isMember() {
		return MySelfInfo.getInstance().getIdStatus() == 0;
	}

	public static boolean isPriritorLogin() {
		return LiveServicesHelper.isPriritorLogin();
	}

	public static String getAppVersionName() {
		return appVersionName;
	}
	
	public static void doLiveLogout(Context ctx) {
		LoginHelper loginHelper = new LoginHelper(ctx);
		loginHelper.imLogout();
	}
	/**
	 * Does nothing unless the IM login flag is set; the listener's callbacks are empty, so results
	 * are ignored.
	 */
	public static void setTencentUserInfo(String nickName, String userImage) {
		if (isTLSLoginSuccess) {
			ProfileInfoHelper profileHelper = new ProfileInfoHelper(new ProfileView() {

				@Override
				public void updateUserInfo(int code, List<TIMUserProfile> timUserProfileResults) {
				}

				@Override
				public void updateProfileInfo(TIMUserProfile timUserProfileResult) {
				}
			});
			profileHelper.setMyNickName(nickName);
			profileHelper.setMyAvator(userImage);
		}
	}
	
}
