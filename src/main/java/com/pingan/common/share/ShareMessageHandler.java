/*
 * Handler callback run by WeiboShareHelper's handler when MSG_SINA_SHARE arrives. It builds the
 * Weibo request from the helper's current text, image and transaction id and sends it through the
 * static weiboApi with the helper's activity. Both the valid-token path in authorize and a
 * successful authorization post this message.
 */
package com.pingan.common.share;

import android.os.Handler;
import android.os.Message;

import com.sina.weibo.sdk.api.n;
import com.sina.weibo.sdk.api.u;

/**
 * <p>
 * 分享消息处理器
 */
final class ShareMessageHandler implements Handler.Callback {
	final WeiboShareHelper shareHelper;

	ShareMessageHandler(WeiboShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	public static final int MSG_SINA_SHARE = 10001; // 新浪分享消息码

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) { // 处理不同的消息码
		case MSG_SINA_SHARE: { // 新浪分享
			n message = new n();
			String transaction = shareHelper.transactionId;
			message.a = transaction == null ? String.valueOf(System
					.currentTimeMillis()) : transaction;

			// 设置分享消息体
			u mediaObject = new u();
			if (shareHelper.imageObject != null) {
				mediaObject.b = shareHelper.imageObject;
			}
			if (shareHelper.textObject != null) {
				mediaObject.a = shareHelper.textObject;
			}
			message.b = mediaObject;
			// 发送分享消息
			WeiboShareHelper.weiboApi.a(shareHelper.activity, message);
			break;
		}
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run afterwards.
		return false;
	}
}
