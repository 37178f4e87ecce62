/*
 * Stand-in for the Sina Weibo share SDK (old obfuscated package com.sina.weibo.sdk.api): the SDK
 * is not served by any registry. Members the app calls only; see WeiboSDK.
 */
package com.sina.weibo.sdk.api;

/** The reply of a share: b is the code (0 success, 1 cancel, 2 failure), c the message. */
public class e {
	public int b;
	public String c;
}
