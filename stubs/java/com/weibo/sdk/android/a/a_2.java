/*
 * Stand-in for the Sina Weibo OAuth SDK (old obfuscated package com.weibo.sdk.android): sign-in is
 * not rebuilt; the stand-in grants a token at once. Members the app calls only.
 */
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.f;

/** Single sign-on: the stand-in grants a token valid for one day at once. */
public class a_2 {
	public static int granted;

	public a_2(Activity activity, b_2 weibo) { }

	public void a(f listener) {
		granted++;
		Bundle values = new Bundle();
		values.putString("access_token", "local-token-" + granted);
		values.putString("expires_in", "86400");
		listener.a(values);
	}

	/** Sign-in activity results: nothing is pending with the stand-in. */
	public void a(int requestCode, int resultCode, Intent data) { }
}
