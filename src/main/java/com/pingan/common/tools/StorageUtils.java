/*
 * Both methods report whether external storage is mounted read-write; hasSdCard only delegates.
 */
package com.pingan.common.tools;

import android.os.Environment;

public final class StorageUtils {

	public static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean hasSdCard() {
		return isExternalStorageAvailable();
	}
}
