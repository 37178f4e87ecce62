/*
 * Runs on the main thread when posted by dismissLoading: it hides the activity's own loading view
 * when the activity is an AbsBaseActivity, then dismisses the manager's loading dialog if one
 * exists.
 */
package com.pingan.common.common;

import com.pingan.common.base.AbsBaseActivity;

/**
 * 关闭加载动画 dialog
 * 
 * 
 */
final class DialogDismissRunnable implements Runnable {
	final DialogManager manager;

	DialogDismissRunnable(DialogManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		if (manager.activity instanceof AbsBaseActivity) {
			((AbsBaseActivity) manager.activity).hideLoading();

		}
		if (manager.loadingDialog != null) {
			manager.loadingDialog.dismiss();
		}
	}
}
