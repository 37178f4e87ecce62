/*
 * Stand-in for the Sina Weibo share SDK (old obfuscated package com.sina.weibo.sdk.api): the SDK
 * is not served by any registry. Members the app calls only; see WeiboSDK.
 */
package com.sina.weibo.sdk.api;

public class ImageObject {
}
