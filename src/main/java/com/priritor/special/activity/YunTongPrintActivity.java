/*
 * Shows a waybill number with its generated barcode, lists the Bluetooth printers that the zpSDK
 * printer object reports, and prints the label area as a bitmap. onCreate binds the views, draws
 * the barcode and fills the printer list. Tapping a row whose name passes isSupported opens that
 * printer and hides the list. The send button prints, sets hasPrint and opens a confirm dialog.
 * From then on Back only shows a toast, and only the dialog's confirm button returns RESULT_OK.
 * mZpAPI is created once and closed in onDestroy.
 */
package com.priritor.special.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritor.special.utils.EncodingUtils;
import com.priritor.special.views.CustomDialog;
import com.priritor.special.views.adapter.BluetoothDeviceAdapter;
import com.priritor.special.views.bean.BluetoothDevice;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.RightSwipeActivity;
import com.veldania.priritor.ui.PririTorToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import zpSDK.zpSDK.zpBluetoothPrinter;

/**
 * 标签打印
 */
public class YunTongPrintActivity extends RightSwipeActivity implements
		View.OnClickListener {

	static final String TAG = "YunTongPrintActivity";
	private zpBluetoothPrinter mZpAPI;
	private List<BluetoothDevice> mBluetoothDeviceList;// 蓝牙打印机列表
	private ListView mListView;
	private ImageView mIv_bar_code;
	private RelativeLayout mRl_print_layout;
	private String bar_code;
	private TextView mTitle_textview;
	private CustomDialog mCustomerDialog;// 重新打印
	/**
	 * Set on the first print tap and never cleared in this class; while it is true, onBackPressed
	 * refuses to leave.
	 */
	private boolean hasPrint;

	/**
	 * 过滤带标志码打印机
	 * 
	 * @param name
	 * @return
	 */
	public boolean isSupported(String name) {
		// The match covers the whole name and is case sensitive: B3_1234 and B3_1234L pass, while
		// B3_12345 and b3_1234 fail.
		Pattern pattern = Pattern.compile("^B3_\\d{4}[L]?$");
		return pattern.matcher(name).matches();
	}

	/**
	 * The caller gets RESULT_OK with the extra hasPrint=1 only when the user confirms the print in
	 * the dialog.
	 */
	public static void invokeForResult(Activity context, String bar_code,
			int REQUEST_CODE) {
		Intent intent = new Intent(context, YunTongPrintActivity.class);
		intent.putExtra("bar_code", bar_code);
		context.startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rescans whenever the list is still empty; onCreate has already scanned once, so a first
		// launch that finds no printers scans twice.
		if (mBluetoothDeviceList.isEmpty()) {
			initPrinter();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuntong_print);
		bar_code = getIntent().getStringExtra("bar_code");
		initView(); // 初始化控件
		// Must follow initView, which binds mIv_bar_code.
		createBarCode();// 生成标签码
		initPrinter();
	}

	private void initView() {
		mTitle_textview = (TextView) findView(R.id.title_textview);
		ImageButton goBack = (ImageButton) findViewById(R.id.goBack);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置标题
		titleBarBgColorConfigure(R.id.rl_titlebar);
		titleBarTextColorConfigure(mTitle_textview);
		mTitle_textview.setText("选择要连接的打印机");
		((TextView) findView(R.id.tv_send)).setOnClickListener(this);
		mIv_bar_code = (ImageView) findView(R.id.iv_bar_code);
		TextView tv_bar_code_num = (TextView) findView(R.id.tv_bar_code_num);
		mRl_print_layout = (RelativeLayout) findView(R.id.rl_print_layout);
		tv_bar_code_num.setText("运单号：" + bar_code);
	}

	/**
	 * 生成标签码
	 */
	private void createBarCode() {
		// Renders bar_code with the sizes 272 and 81 into the ImageView that sits in the area
		// printLabel later captures.
		Bitmap bm = EncodingUtils.createBarcode(bar_code, 272, 81, false); // 生成条形码
		mIv_bar_code.setImageBitmap(bm);// 将处理后的bitmap放到imageView中

	}

	@Override
	public void onBackPressed() {
		// The title-bar back button calls finish directly, so this check does not block it.
		if (hasPrint) {
			PririTorToast.showShort(this, "请确认运单是否打印成功");
		} else {
			super.onBackPressed();
		}

	}

	private void initPrinter() {
		init(); // 初始化打印机接口
		// Each call builds a fresh list, so entries from an earlier scan are dropped and the
		// adapter is rebound.
		mBluetoothDeviceList = new ArrayList<BluetoothDevice>();
		// 搜索蓝牙打印机
		for (int i = 0; i < mZpAPI.getAllPrinters().size(); i++) {
			mBluetoothDeviceList.add(new BluetoothDevice(((zpBluetoothPrinter.print) mZpAPI
					.getAllPrinters().get(i)).GetName(), ((zpBluetoothPrinter.print) mZpAPI.getAllPrinters()
					.get(i)).Getmac())); // 将搜索到的蓝牙设备加入列表
		}
		// With no printers, the list keeps its layout defaults and no click handler is set.
		if (!mBluetoothDeviceList.isEmpty()) {
			mListView = (ListView) findViewById(R.id.list_view);
			final View fl_printer_layout = findViewById(R.id.fl_printer_layout);
			mListView.setVisibility(View.VISIBLE); // 显示打印机列表
			BluetoothDeviceAdapter adapter = new BluetoothDeviceAdapter(
					mBluetoothDeviceList, mContext);
			mListView.setAdapter(adapter);// 设置蓝牙设备列表
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Toast.makeText(mContext, "开始连接", Toast.LENGTH_SHORT).show();
					// A row whose name fails isSupported still shows the connecting toast, but no
					// open is attempted.
					if (isSupported(mBluetoothDeviceList.get(position)
							.getPrinterName())) {
						// On success the selection panel is hidden and the title switches to the
						// print step; on failure the list stays so another printer can be tried.
						if (mZpAPI.openPrinterSync(mBluetoothDeviceList.get(
								position).getPrinterAddress())) { // 如果蓝牙设备打开成功
							Toast.makeText(mContext, "连接成功",
									Toast.LENGTH_SHORT).show();
							fl_printer_layout.setVisibility(View.GONE);
							mTitle_textview.setText("打印运单");
						} else {
							Toast.makeText(mContext, "连接失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}
	}

	private void init() {
		// Lazy creation keeps one SDK instance across rescans from onResume.
		if (mZpAPI == null)
			mZpAPI = new zpBluetoothPrinter(mContext);
	}

	/**
	 * 将控件的绘制缓存复制为位图
	 */
	private Bitmap getCacheBitmapFromView(View view) {
		final boolean drawingCacheEnabled = true;
		view.setDrawingCacheEnabled(drawingCacheEnabled);
		view.buildDrawingCache(drawingCacheEnabled);
		final Bitmap drawingCache = view.getDrawingCache();
		Bitmap bitmap = null;
		// Copying with createBitmap lets the result outlive the cache, which is disabled next.
		// When the view yields no cache, null is returned and caching stays enabled.
		if (drawingCache != null) {
			bitmap = Bitmap.createBitmap(drawingCache);
			view.setDrawingCacheEnabled(false);
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		// Closes the printer before the superclass teardown; an exception from close is only
		// printed.
		closePrinter();
		super.onDestroy();

	}

	private void closePrinter() {
		if (mZpAPI != null) {
			try {
				mZpAPI.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_send://打印
				// Set before printing, so Back is blocked even if the print fails; the dialog then
				// lets the user reprint or confirm.
				hasPrint = true;
				printLabel();
				showRePrintDialog();
				break;
			default:
				break;
		}
	}

	// 打印标签
	private boolean printLabel() {
		// Captures mRl_print_layout as it is drawn now and sends that bitmap to the connected
		// printer.
		Bitmap layout_bitmap = getCacheBitmapFromView(mRl_print_layout);
		boolean flag = mZpAPI.drawBitmap(layout_bitmap, 0, 0, 500, 600, 0, 1); // 打印运单图片
		return flag;
	}

	public void showRePrintDialog() {
		// Built once and reused. The cancel button is relabelled as reprint and calls printLabel
		// without dismissing, so the dialog stays open for the final answer.
		if (mCustomerDialog == null) {
			mCustomerDialog = new CustomDialog(mContext,
					R.layout.customer_dialog);
			Button btn_cancel = (Button) mCustomerDialog
					.findViewById(R.id.dialog_cancel);
			mCustomerDialog.setCanceledOnTouchOutside(false);
			btn_cancel.setText("重新打印");
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					printLabel();
				}
			});
			((TextView) mCustomerDialog.findViewById(R.id.dialog_message_info))
					.setText("运单是否打印成功?");
			Button btn_confirm = (Button) mCustomerDialog
					.findViewById(R.id.dialog_confirm);
			btn_confirm.setText("成功");
			btn_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mCustomerDialog.dismiss();
					// 成功
					Intent intent = new Intent();
					// Closing through finish here also bypasses the onBackPressed block that
					// hasPrint sets.
					intent.putExtra("hasPrint", 1);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});
		}
		mCustomerDialog.show();
	}

}
