/*
 * Stand-in for the Sina Weibo OAuth SDK (old obfuscated package com.weibo.sdk.android): sign-in is
 * not rebuilt; the stand-in grants a token at once. Members the app calls only.
 */
package com.weibo.sdk.android;

/** An OAuth access token with its expiry time (ms). */
public class a_2 {
	private String token = "";
	private long expiresTime;

	public a_2() { }

	/** A token that expires expiresIn seconds from now. */
	public a_2(String token, String expiresIn) {
		this.token = token;
		this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
	}

	/** Is the token set and not expired. */
	public boolean a() {
		return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
	}

	public String b() {
		return token;
	}

	public void c(String token) {
		this.token = token;
	}

	public void a(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public long d() {
		return expiresTime;
	}
}
