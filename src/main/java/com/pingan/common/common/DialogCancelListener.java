/*
 * Click handler that dismisses the manager's confirm dialog before calling the wrapped listener,
 * if any; DialogManager sets it as the confirm listener of the two-button dialog.
 */
package com.pingan.common.common;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 左按钮回调
 * 
 */
final class DialogCancelListener implements OnClickListener {
	final DialogManager manager;
	private final OnClickListener listener;

	DialogCancelListener(DialogManager manager, OnClickListener onCancel) {
		this.manager = manager;
		this.listener = onCancel;
	}

	@Override
	public final void onClick(View v) {
		manager.confirmDialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}

}
