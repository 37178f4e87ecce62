package com.pingan.common.tools;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址：按键读取 assets/server.properties，第一次读取后缓存。
 */
public final class UrlConfig {

	/**
	 * Filled lazily on the first call, under the class lock.
	 */
	private static Properties urls;

	public static synchronized String getUrl(Context context, String key) {
		if (urls == null) {
			Properties loaded = new Properties();
			try {
				InputStream in = context.getAssets().open("server.properties");
				try {
					loaded.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				Logger.error("server.properties: " + e);
			}
			// Stored even when loading failed, so the file is not read again and every key then
			// returns null.
			urls = loaded;
		}
		return urls.getProperty(key);
	}
}
