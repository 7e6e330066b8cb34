/*
 * Pager adapter that shows advert images by URL and acts on taps. Each page reuses one ImageView
 * holder and loads its image through AppData's shared loader. A tap reports ydyParams, then
 * downloads the event URL or opens it in a web activity depending on the bean type. It then
 * reports the click and calls onBannerClose. With infinite loop on, the page count is
 * Integer.MAX_VALUE and positions wrap around the image list.
 */
package com.veldania.juli.autoscroll;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldania.juli.bean.AdvertBean;
import com.veldania.juli.bean.MonitorParams;
import com.veldania.juli.download.JuliDownLoadManager;
import com.veldania.juli.request.report.AppData;
import com.veldania.juli.ui.activity.JuliWebViewActivity;

import java.util.List;

public class ImagePagerAdapter extends RecyclingPagerAdapter {

	private Context context;
	private List<String> imageIdList;
	private List<AdvertBean> advertBeans;
	private int size;
	private boolean isInfiniteLoop;
	public OnBannerClose onBannerClose;

	public ImagePagerAdapter(Context context, List<String> imageIdList,
			List<AdvertBean> advertBeans) {
		this.context = context;
		this.imageIdList = imageIdList;
		this.advertBeans = advertBeans;
		// Fixed at construction. The modulo in getPosition needs at least one image when looping.
		this.size = imageIdList.size();
		isInfiniteLoop = false;
	}

	@Override
	public int getCount() {
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	/**
	 * Maps a virtual page to a list index; with size 3, position 7 gives 1.
	 */
	private int getPosition(int position) {
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup container) {
		ViewHolder holder;
		// A new view gets an ImageView holder stored as its tag, and a recycled view reads its
		// holder back.
		if (view == null) {
			holder = new ViewHolder();
			view = holder.imageView = new ImageView(context);
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		AppData.imgloader.displayImage(imageIdList.get(getPosition(position)),
				holder.imageView, AppData.options);
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (advertBeans != null && advertBeans.size() > 0) {
					// Uses the image index, so each advertBeans entry must match the image at the
					// same position.
					AdvertBean advertBean = advertBeans.get(getPosition(position));
					if (advertBean != null) {
						// Sends whatever setYDYData stored before the click.
						AppData.getInstance().setYDYData(ydyParams);
						if ("download".equals(advertBean.getType())) {
							JuliDownLoadManager.getInstance(context).download(advertBean.getEvent_url());
							AppData.getInstance().setAdDownloadData(advertBean,0); 
						} else if ("web".equals(advertBean.getType())) {
							JuliWebViewActivity.launch(context, advertBean.getEvent_url());
						}
						AppData.getInstance().setAdClickData(advertBean,0);
						// setOnBannerClose must have been called, because the listener is used
						// without a null check.
						getOnBannerClose().onClose();
					}
				}

			}
		});
		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so it can be chained after the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	MonitorParams ydyParams;

	public void setYDYData(MonitorParams param) {
		ydyParams = param;
	}

	public OnBannerClose getOnBannerClose() {
		return onBannerClose;
	}

	public void setOnBannerClose(OnBannerClose onBannerClose) {
		this.onBannerClose = onBannerClose;
	}

	public interface OnBannerClose {
		void onClose();
	}

}
