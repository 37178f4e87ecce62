/*
 * Static helpers: a connectivity check, reading a whole stream into bytes or UTF-8 text, and
 * building a sign source string from parameters sorted by key.
 */
package com.pingan.common.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.TreeMap;

public final class CommonUtils {

	/** 当前是否有可用网络。 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 读完整个流（UTF-8）。 */
	public static String readStream(InputStream in) throws IOException {
		return new String(readBytes(in), "UTF-8");
	}

	/** 读完整个流并关闭它。 */
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Closes the caller's stream after the last read, so the caller must not reuse it.
		in.close();
		return out.toByteArray();
	}

	/** 签名原串：按键升序拼成 k1=v1&k2=v2。 */
	public static String buildSignSource(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap copy sorts keys in natural String order, e.g. {b=2, a=1} gives a=1&b=2. A
		// null key throws, a null value is written as the text null, and nothing is URL-escaped.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return sb.toString();
	}
}
