/*
 * Builds the app's alert and progress dialogs. Progress dialogs are chosen by the TYPE_*
 * constants. TYPE_LOADING is created and shown at once through ProgressDialog.show; the other
 * types are only constructed and the caller must show them. TYPE_NONE or an unhandled type yields
 * null. The alert methods cast the context to Activity and skip showing when it is finishing.
 * Their button and back-key behaviour comes from this package's listener classes, which either
 * just cancel or also finish the activity.
 */
package com.draneza.commons.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.draneza.eronghui.activity.LoadingActivity;

public class DialogHelper {
	/**
	 * Type codes for the createProgressDialog family; not every factory accepts every code.
	 */
	public static final int TYPE_NONE = 0;
	public static final int TYPE_LOADING = 1;
	public static final int TYPE_LOAD_IN = 2;
	public static final int TYPE_UNBIND = 3;
	public static final int TYPE_REVOKE = 4;

	/**
	 * Shows the dialog immediately and returns it; with a null listener the button only closes it.
	 * Because the dialog is non-cancelable, back cannot dismiss it.
	 */
	public static AlertDialog showMessage(Context ctx, String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", listener);
		builder.setCancelable(false);
		return builder.show();
	}

	/** 只有“确定”按钮的提示框，点击后关闭 */
	public static AlertDialog showMessage(Context ctx, String msg) {
		return showMessage(ctx, msg, null);
	}

	/**
	 * TYPE_UNBIND returns a dialog with the unbind message that is not yet shown. An unknown type
	 * such as 7 returns null, so callers must null-check before calling show or dismiss.
	 */
	public static ProgressDialog createProgressDialog(Context ctx, int type) {
		ProgressDialog progressDialog = null;
		switch (type) {
		case TYPE_NONE:
			break;
		case TYPE_LOADING:
			progressDialog = ProgressDialog.show(ctx, null, "正在加载...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			break;
		case TYPE_LOAD_IN:
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setTitle(null);
			progressDialog.setMessage("载入中...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			break;
		case TYPE_UNBIND:
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setTitle(null);
			progressDialog.setMessage("正在解绑...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			break;
		case TYPE_REVOKE:
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setTitle(null);
			progressDialog.setMessage("正在撤销...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			break;
		default:
			break;
		}
		return progressDialog;
	}
	
	/**
	 * Only TYPE_LOADING honours the Cancelable argument. TYPE_LOAD_IN is always cancelable, and
	 * TYPE_UNBIND and TYPE_REVOKE return null here.
	 */
	public static ProgressDialog createProgressDialogCancelable(Context ctx, int type,boolean Cancelable) {
		ProgressDialog progressDialog = null;
		switch (type) {
		case TYPE_NONE:
			break;
		case TYPE_LOADING:
			progressDialog = ProgressDialog.show(ctx, null, "正在加载...");
			progressDialog.setCancelable(Cancelable);
			progressDialog.setCanceledOnTouchOutside(false);
			break;
		case TYPE_LOAD_IN:
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setTitle(null);
			progressDialog.setMessage("载入中...");
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			break;
		default:
			break;
		}
		return progressDialog;
	}
	
	/**
	 * Only TYPE_LOADING is supported, and it shows the caller's message immediately; any other
	 * type returns null.
	 */
	public static ProgressDialog createProgressDialogWithMessage(Context ctx, String message, int type) {
		ProgressDialog progressDialog = null;
		switch (type) {
		case TYPE_NONE:
			break;
		case TYPE_LOADING:
			progressDialog = ProgressDialog.show(ctx, null, message);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			break;
		default:
			break;
		}
		return progressDialog;
	}

	public static void showNetworkError(Context ctx) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
		dlg.setTitle("提示");
		dlg.setMessage("网络异常，请检查网络");
		dlg.setPositiveButton("确定", new NetworkErrorCancelListener());

		// The cast requires an Activity context; nothing is shown once the activity has begun
		// finishing.
		Activity activity = ((Activity) ctx);
		if (!activity.isFinishing()) {
			dlg.setCancelable(false).show();
		}
	}

	/**
	 * OK and back both cancel the dialog and finish the activity. Being non-cancelable, it ignores
	 * outside taps.
	 */
	public static void showErrorAndExit(final Context ctx, String s) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(ctx);
		dlg.setMessage(s);
		dlg.setPositiveButton("确定", new DismissAndFinishListener(ctx));
		// 增加监听按键的响应事件。
		dlg.setOnKeyListener(new BackKeyFinishListener(ctx));

		Activity activity = ((Activity) ctx);
		if (!activity.isFinishing()) {
			dlg.setCancelable(false).show();
		}
	}

	/**
	 * The button finishes the activity through FinishClickListener.
	 */
	public static void showNetworkWarning(Context context) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage("您的网络好像有问题！请检查您的网络！");
		dialog.setPositiveButton("确 定", new FinishClickListener(context));
		Activity activity = ((Activity) context);
		if (!activity.isFinishing()) {
			dialog.setCancelable(false).show();
		}
	}

	/**
	 * This alert stays cancelable, so back closes it without finishing the activity.
	 */
	public static void showAlert(Context context, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new CancelOnlyClickListener());
		Activity activity = ((Activity) context);
		if (!activity.isFinishing()) {
			dialog.create().show();
		}
	}

	/**
	 * OK cancels the alert and finishes the activity. Only on LoadingActivity is the alert locked
	 * against back and outside taps; elsewhere back closes it without finishing.
	 */
	public static void showDismissableAlert(Context context, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new DismissAndExitListener(context));
		AlertDialog alert = dialog.create();
		if (context instanceof LoadingActivity) {
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
		}
		if (!((Activity) context).isFinishing()) {
			alert.show();
		}
	}

	/**
	 * Behaves like showDismissableAlert but uses DismissAndCloseListener, whose click handling is
	 * the same.
	 */
	public static void showFinishableAlert(Context context, String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setMessage(message);
		dialog.setPositiveButton("确定", new DismissAndCloseListener(context));
		AlertDialog alert = dialog.create();
		if (context instanceof LoadingActivity) {
			alert.setCancelable(false);
			alert.setCanceledOnTouchOutside(false);
		}
		if (!((Activity) context).isFinishing()) {
			alert.show();
		}
	}

}
