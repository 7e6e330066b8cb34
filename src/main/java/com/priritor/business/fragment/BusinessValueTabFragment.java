/*
 * Hosts BusinessMainFragment as a child in content_layout, and the left title icon opens scanning.
 * The first time this instance creates its view, it waits 3 s and requests splash-ad data (id
 * 1006); the JSON reply is parsed into a SplashAd and its display settings are written to
 * SYSharedPreferences. If the ad is inside its time window and its URL differs from the last
 * stored one, the image is preloaded, and once loading completes the old cached image is deleted
 * and the new URL is recorded. An ad with both times zero and no URL clears the cached image and
 * the stored splash keys.
 */
package com.priritor.business.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SplashActivity;
import com.veldania.priritor.fragment.BaseTabFragment;
import com.veldania.priritor.module.SplashAd;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;
import com.veldania.priritor.utils.Utils;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 描述：商界主tabfragment
 */

public class BusinessValueTabFragment extends BaseTabFragment implements View.OnClickListener {

	/**
	 * Created once; the null check stops a second child fragment from being added when the view is
	 * recreated.
	 */
	private BusinessMainFragment mBusinessMainFragment;

	/**
	 * Makes sure the splash request is scheduled only on this instance's first onCreateView.
	 */
	private boolean isLoadSplashImg = true;
	/**
	 * URL of the previously cached splash image, read from preferences when a response arrives;
	 * deleteCacheFile uses it to find the old file.
	 */
	private String lastSplashUrl;
	public static final String DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";
	private SYSharedPreferences sysp = SYSharedPreferences.getInstance();

	public static BusinessValueTabFragment newInstance() {
		BusinessValueTabFragment fragment = new BusinessValueTabFragment();
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View mView = View.inflate(context, R.layout.fragment_business_tab, null);
		initView(mView);
		if (isLoadSplashImg) {
			isLoadSplashImg = false;
			getSplashImg();
		}
		return mView;
	}

	private void getSplashImg() {
		// The Handler is created in onCreateView, so the request is posted on the main thread
		// after 3000 ms; the reply comes to onHttpResponse because this is passed as the listener.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mMainHttp.getSplashImage(1006, BusinessValueTabFragment.this);
			}
		},3000);
	}


	private void initView(View mView) {
		View back = findView(mView, R.id.ico_home_title_left);
		back.setOnClickListener(BusinessValueTabFragment.this);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initListFragment();
	}

	private void initListFragment() {
		if (mBusinessMainFragment == null) {
			mBusinessMainFragment = BusinessMainFragment.newMainInstance();
			FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
			fragmentTransaction.replace(com.zensarix.sdk.R.id.content_layout, mBusinessMainFragment);
			fragmentTransaction.show(mBusinessMainFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void refresh() {

	}

	@Override
	public void onHttpResponse(IRequest request) {
		switch (request.getmId()) {
			case 1006:
				Object response = request.getResponse();
				// A null response is skipped, and no other request id is handled.
				if (response != null) {
					HttpJsonResponse httpJsonResponse = ((HttpJsonResponse) response);
					getSplashImageSuccess(httpJsonResponse);
				}
				break;
		}
	}

	private void getSplashImageSuccess(HttpJsonResponse result) {
		Gson gson = new Gson();
		Type type = new TypeToken<SplashAd>() {
		}.getType();
		final SplashAd splashAd = gson.fromJson(result.getBody(), type);
		// Read before anything else changes, so that deleteCacheFile removes the previous image
		// and not the new one.
		lastSplashUrl = sysp.getString("last_splash_image_url", "");
		try {
			String expiredStartTime = splashAd.getExpiredStartTime();
			String expiredEndTime = splashAd.getExpiredEndTime();
			final String url = splashAd.getUrl();
			final String id = splashAd.getId();
			long offsetTime = splashAd.getOffsetTime();
			long startTime = Utils.getTimeMillis(expiredStartTime, DATE_FORMAT_STR);
			long endTiem = Utils.getTimeMillis(expiredEndTime, DATE_FORMAT_STR);
			// Adds the server-supplied offset to the device clock before comparing it with the ad
			// window.
			long currentTime = System.currentTimeMillis() + offsetTime;
			// These settings are written on every response, whether or not the ad is shown.
			sysp.putInt("splash_display_time", splashAd.getExhibitionTime());
			sysp.putInt("splash_is_display_jump", splashAd.getIsJump());
			sysp.putInt("splash_jump_type", splashAd.getJumpType());
			sysp.putString("splash_jump_url", splashAd.getJumpUrl());
			sysp.putString("splash_id", splashAd.getId());
			sysp.putInt("detail_is_show", splashAd.getTopMenuStart());
			// With both times zero and no URL, the cached image and its keys are cleared,
			// including the values just written above.
			if (startTime == 0 && endTiem == 0
					&& StringUtils.isEmpty(url)) {
				deleteCacheFile();
			} else {
				// 在起止时间内
				if (currentTime > startTime && currentTime < endTiem
						&& StringUtils.isNotEmpty(url)) {
					// Only a URL different from the stored one is downloaded, so repeat responses
					// for the same image do not reload it.
					if (!url.equals(lastSplashUrl)) {// 不加是否是同一id
						imageLoader.loadImage(url, SplashActivity.options, new SimpleImageLoadingListener() {
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								// Runs after the download: the old file and keys are removed
								// first, then every key is written again and the new URL is stored
								// as the last one.
								deleteCacheFile();
								sysp.putInt("splash_display_time", splashAd.getExhibitionTime());
								sysp.putInt("splash_is_display_jump", splashAd.getIsJump());
								sysp.putInt("splash_jump_type", splashAd.getJumpType());
								sysp.putString("splash_jump_url", splashAd.getJumpUrl());
								sysp.putString("splash_id", splashAd.getId());
								sysp.putString("splash_last_id", id);
								sysp.putString("last_splash_image_url", imageUri);
							}
						});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * 删除老的缓存文件
	 */
	private void deleteCacheFile() {
		// Runs only when a previous URL is stored; it deletes that URL's disk-cache file and
		// removes the stored splash keys except detail_is_show.
		if (StringUtils.isNotEmpty(lastSplashUrl)) {
			File cacheFile = imageLoader.getDiskCache().get(lastSplashUrl);
			if (cacheFile != null && cacheFile.exists()) {
				cacheFile.delete();
			}
			sysp.remove("last_splash_image_url");
			sysp.remove("splash_display_time");
			sysp.remove("splash_is_display_jump");
			sysp.remove("splash_jump_type");
			sysp.remove("splash_jump_url");
			sysp.remove("splash_last_id");
			sysp.remove("splash_id");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ico_home_title_left:
				IntentUtil.toScaning(context);
				break;
		}
	}
}
