/*
 * Stand-in for the Sina Weibo OAuth SDK (old obfuscated package com.weibo.sdk.android): sign-in is
 * not rebuilt; the stand-in grants a token at once. Members the app calls only.
 */
package com.weibo.sdk.android;

/** A Weibo API error. */
public class j extends Exception {
	public j(String message) {
		super(message);
	}
}
