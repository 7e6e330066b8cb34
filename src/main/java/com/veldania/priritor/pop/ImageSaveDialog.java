/*
 * Shows a bottom sheet with one "save picture" entry that, when tapped, fetches the picture at the
 * given URL through the shared image loader, copies its disk-cached file into the gallery and
 * reports the result with a toast. The constructor stores the URL and context. onCreate builds the
 * list, and one of the two show methods sizes, animates and displays the window. The dialog closes
 * itself after a completed save attempt or when cancel is tapped.
 */
package com.veldania.priritor.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.activity.SplashActivity;
import com.veldania.priritor.adapter.MapAdapter;
import com.veldania.priritor.im.util.PhotoUtils;
import com.veldania.priritor.module.PackageInfoMap;
import com.veldania.priritor.service.ImageManager;
import com.veldania.priritor.ui.PririTorToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSaveDialog extends Dialog {

	private Context context;
	private ListView listView;
	private String picUrl;

	/**
	 * The context must be an Activity, because it is cast to one to become the owner; any other
	 * context throws ClassCastException here.
	 */
	public ImageSaveDialog(Context context,String picUrl) {
		super(context, R.style.Dialog_Notifition);
		this.context = context;
		this.picUrl = picUrl;
		setOwnerActivity((Activity) context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before the content view is set, since window features must be chosen before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getContentView();
	}

	private void getContentView() {
		setContentView(R.layout.map_popupwindow);
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_map);
		List<PackageInfoMap> packageInfos = new ArrayList<PackageInfoMap>();
		// Only one entry exists, so the click listener never checks the position.
		packageInfos.add(new PackageInfoMap("保存图片",""));

		MapAdapter adapter = new MapAdapter(context, packageInfos);
		listView.setAdapter(adapter);
		findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
        		// With no URL, a failure toast is shown and the dialog stays open.
        		if(picUrl != null){
        		// Loading first puts the picture in the loader's disk cache, so the file lookup in
        		// the callback has something to find.
        		ImageLoader.getInstance().loadImage(picUrl,
        				SplashActivity.options,
        				new SimpleImageLoadingListener() {
        					@Override
        					public void onLoadingComplete(String imageUri,
        							View imageAware, Bitmap loadedImage) {
        						File file = PhotoUtils.getImageLoader()
        								.getDiskCache().get(picUrl);
        						int isSaved = ImageManager.saveImageToGallery(context,
        								"priritor", System.currentTimeMillis(),
        								"priritor", System.currentTimeMillis()+"", null,
        								file);
        						// A result other than 1 shows the success message, and exactly 1
        						// shows the failure message.
        						if (isSaved != 1) {
        							PririTorToast.makeText(MainApplication.getInstance(),
        									R.string.down_image_success, Toast.LENGTH_SHORT)
        									.show();
        						} else {
        							PririTorToast.makeText(MainApplication.getInstance(),
        									R.string.down_image_fail, Toast.LENGTH_SHORT).show();
        						}
        						// Closing happens only in the completion callback, so a load that
        						// never completes leaves the dialog open.
        						dismiss();
        					}
        				});
        		}else{
        			PririTorToast.makeText(context,
							R.string.down_image_fail, Toast.LENGTH_SHORT).show();
        		
        		}

			}
		});

	}

	/**
	 * Makes a full-width, content-height sheet pinned to the bottom; -1 and -2 in setLayout are
	 * MATCH_PARENT and WRAP_CONTENT.
	 */
	public void showBottonDialog() {
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.image_menu_animstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度持平
		lp.x = -1;
		lp.y = -1;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true); // 外部点击取消
		getWindow().setLayout(-1, -2);
		show();

	}
	
	/**
	 * Uses the same bottom placement with a different animation; with BOTTOM gravity, popHeight as
	 * y lifts the window that many pixels above the bottom edge.
	 */
	public void showBottonDialog(int popHeight) {
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.share_menu_animstyle); // 添加动画
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.x = -1;
		lp.y = popHeight;
		dialogWindow.setAttributes(lp);
		dialogWindow.setGravity(Gravity.BOTTOM);
		onWindowAttributesChanged(lp);
		setCanceledOnTouchOutside(true); // 外部点击取消
		getWindow().setLayout(-1, -2);
		show();

	}

}
