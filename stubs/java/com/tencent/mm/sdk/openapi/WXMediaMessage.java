/*
 * Stand-in for the WeChat Open SDK (old obfuscated libammsdk, package com.tencent.mm.sdk.openapi):
 * the SDK is not served by any registry. Members the app calls only; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public WXTextObject mediaObject;
	public String description;
}
