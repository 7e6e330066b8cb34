/*
 * Shows a full-width bottom menu for one comment, with copy, report, delete and cancel actions,
 * and sends the chosen report or delete to the server. setData fills the fields that the click
 * handlers read at click time, so it must run before showCommentDialog. Report opens a second
 * bottom dialog whose three reason views route through this class's onClick into a report request.
 * Delete asks for confirmation, shows a progress dialog and tells the ICommentOperationListener
 * the outcome. Both dialogs are built once and reused, so later setData calls apply to the same
 * views.
 */
package com.priritor.special.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.priritor.special.net.DougouReportReq;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.R;
import com.veldania.priritor.net.circle.MblogDelete2Req;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class DougouCommentOperationPresenter implements IVolleyResponse, OnClickListener {
	private Activity context;
	private Dialog operationDialog;
	private Dialog reportDialog;
	private ICommentOperationListener mICommentOperationListiener;
	private ProgressDialog progressDialog;

	/**
	 * Report type codes from R.array.report_types. onClick reads indexes 1 to 3, so the array
	 * needs at least four entries.
	 */
	int[] itemtypes;
	private long commentId;
	private String commentUserName;
	String postUid;
	String content;
	/**
	 * Set back to zero on every reason click, before the chosen reason picks the array slot.
	 */
	int index = 0;
	public DougouCommentOperationPresenter(Activity activity) {
		this.context=activity;
		itemtypes= activity.getResources().getIntArray(R.array.report_types);
	}
	public void setData(long commentId,String postUid,String content,String commentUserName){
		this.commentId=commentId;
		this.content=content;
		this.postUid=postUid;
		this.commentUserName=commentUserName;
	}
	public void setCallBackListioner(ICommentOperationListener mICommentOperationListiener){
		this.mICommentOperationListiener=mICommentOperationListiener;
	}
	/**
	 * The first call builds the dialog and wires its listeners. Every call then works out again
	 * whether delete is shown.
	 */
	public void showCommentDialog(Activity activity){
		if (operationDialog == null) {
			operationDialog = new Dialog(activity, R.style.host_info_dlg);
			operationDialog.setContentView(R.layout.dougou_comment_operator_dialog);
			WindowManager m = activity.getWindowManager();
			Display d = m.getDefaultDisplay();
			Window dialogWindow = operationDialog.getWindow();
			LayoutParams p = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			p.width = d.getWidth(); // 宽度
			operationDialog.getWindow().setAttributes(p);
			operationDialog.getWindow().setWindowAnimations(R.style.sharelivedialog);

			View tvReport=operationDialog.findViewById(R.id.tv_report);
			View tvDelete=operationDialog.findViewById(R.id.tv_delete);
			View tvCopy =operationDialog.findViewById(R.id.tv_copy);
			tvCopy.setOnClickListener(new OnClickListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					// Either branch puts content on the clipboard. A toast then confirms the copy
					// and the menu closes.
					if (Settings.System.getInt(context.getContentResolver(), Build.VERSION.SDK_INT+"",3) < 11){
						ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(content);
					}else{
						ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(content);
					}
					Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
					operationDialog.dismiss();
				}
			});
			tvDelete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePosts();
				}
			});
			View tvCancel=operationDialog.findViewById(R.id.tv_cancel);
			tvReport.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is dismissed before the report dialog opens, so only one of the two
					// is on screen.
					operationDialog.dismiss();
					showCommentReportDialog(context);
				}
			});
			tvCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					operationDialog.dismiss();
				}
			});
		}
		// Delete and its separator line start hidden. They are shown only when the current user's
		// id equals postUid, and a null postUid keeps them hidden.
		View view = operationDialog.findViewById(R.id.view_line);
		int visible = View.GONE;
		view.setVisibility(View.GONE);
		if (SYUserManager.getInstance().getUserId().equals(postUid)) {
			view.setVisibility(View.VISIBLE);
			visible = View.VISIBLE;
		}
		operationDialog.findViewById(R.id.tv_delete).setVisibility(visible);
		operationDialog.show();
	}
	@Override
	public void onHttpStart(IRequest request) {

	}

	@Override
	public void onHttpResponse(IRequest request) {
		// Successful responses, including a report's, produce no feedback.
		request.getmId();
	}

	@Override
	public void onHttpError(IRequest request) {
		// Only id 20001, the id the report request is built with, shows a network error toast.
		// Other ids are ignored.
		int id = request.getmId();
		switch (id) {
		case 20001:
			Toast.makeText(MainApplication.getInstance(), "网络错误，请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	public void showCommentReportDialog(Activity context){
		if (reportDialog == null) {
			reportDialog = new Dialog(context, R.style.host_info_dlg);
			reportDialog.setContentView(R.layout.dougou_comment_report_dialog);
			WindowManager m = context.getWindowManager();
			Display d = m.getDefaultDisplay();
			Window dialogWindow = reportDialog.getWindow();
			LayoutParams p = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.BOTTOM);
			p.width = d.getWidth(); // 宽度
			reportDialog.getWindow().setAttributes(p);
			reportDialog.getWindow().setWindowAnimations(R.style.sharelivedialog);
			View tvAdv =reportDialog.findViewById(R.id.tv_quantity_worse);
			View tvVulgar =reportDialog.findViewById(R.id.tv_low);
			View tvAliens =reportDialog.findViewById(R.id.tv_adv);
			View tvCancel =reportDialog.findViewById(R.id.tv_cancel);
			tvCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reportDialog.dismiss();
				}
			});
			// The three reason views share this class's onClick, which turns the clicked view id
			// into a report type.
			tvAdv.setOnClickListener(this);
			tvVulgar.setOnClickListener(this);
			tvAliens.setOnClickListener(this);
		}
		reportDialog.show();
	}
	@Override
	public void onClick(View v) {
		// Worked values: tv_adv breaks at 0, tv_low increments to 1, and tv_quantity_worse
		// increments and falls through to 2. The increment after the switch then gives 1, 2 or 3.
		// Any other id returns before the dialog is dismissed or a request is sent.
		index=0;
		switch (v.getId()) {
		case R.id.tv_adv:
			break;
		case R.id.tv_quantity_worse:
			index++;
		case R.id.tv_low:
			index++;
			break;
		default:
			return;
		}
		index++;
		reportDialog.dismiss();
		// Only errors are forwarded, to the outer onHttpError, which toasts for id 20001. The
		// request is tagged with the activity.
		DougouReportReq reportReq=new DougouReportReq(20001, new IVolleyResponse() {
			@Override
			public void onHttpStart(IRequest request) {
			}
			@Override
			public void onHttpResponse(IRequest request) {
			}
			@Override
			public void onHttpError(IRequest request) {
				DougouCommentOperationPresenter.this.onHttpError(request);
			}
		});
		reportReq.setParams(commentId,itemtypes[index]);
		reportReq.setTag(context);
		CMainHttp.getInstance().doRequest(reportReq);
	}
	private void deletePosts() {
		// Confirming sends the delete with request id 40014, the stored commentId and the user's
		// token. Cancelling only closes this dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定删除吗？").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int id) {
				dialog.dismiss();
				// The progress dialog cannot be cancelled and is dismissed in onHttpResponse or onHttpError.
				showProcessDialog();
				MblogDelete2Req deleteReq = new MblogDelete2Req(40014, new IVolleyResponse() {
					@Override
					public void onHttpStart(IRequest request) {
					}
					@Override
					public void onHttpResponse(IRequest request) {
						// If the activity is finishing, the callback returns without touching the
						// dialogs or the listener. The listener must be set through
						// setCallBackListioner before a delete is confirmed, because it is called
						// here directly.
						if (context != null) {
							if (context.isFinishing()) {
								return;
							}
							progressDialog.dismiss();
							operationDialog.dismiss();
							mICommentOperationListiener.deleteSuccess();
						}
					}

					@Override
					public void onHttpError(IRequest request) {
						if (context != null) {
							if (context.isFinishing()) {
								return;
							}
							progressDialog.dismiss();
							operationDialog.dismiss();
							mICommentOperationListiener.deleteFail();
						}
					}
				});
				deleteReq.setParams(SYUserManager.getInstance().getToken(), commentId, 3, "", "", 1);
				CMainHttp.getInstance().doRequest(deleteReq);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int id) {
				dialog.dismiss();
			}
		});

		AlertDialog delteDialog = builder.create();
		delteDialog.show();
	}

	/**
	 * Built on first use and reused. The back key and outside touches cannot cancel it.
	 */
	public void showProcessDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("正在删除...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}
	/**
	 * Receives the result of a confirmed delete, after the progress and menu dialogs are closed.
	 */
	public interface ICommentOperationListener{
		public void deleteSuccess();
		public void deleteFail();
	}
}
