/*
 * Frame layout that holds a ViewPager of advert images and a small close button in the top right
 * corner. Construction keeps the view hidden and starts a POST to the ad server with the
 * position's parameters. An answer with code 1 and at least one advert fills the pager and shows
 * the banner; errors or empty answers leave it hidden. Closing, from the button or through the
 * adapter's OnBannerClose callback, hides the view and removes it from its parent.
 */
package com.veldania.juli.advert;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.veldania.juli.application.JuliInit;
import com.veldania.juli.autoscroll.ImagePagerAdapter;
import com.veldania.juli.bean.AdvertBean;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.config.UrlConfig;
import com.veldania.juli.request.ConnectUrl;
import com.veldania.juli.request.report.AppData;
import com.veldania.juli.util.MResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A banner of adverts for one ad position. It asks the ad server for the adverts of params when
 * made, pages through their images, and takes itself off its parent when closed or clicked. Its
 * height is the host app's dimen "banner_height".
 */
public class BannerView extends FrameLayout implements ImagePagerAdapter.OnBannerClose {

	private final MonitorParams params;
	private final ViewPager viewPager;

	public BannerView(Context context, MonitorParams params) {
		super(context);
		this.params = params;
		// The dimen id is looked up by name at runtime, so the host app must define a dimen named
		// banner_height.
		int height = context.getResources().getDimensionPixelSize(
				MResource.getIdentifierByName(context, "dimen", "banner_height"));
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

		TextView close = new TextView(context);
		close.setText("×");
		close.setTextColor(Color.WHITE);
		close.setBackgroundColor(0x66000000);
		close.setGravity(Gravity.CENTER);
		// 20 dp converted to pixels, e.g. 40 px at density 2.0.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		LayoutParams closeParams = new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
		addView(close, closeParams);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onClose();
			}
		});
		// Stays hidden until adverts arrive, so a banner with nothing to show takes no space.
		setVisibility(View.GONE);
		loadAdverts();
	}

	private void loadAdverts() {
		Map<String, String> map = new HashMap<String, String>();
		// Missing values go out as empty strings rather than being left out, so the request always
		// carries all eight fields.
		map.put("appid", JuliInit.appId == null ? "" : JuliInit.appId);
		map.put("adposition", String.valueOf(params.getAdposition()));
		map.put("srpid", value(params.getKey_id()));
		map.put("keyword", value(params.getKeyword()));
		map.put("guest_id", value(params.getGuest_id()));
		map.put("article_id", value(params.getArticle_id()));
		map.put("pfappname", value(params.getPfAppName()));
		map.put("platform", String.valueOf(params.getPlatform()));
		ConnectUrl.getInstance().executeRequest(Request.Method.POST, UrlConfig.AD_GET, AdvertList.class, map,
				new Response.Listener<AdvertList>() {
					@Override
					public void onResponse(AdvertList response) {
						// Only code 1 with a non-empty list is shown; any other answer is dropped
						// silently, the same as a network error.
						if (response != null && response.code == 1 && response.data != null
								&& !response.data.isEmpty()) {
							showAdverts(response.data);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
	}

	private void showAdverts(List<AdvertBean> adverts) {
		List<String> images = new ArrayList<String>();
		// The image list keeps the order of adverts, so page i shows advert i.
		for (AdvertBean advert : adverts) {
			images.add(advert.getImage_url());
		}
		ImagePagerAdapter adapter = new ImagePagerAdapter(getContext(), images, adverts);
		adapter.setYDYData(params);
		adapter.setOnBannerClose(this);
		viewPager.setAdapter(adapter);
		setVisibility(View.VISIBLE);
		// Every advert is reported as shown as soon as the adapter is set, not as each page
		// scrolls into view.
		for (AdvertBean advert : adverts) {
			AppData.getInstance().setAdShowData(advert, 0);
		}
	}

	@Override
	public void onClose() {
		setVisibility(View.GONE);
		// The parent check avoids a failed cast when the banner was never added to a ViewGroup.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

	private static String value(String s) {
		return s == null ? "" : s;
	}

	/** The ad server's answer: code 1 and the adverts. */
	static class AdvertList {
		/**
		 * Filled by the request's JSON parsing; code 1 marks a successful answer.
		 */
		int code;
		List<AdvertBean> data;
	}
}
