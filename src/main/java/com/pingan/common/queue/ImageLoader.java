/*
 * Thin facade over BitmapCache: every lookup, load and recycle goes to one cache of at most 30
 * entries, always passing the URL, the target view, a true flag and the same disk directory, so
 * callers never choose these.
 */
package com.pingan.common.queue;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

/**
 * 图片加载：内存缓存（BitmapCache）加 SD 卡缓存目录。
 */
public final class ImageLoader {

	private static final int MAX_CACHED = 30;

	private final BitmapCache cache = new BitmapCache(MAX_CACHED);
	/**
	 * Computed once per loader from the external storage root; it ends in a slash, so file names
	 * can be appended directly.
	 */
	private final String cacheDir = Environment.getExternalStorageDirectory().getPath() + "/licai/images/";

	public Bitmap getCachedBitmap(String url, View view) {
		return cache.getCached(url, view, true, cacheDir);
	}

	public Bitmap loadBitmap(String url, View view) {
		return cache.loadBitmap(url, view, true, cacheDir);
	}

	public void recycleAll() {
		cache.recycleAll();
	}
}
