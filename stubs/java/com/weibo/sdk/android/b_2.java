/*
 * Stand-in for the Sina Weibo OAuth SDK (old obfuscated package com.weibo.sdk.android): sign-in is
 * not rebuilt; the stand-in grants a token at once. Members the app calls only.
 */
package com.weibo.sdk.android;

/** The app's Weibo registration: app key, redirect URL and scope. */
public class b_2 {
	public final String appKey;
	public final String redirectUrl;
	public final String scope;

	private b_2(String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}

	public static b_2 a(String appKey, String redirectUrl, String scope) {
		return new b_2(appKey, redirectUrl, scope);
	}
}
