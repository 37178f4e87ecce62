/*
 * Stand-in for the WeChat Open SDK (old obfuscated libammsdk, package com.tencent.mm.sdk.openapi):
 * the SDK is not served by any registry. Members the app calls only; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

/** The WeChat API object (IWXAPI). */
public interface e {
	/** Is WeChat installed. */
	boolean b();

	/** Does the installed WeChat support the API. */
	boolean c();

	/** The API level of the installed WeChat. */
	int d();

	/** Sends a request to WeChat. */
	boolean a(j request);
}
