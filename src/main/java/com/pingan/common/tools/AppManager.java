/*
 * Keeps one process-wide list of open activities in the order they were added; all access is
 * synchronized on the singleton, and the finish methods close pages taken from this list.
 */
package com.pingan.common.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：记录打开的页面，用于退出应用和登录、注册跳转后关闭临时页面。
 */
public final class AppManager {

	public static Class<?> currentActivityClass;

	private static final AppManager INSTANCE = new AppManager();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getInstance() {
		return INSTANCE;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public synchronized void finishAll() {
		// Loops over a copy, so a removeActivity reached during finish on the same thread (the
		// lock is reentrant) cannot disturb the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/**
	 * 关闭最近一个 source 类页面之上的所有页面（current 总会关闭，source 本身保留）。
	 */
	public synchronized void finishActivities(Class<? extends Activity> source, Activity current) {
		// Walks from the newest page down; with [A, Login, B, C] and source Login, C and B finish
		// and the loop stops at Login. If source is null or absent, every page finishes. The list
		// itself is not changed here.
		for (int i = activities.size() - 1; i >= 0 && !(source != null && source.isInstance(activities.get(i))); i--) {
			activities.get(i).finish();
		}
		current.finish();
	}
}
