/*
 * Stand-in for the Sina Weibo share SDK (old obfuscated package com.sina.weibo.sdk.api): the SDK
 * is not served by any registry. Members the app calls only; see WeiboSDK.
 */
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

/** The Weibo share API object. */
public interface g {
	/** Is the Weibo client installed. */
	boolean b();

	/** Sends a share request. */
	boolean a(Activity activity, n request);

	/** Hands the Weibo client's reply in the intent to the handler. */
	boolean a(Intent intent, j handler);
}
