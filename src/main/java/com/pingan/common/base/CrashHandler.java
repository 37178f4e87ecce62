/*
 * Uncaught-exception handler that logs the throwable under the activity's tag, then exits the app
 * through exitApp.
 */
package com.pingan.common.base;

import android.util.Log;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	final AbsBaseActivity activity;
	
	CrashHandler(AbsBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void uncaughtException(Thread thread, final Throwable ex) {
		Log.e(activity.tag, "", ex);
		activity.exitApp();
	}

}
