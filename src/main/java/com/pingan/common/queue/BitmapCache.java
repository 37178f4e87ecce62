/*
 * Bitmap cache keyed by URL. Soft references sit in a map, and the keys sit in a bounded queue
 * ordered from least to most recently used. getCached records the requesting view, then tries
 * memory and, if asked, the disk cache; loadBitmap adds a download fallback. When the queue is
 * full, evict recycles the oldest bitmap whose url no tracked view uses as its tag. After
 * recycleAll the instance must not be used again.
 */
package com.pingan.common.queue;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.pingan.common.tools.FileNameResolver;
import com.pingan.common.tools.Logger;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public final class BitmapCache {

	private final String tag = this.getClass().getSimpleName();
	
	/**
	 * Soft references let the runtime clear bitmaps under memory pressure; getCached drops entries
	 * it finds cleared or recycled.
	 */
	private Map<String, SoftReference<Bitmap>> cache = null;
	
	private Queue<String> recentKeys = null; 
	
	/** 最大数量 */
	private int maxSize = 0;
	
	/** 监锁 */
	private final Object lock = new Object();
	
	/**
	 * Weak references to views seen by getCached; evict reads their tags to spare bitmaps still in
	 * use.
	 */
	private final ViewTracker viewTracker = new ViewTracker(this);
	
	/**
	 * 构造方法
	 * @param maxSize - 缓存最大数量
	 */
	@SuppressWarnings("unchecked")
	public BitmapCache(int maxSize) {
		this.maxSize = maxSize;
		cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(maxSize);
		// Queue capacity is maxSize, so offer fails when full, and ArrayBlockingQueue rejects a
		// maxSize below 1.
		recentKeys = new ArrayBlockingQueue<String>(this.maxSize);
	}

	/**
	 * 放置到缓存
	 */
	private synchronized void putBitmap(String key, Bitmap bitmap) {
		// 满了则回收
		if (recentKeys.size() >= maxSize && null != key && !cache.containsKey(key)) {
			// Only a key not yet in the cache can trigger eviction. Re-putting a cached key just
			// moves it to the tail as most recent.
			evict();
		}
		if (null != key) {
			if (!cache.containsKey(key)) {
				recentKeys.offer(key);
				cache.put(key, new SoftReference<Bitmap>(bitmap));
			} else {
				for (String curKey : recentKeys) {
					if (curKey.equals(key)) {
						recentKeys.remove(curKey);
						recentKeys.offer(key);
					}
				}
			}
		}
		
	}
	
	/**
	 * 回收一张未被任何视图引用的图片；若最后一轮才回收或全部仍被引用，则再强制回收队首
	 */
	private synchronized void evict() {
		// Each key gets one check: a key still used as a view's tag is re-queued at the tail, and
		// the first free key is recycled. With three keys all referenced, the loop rotates all
		// three back, remaining ends at -1, and the original oldest key is forcibly recycled
		// below.
		int size = recentKeys.size();
		int remaining;
		while (true) {
			remaining = size - 1;
			if (size <= 0) {
				break;
			}
			String err = this.recentKeys.poll();
			// 检查该图片是否仍被某个视图引用
			boolean referenced = false;
			Iterator<WeakReference<View>> iterator = this.viewTracker.views.iterator();
			while (iterator.hasNext()) {
				// Cleared weak references are skipped but left in the list.
				View view = iterator.next().get();
				if (view == null) {
					continue;
				}
				String viewTag = (String) view.getTag();
				if (TextUtils.equals(viewTag, err)) {
					Logger.debug(this.viewTracker.owner.tag, err + " reference to a view who's tag is " + viewTag);
					referenced = true;
					break;
				}
			}
			if (referenced) {
				this.recentKeys.offer(err);
				size = remaining;
				continue;
			}
			Logger.debug(tag, "recycle a bitmap who's url is " + err);
			// The map entry may already be gone, and isRecycled prevents recycling a bitmap twice.
			SoftReference<Bitmap> reference = cache.remove(err);
			if (reference != null) {
				Bitmap bitmap = reference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			break;
		}
		if (remaining <= 0) {
			String err = this.recentKeys.poll();
			Logger.debug(this.tag, "some thing was wrong, recycle a bitmap who's url is " + err);
			SoftReference<Bitmap> reference = cache.remove(err);
			if (reference != null) {
				Bitmap bitmap = reference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * 加载图片
	 */
	public final Bitmap loadBitmap(String url, View view, boolean cached, String cachedDir) {
	    // getCached runs first even when a download follows, because it also registers the view.
	    Bitmap bitmap = getCached(url, view, cached, cachedDir);
		
		if (bitmap == null) { // 缓存中没有读取到图片
			bitmap = BitmapLoader.downloadBitmap(url);
			if (bitmap != null) {
				// 缓存到手机中指定目录
				if (cached) BitmapLoader.saveBitmap(FileNameResolver.getInstance().getFileName(url), bitmap, cachedDir);
				// A bitmap for a view still tagged with this url is cached even if that forces an
				// eviction. Any other bitmap is cached only while there is free room, so it never
				// pushes out existing entries.
				if (null != view && url.equals(view.getTag())) { // 使得该bitmap置于首位
					putBitmap(url, bitmap);
				} else { // 同步加入缓存
					synchronized (lock) {
						if (recentKeys.size() < maxSize) { // 未满则直接加入
							putBitmap(url, bitmap);
						}
					}
				}
			}
		}
		
		return bitmap;
	}
	
	public final synchronized void recycleAll() {
		for (String key : cache.keySet()) {
			SoftReference<Bitmap> reference = cache.get(key);
			if (reference != null) {
				Bitmap bitmap = reference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		cache.clear();
		recentKeys.clear();
		cache = null;
		recentKeys = null;
		viewTracker.views.clear();
		System.gc();
		try {
			Thread.sleep(50L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Views are compared by identity, so each one is added to the tracker at most once.
	 */
	public final Bitmap getCached(String url, View view, boolean cached, String cachedDir) {
		// 记录尚未跟踪的视图
		boolean tracked = false;
		Iterator<WeakReference<View>> iterator = this.viewTracker.views.iterator();
		while (iterator.hasNext()) {
			View trackedView = iterator.next().get();
			if (trackedView != null && trackedView == view) {
				tracked = true;
				break;
			}
		}
		if (!tracked) {
			this.viewTracker.views.add(new WeakReference<View>(view));
		}
		// 从内存中读取图片
		SoftReference<Bitmap> sf = cache.get(url);
		Bitmap bitmap = null;
		if (null != sf) { // 从缓存中读取
			bitmap = sf.get();
			// A cleared or recycled bitmap is purged from both the map and the queue, so the disk
			// path can reload it.
			if (bitmap == null || bitmap.isRecycled()) {
				cache.remove(url);
				recentKeys.remove(url);
			} else { // 使得该bitmap置于首位
				putBitmap(url, bitmap);
				return bitmap;
			}
		}
		// 从手机指定目录下读取图片
		if (cached) {
			bitmap = BitmapLoader.loadBitmapFromCache(FileNameResolver.getInstance().getFileName(url), cachedDir);
			if (bitmap != null) {
				// Disk hits are put back into memory, so the next call is served from the map.
				putBitmap(url, bitmap);
				return bitmap;
			}
		}
		return null;
	}

}
