/*
 * Stand-in for the WeChat Open SDK (old obfuscated libammsdk, package com.tencent.mm.sdk.openapi):
 * the SDK is not served by any registry. Members the app calls only; see WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the local WeChat stand-in: WeChat counts as installed and new enough (a test may change
 * that), and every sent request is kept in {@link #sent} instead of reaching WeChat.
 */
public final class WXAPIFactory {

	public static final List<j> sent = new ArrayList<j>();
	public static boolean installed = true;
	public static int apiLevel = 0x21020001;

	public static e createWXAPI(Context context, String appId) {
		return new e() {
			@Override
			public boolean b() {
				return installed;
			}

			@Override
			public boolean c() {
				return apiLevel > 0;
			}

			@Override
			public int d() {
				return apiLevel;
			}

			@Override
			public boolean a(j request) {
				// Only recorded; the WeChat SDK would launch WeChat with the request.
				sent.add(request);
				return true;
			}
		};
	}
}
