/*
 * Process-wide singleton holding the state of one Weibo share. init must run first to store the
 * activity and build the authorization helper. authorize then stores the message, loads the saved
 * token and checks the network and client installation. It then either posts MSG_SINA_SHARE to its
 * handler or starts authorization through WeiboAuthListener, which posts the same message on
 * success. ShareMessageHandler reads activity, textObject, imageObject and transactionId from this
 * instance later. The host activity must forward onActivityResult here for authorization to
 * complete.
 */
package com.pingan.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.pingan.common.tools.Logger;
import com.pingan.common.tools.CommonUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.weibo.sdk.android.b_2;

/**
 * <p>
 * 微博分享帮助类
 */
public final class WeiboShareHelper {
	/**
	 * 微博 API
	 */
	public static com.sina.weibo.sdk.api.g weiboApi;
	/**
	 * 微博授权帮助类
	 */
	private com.weibo.sdk.android.a.a_2 authHelper;
	/**
	 * 微博授权信息
	 */
	private b_2 authInfo;
	/**
	 * 微博 Token
	 */
	public static com.weibo.sdk.android.a_2 accessToken;

	private static WeiboShareHelper instance;

	Activity activity;
	ShareCallback callback;
	TextObject textObject;
	ImageObject imageObject;
	String transactionId = null;

	// 微博分享消息处理器
	Handler handler = new Handler(new ShareMessageHandler(this));

	private WeiboShareHelper() {

	}

	public static WeiboShareHelper getInstance() {
		if (instance == null) {
			instance = new WeiboShareHelper();
		}
		return instance;
	}

	/**
	 * 授权 Activity 结果回调钩子
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            数据
	 */
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (authHelper != null) {
			authHelper.a(requestCode, resultCode, data);
		}
	}

	/**
	 * 初始化微博分享帮助类
	 * 
	 * @param context
	 *            上下文
	 * @param appKey
	 *            微博平台 app key
	 */
	public final void init(Activity context, String appKey, String screenName,
			String profileUrl) {
		activity = context;
		authInfo = b_2.a(appKey, screenName, profileUrl);
		// Calling init again replaces the activity and the auth helper, but keeps the token,
		// callback and message fields.
		authHelper = new com.weibo.sdk.android.a.a_2(activity, authInfo);
	}

	/**
	 * 设置分享回调
	 * 
	 * @param callback
	 *            回调
	 */
	public final void setCallback(ShareCallback callback) {
		this.callback = callback;
	}

	/**
	 * 微博授权
	 */
	public final void authorize(String shareMessage) {
		// 初始化数据
		if (shareMessage == null) {
			textObject = null;
		} else {
			TextObject text = new TextObject();
			text.g = shareMessage;
			textObject = text;
		}
		// The image and transaction id are reset on every call, so only text is shared through
		// this method, and ShareMessageHandler falls back to a time-based id.
		imageObject = null;
		transactionId = null;

		Logger.log("VC", "authorize times");

		// 读取已保存的微博 Token
		Context context = activity;
		// The token is loaded before the network and install checks, so accessToken is replaced
		// even when authorize returns early; missing entries fall back to the defaults.
		com.weibo.sdk.android.a_2 savedToken = new com.weibo.sdk.android.a_2();
		SharedPreferences preferences = context.getSharedPreferences(
				"com_weibo_sdk_android", Context.MODE_APPEND);
		savedToken.c(preferences.getString("token", ""));
		savedToken.a(preferences.getLong("expiresTime", 0L));
		accessToken = savedToken;

		if (!CommonUtils.isNetworkAvailable(activity)) {
			if (callback != null) {
				callback.onNoNetwork();
			}
			return;
		}

		if (!weiboApi.b()) {
			if (callback != null) {
				callback.onNotInstalled();
			}
			return;
		}

		if (!accessToken.a()) {
			Logger.log("VC",
					"accessToken is not validate: expires_in = " + accessToken);
			// The share continues asynchronously in WeiboAuthListener, which posts MSG_SINA_SHARE
			// itself once a valid token arrives.
			authHelper.a(authListener);
			return;
		} else {
			Logger.log("VC", "accessToken is still validate: expires_in = "
					+ accessToken.d());
		}

		handler.sendEmptyMessage(ShareMessageHandler.MSG_SINA_SHARE);
	}

	private com.weibo.sdk.android.f authListener = new WeiboAuthListener(this);
}
