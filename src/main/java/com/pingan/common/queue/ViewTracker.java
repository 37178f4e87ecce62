/*
 * Pairs its BitmapCache with weak view references, so views are not kept alive; the copy-on-write
 * list lets one thread iterate while another adds.
 */
package com.pingan.common.queue;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 记录显示缓存图片的视图（UI 线程与加载线程共用）。
 */
final class ViewTracker {

	final BitmapCache owner;
	final List<WeakReference<View>> views = new CopyOnWriteArrayList<WeakReference<View>>();

	ViewTracker(BitmapCache owner) {
		this.owner = owner;
	}
}
