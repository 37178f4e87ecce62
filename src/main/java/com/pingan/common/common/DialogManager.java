/*
 * Shows and dismisses an activity's dialogs, holding at most one loading dialog and one confirm
 * dialog in fields that the package's click listeners and DialogDismissRunnable read back. Showing
 * a confirm or message dialog first dismisses the loading dialog and any earlier confirm dialog,
 * then builds a new CommonDialog whose buttons close it before running the caller's listener.
 * Layout and style ids are looked up by name in the manager's activity package.
 */
package com.pingan.common.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View.OnClickListener;

import com.pingan.common.base.AbsBaseActivity;
import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.ResourceUtils;
import com.pingan.common.view.CommonDialog;
import com.pingan.common.view.LoadingDialog;

/**
 * 描述 负责所有对话框的创建，显示与取消
 * 
 * 
 */
public final class DialogManager {
	com.pingan.common.view.LoadingDialog loadingDialog;
	com.pingan.common.view.CommonDialog confirmDialog;

	/**
	 * Bound to the main looper, so DialogDismissRunnable runs on the UI thread whichever thread
	 * calls dismissLoading.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Package-visible so DialogDismissRunnable can reach it; its package name resolves resource
	 * ids even when a show method is passed a different activity.
	 */
	Activity activity;

	public DialogManager(Activity activity) {
		this.activity = activity;
	}

	public final void notifyBaseActivity() {
		if (activity instanceof AbsBaseActivity) {
			((AbsBaseActivity) activity).showLoading();
		}
	}

	public final void showConfirmDialog(String content, Activity activity, String leftBtn, String rightBtn,
	        OnClickListener cancelAction, OnClickListener confirmAction) {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}

		// A finishing activity gets no dialog, and confirmDialog then stays null.
		if (!activity.isFinishing()) {
			confirmDialog = new CommonDialog(activity, ResourceUtils.getResourceId(this.activity.getPackageName(),
		        "R.layout.layout_confirm_dialog"), ResourceUtils
		        .getResourceId(this.activity.getPackageName(), "R.style.dialog"), true);
			// leftBtn becomes the confirm text and its click runs cancelAction; rightBtn becomes
			// the cancel text and its click runs confirmAction.
			confirmDialog.setConfirmText(leftBtn);
			confirmDialog.setCancelText(rightBtn);
			confirmDialog.setMessageText(content);
			confirmDialog.setConfirmListener(new DialogCancelListener(this, cancelAction));
			confirmDialog.setCancelListener(new DialogActionListener(this, confirmAction));
			confirmDialog.show();
		}
	}

	/**
	 * 描述 显示单按钮对话框
	 * 
	 */
	public final void showMessage(String message, Activity activity, String confirmButton,
	        boolean isCloseActivity) {
		// Built before the finishing check; with isCloseActivity false, the button only closes the
		// dialog.
		OnClickListener closeAction = new FinishActivityListener(this, isCloseActivity, activity);

		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}

		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}

		if (!activity.isFinishing()) {
			confirmDialog = new CommonDialog(activity, ResourceUtils.getResourceId(this.activity.getPackageName(),
		        "R.layout.layout_confirm_dialog"), ResourceUtils
		        .getResourceId(this.activity.getPackageName(), "R.style.dialog"), false);
			confirmDialog.setConfirmText(confirmButton);
			confirmDialog.setMessageText(message);
			confirmDialog.setConfirmListener(new DialogDismissListener(this, closeAction));
			confirmDialog.show();
		}
	}

	/**
	 * 描述 显示默认对话框
	 * 
	 */
	public final void showMessage(String content, Activity activity, boolean closeActivity) {
		// Uses the fixed button label 确定.
		showMessage(content, activity, "确定", closeActivity);
	}

	/**
	 * 描述 显示放加载
	 * 
	 */
	public final void showLoading() {
		// Shows nothing when the network is unavailable. Otherwise the dialog ignores the back key
		// and stays until dismissLoading. A loading dialog already showing serves again.
		if (CommonUtils.isNetworkAvailable(activity) && (loadingDialog == null || !loadingDialog.isShowing())) {
			// A new dialog replaces the field, so only the latest one can be dismissed later.
			loadingDialog = new LoadingDialog(activity, ResourceUtils.getResourceId(this.activity.getPackageName(),
			        "R.layout.layout_loading_dialog"), ResourceUtils.getResourceId(this.activity.getPackageName(),
			        "R.style.dialog"));
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
	}

	/**
	 * 描述 取消加载对话框
	 * 
	 */
	public final void dismissLoading() {
		// When the activity is null or finishing, nothing is posted, so neither the dialog nor the
		// activity's loading view is hidden.
		if (activity != null && !activity.isFinishing()) {
			handler.post(new DialogDismissRunnable(this));
		}
	}
}
