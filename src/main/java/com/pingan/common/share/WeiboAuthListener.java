/*
 * Receives the outcome of the Weibo authorization that WeiboShareHelper.authorize starts when the
 * saved token is invalid. Cancel, error and exception outcomes are logged and forwarded to the
 * helper's ShareCallback. On completion the returned token replaces the static accessToken. If the
 * token is valid, it is saved to the preferences that authorize reads, and the share message is
 * posted to the helper's handler.
 */
package com.pingan.common.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.pingan.common.tools.Logger;
import com.weibo.sdk.android.f;
import com.weibo.sdk.android.i;
import com.weibo.sdk.android.j;

/**
 * <p>
 * 微博授权监听器
 */
final class WeiboAuthListener implements f {
	final WeiboShareHelper shareHelper;

	WeiboAuthListener(WeiboShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	@Override
	public final void a() {
		Logger.log("VC", "onCancel");
		if (shareHelper.callback != null) {
			shareHelper.callback.onCancel();
		}
	}

	@Override
	public final void a(Bundle values) {
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		WeiboShareHelper.accessToken = new com.weibo.sdk.android.a_2(token,
				expires_in);
		Logger.log("VC", "expire time = "
				+ WeiboShareHelper.accessToken.d());
		// A new token that fails a() is reported as onNoNetwork rather than as an error, and no
		// share is sent.
		if (WeiboShareHelper.accessToken.a()) {
			// 保存微博 Token
			Context context = shareHelper.activity;
			com.weibo.sdk.android.a_2 savedToken = WeiboShareHelper.accessToken;
			// The keys token and expiresTime must match those read in WeiboShareHelper.authorize;
			// otherwise the saved token is never reused on the next share.
			SharedPreferences.Editor editor = context.getSharedPreferences(
					"com_weibo_sdk_android", Context.MODE_APPEND).edit();
			editor.putString("token", savedToken.b());
			editor.putLong("expiresTime", savedToken.d());
			editor.commit();
			shareHelper.handler
					.sendEmptyMessage(ShareMessageHandler.MSG_SINA_SHARE);
		} else if (shareHelper.callback != null) {
			shareHelper.callback.onNoNetwork();
		}
	}

	@Override
	public final void a(i e) {
		String message = e.getMessage();
		Logger.log("VC", "onError:" + message);
		if (shareHelper.callback != null) {
			shareHelper.callback.onError(message);
		}
	}

	@Override
	public final void a(j e) {
		String message = e.getMessage();
		Logger.log("VC", "onWeiboException:" + message);
		if (shareHelper.callback != null) {
			shareHelper.callback.onException(message);
		}
	}
}
