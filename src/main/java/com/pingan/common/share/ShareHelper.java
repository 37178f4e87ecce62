/*
 * Process-wide singleton that checks the share preconditions and then shows the WeChat share edit
 * dialog. showShareDialog first checks the network, then wxApi.b(), then wxApi.c(). The first
 * failure is reported to the ShareDialogCallback and stops the call. The static wxApi must be
 * assigned elsewhere before a call reaches these checks. WeChatSendClickListener reads wxApi and
 * the callback back through this helper when the user presses send.
 */
package com.pingan.common.share;

import android.app.Activity;
import android.content.Context;

import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.ResourceUtils;
import com.tencent.mm.sdk.openapi.e;

/**
 * <p>
 * 分享帮助类
 */
public final class ShareHelper {
	ShareDialogCallback callback;
	private static ShareHelper instance;

	private ShareHelper() {

	}

	public static ShareHelper getInstance() {
		if (instance == null) {
			instance = new ShareHelper();
		}
		return instance;
	}

	/**
	 * 显示分享 Dialog
	 * 
	 * @param curActivity
	 *            当前 activity
	 * @param shareMessage
	 *            分享消息
	 * @param isTimeLine
	 *            是否为时间轴
	 */
	public final void showShareDialog(final Context curActivity,
			String shareMessage, boolean isTimeLine) {
		// 没有设置回调时仍然显示分享 Dialog
		boolean status = true;
		if (!CommonUtils.isNetworkAvailable(curActivity)) {
			if (callback != null) {
				status = false;
				callback.onNoNetwork();
			}
		} else {
			if (!wxApi.b()) {
				if (callback != null) {
					status = false;
					callback.onWeChatNotInstalled();
				}
			} else if (!wxApi.c() && callback != null) {
				status = false;
				callback.onTimelineUnsupported();
			}
		}

		if (!status) {
			return;
		}

		ShareEditDialog dialog = new ShareEditDialog(this, curActivity,
				ResourceUtils.getResourceId(curActivity.getPackageName(),
						"R.layout.layout_share_edit_dialog"),
				ResourceUtils.getResourceId(curActivity.getPackageName(),
						"R.style.dialog"));
		dialog.setMessageText(shareMessage);
		dialog.setLeftText("确定");
		dialog.setRightText("取消");
		// The right button (取消) only dismisses the dialog. The left button (确定) builds and sends
		// the WeChat request, and isTimeLine is passed through to it to choose the scene.
		dialog.setRightClickListener(new DismissClickListener(this, dialog));
		dialog.setLeftClickListener(new WeChatSendClickListener(this, dialog,
				isTimeLine));
		// With a non-Activity context, or an Activity that is already finishing, the dialog is
		// built but never shown, and no callback fires.
		if (curActivity instanceof Activity) {
			Activity newActivity = (Activity) curActivity;
			if (!newActivity.isFinishing()) {
				dialog.show();
			}
		}
	}

	public static e wxApi;

	/**
	 * 设置分享对话框回调函数
	 * 
	 * @param callback
	 *            回调函数
	 */
	public void setCallback(ShareDialogCallback callback) {
		this.callback = callback;
	}
}
