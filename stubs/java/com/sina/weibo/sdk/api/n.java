/*
 * Stand-in for the Sina Weibo share SDK (old obfuscated package com.sina.weibo.sdk.api): the SDK
 * is not served by any registry. Members the app calls only; see WeiboSDK.
 */
package com.sina.weibo.sdk.api;

/** A multi-message share request. */
public class n {
	/** transaction */
	public String a;
	/** the message */
	public u b;
}
