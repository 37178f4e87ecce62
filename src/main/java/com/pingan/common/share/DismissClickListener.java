/*
 * Right-button click handler that ShareHelper attaches to the edit dialog; it only dismisses that
 * dialog, sending nothing and notifying no callback.
 */
package com.pingan.common.share;

import android.view.View;

/**
 * <p>
 * 分享 Dialog 取消监听器
 */
final class DismissClickListener implements View.OnClickListener {
	final ShareHelper shareHelper;
	private final ShareEditDialog dialog;

	DismissClickListener(ShareHelper shareHelper, ShareEditDialog dialog) {
		this.shareHelper = shareHelper;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// 关闭分享 Dialog
		dialog.dismiss();
	}
}
