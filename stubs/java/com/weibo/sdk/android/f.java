/*
 * Stand-in for the Sina Weibo OAuth SDK (old obfuscated package com.weibo.sdk.android): sign-in is
 * not rebuilt; the stand-in grants a token at once. Members the app calls only.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

/** Receives the outcome of a sign-in. */
public interface f {
	/** cancelled */
	void a();

	/** signed in: access_token and expires_in (seconds) */
	void a(Bundle values);

	void a(i error);

	void a(j exception);
}
