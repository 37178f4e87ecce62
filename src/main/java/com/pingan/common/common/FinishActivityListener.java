/*
 * Button action for the single-button message dialog: it finishes the given activity when the flag
 * was set and otherwise does nothing. The dialog itself is closed by DialogDismissListener.
 */
package com.pingan.common.common;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 单按钮点击后按需关闭页面
 * 
 */
final class FinishActivityListener implements OnClickListener {
	final DialogManager manager;
	
	private final boolean finishOnClick;

	private final Activity activity;

	FinishActivityListener(DialogManager manager, boolean finishOnClick, Activity activity) {
		this.manager = manager;
		this.finishOnClick = finishOnClick;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (finishOnClick) {
			activity.finish();
		}
	}

}
