/*
 * Wraps android Log with the default tag licai; log, info, debug and print check
 * AbsInitApplication.isDebug on every call, while error always writes.
 */
package com.pingan.common.tools;

import android.util.Log;

/**
 * 日志：只在调试模式（AbsInitApplication.isDebug）下输出。
 */
public final class Logger {

	private static final String TAG = "licai";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		// String.valueOf lets a null msg print as the text null.
		if (AbsInitApplication.isDebug) Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (AbsInitApplication.isDebug) Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		log(tag, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void print(String msg) {
		debug(TAG, msg);
	}
}
