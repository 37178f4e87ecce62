/*
 * Stand-in for the Sina Weibo share SDK (old obfuscated package com.sina.weibo.sdk.api): the SDK
 * is not served by any registry. Members the app calls only; see WeiboSDK.
 */
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the local Weibo stand-in: the client counts as installed (a test may change that);
 * a share is kept in {@link #sent} and answered as a success by starting the reply activity the
 * app declares, as the Weibo client does.
 */
public final class WeiboSDK {

	public static final String ACTION_REPLY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
	public static final List<n> sent = new ArrayList<n>();
	public static boolean installed = true;

	public static g createWeiboAPI(final android.content.Context context, String appKey) {
		return new g() {
			@Override
			public boolean b() {
				// A fixed flag instead of a check for the installed Weibo client, as the SDK
				// makes.
				return installed;
			}

			@Override
			public boolean a(Activity activity, n request) {
				sent.add(request);
				Intent reply = new Intent(ACTION_REPLY).setPackage(activity.getPackageName());
				reply.putExtra("_weibo_resp_errcode", 0);
				activity.startActivity(reply);
				return true;
			}

			@Override
			public boolean a(Intent intent, j handler) {
				if (!intent.hasExtra("_weibo_resp_errcode")) {
					return false;
				}
				e response = new e();
				response.b = intent.getIntExtra("_weibo_resp_errcode", 2);
				response.c = intent.getStringExtra("_weibo_resp_errstr");
				handler.a(response);
				return true;
			}
		};
	}
}
