/*
 * Click handler that closes the manager's confirm dialog and then runs the wrapped listener if one
 * was given; DialogManager sets it as the dialog's cancel listener.
 */
package com.pingan.common.common;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 右按钮回调
 * 
 * 
 */
final class DialogActionListener implements OnClickListener {
	final DialogManager manager;
	private final OnClickListener listener;

	DialogActionListener(DialogManager manager, OnClickListener onAction) {
		this.manager = manager;
		this.listener = onAction;
	}

	@Override
	public final void onClick(View v) {
		manager.confirmDialog.dismiss();
		if (listener != null) {
			listener.onClick(v);
		}
	}

}
