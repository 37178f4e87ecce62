/*
 * Stand-in for the WeChat Open SDK (old obfuscated libammsdk, package com.tencent.mm.sdk.openapi):
 * the SDK is not served by any registry. Members the app calls only; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

/** A send-message request (SendMessageToWX.Req). */
public class j {
	/** transaction */
	public String a;
	/** message */
	public WXMediaMessage b;
	/** scene: 0 chat, 1 moments */
	public int c_2;
}
