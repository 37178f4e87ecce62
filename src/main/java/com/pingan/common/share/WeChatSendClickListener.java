/*
 * Left-button handler of the share edit dialog. On click it reads the edited text, wraps it as a
 * WeChat text message and sends it through ShareHelper.wxApi, with scene 1 for timeline and 0
 * otherwise. For a timeline share where wxApi.d() is below the constant, it reports
 * onWeChatNotRegistered instead and leaves the dialog open.
 */
package com.pingan.common.share;

import android.view.View;

import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.j;

/**
 * <p>
 * 微信发送监听器
 */
final class WeChatSendClickListener implements View.OnClickListener {
	final ShareHelper shareHelper;
	private final ShareEditDialog dialog;
	private final String transaction;
	private final boolean timeline;

	WeChatSendClickListener(ShareHelper shareHelper, ShareEditDialog dialog,
			boolean timeline) {
		this.shareHelper = shareHelper;
		this.dialog = dialog;
		transaction = null; // 分享 id ，用 "当前时间" 表示
		this.timeline = timeline;
	}

	@Override
	public final void onClick(View view) {
		// 构造 WeXin 发送信息
		WXTextObject textObject = new WXTextObject();
		textObject.text = dialog.getMessageText();

		WXMediaMessage message = new WXMediaMessage();
		message.mediaObject = textObject;
		message.description = dialog.getMessageText();

		j sendReq = new j();
		sendReq.a = transaction == null ? String.valueOf(System
				.currentTimeMillis()) : transaction;
		sendReq.b = message;
		// 根据是否分享时间轴设置场景改变
		sendReq.c_2 = timeline ? 1 : 0;

		// 版本不支持朋友圈
		if (timeline && ShareHelper.wxApi.d() < 0x21020001) {
			// With no callback set, the click does nothing visible and the dialog stays open.
			if (shareHelper.callback != null) {
				shareHelper.callback.onWeChatNotRegistered();
			}
		} else {
			// 发送到微信
			ShareHelper.wxApi.a(sendReq);
			// 消除分享 Dialog
			dialog.dismiss();
		}
	}
}
