/*
 * Closes the manager's confirm dialog and then calls the wrapped listener when it is non-null; in
 * the single-button dialog that listener is a FinishActivityListener.
 */
package com.pingan.common.common;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 单按钮回调：关闭对话框后回调
 *  
 */
final class DialogDismissListener implements OnClickListener {
	final DialogManager manager;
	private final OnClickListener listener;

	DialogDismissListener(DialogManager manager, OnClickListener onSubmit) {
		this.manager = manager;
		this.listener = onSubmit;
	}

	@Override
	public final void onClick(View v) {
		manager.confirmDialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}

}
