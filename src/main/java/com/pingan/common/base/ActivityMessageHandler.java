/*
 * Dispatches the activity's handler messages by msg.arg1, and ignores all of them once the
 * activity is destroyed.
 */
package com.pingan.common.base;

import android.os.Handler;
import android.os.Message;

final class ActivityMessageHandler implements Handler.Callback {

	final AbsBaseActivity activity;

	ActivityMessageHandler(AbsBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// Every branch returns false, so the Handler's own handleMessage still runs afterwards.
		if (activity.destroyed) return false;
		if (msg.arg1 == activity.MSG_CREATE) {
			// For example, arg1 = 1 with arg2 = 5 runs onLoadData with loadingType 5, then resets
			// it.
			activity.loadingType = msg.arg2;
			activity.prepareLoad();
			activity.onLoadData();
			activity.loadingType = Integer.MIN_VALUE;
		} else if (msg.arg1 == activity.MSG_REFRESH) {
			activity.loadingType = msg.arg2;
			activity.prepareLoad();
			activity.reload();
			activity.loadingType = Integer.MIN_VALUE;
		} else if (msg.arg1 == activity.MSG_UPDATE) {
			activity.onRefreshDone();
		}
		return false;
	}

}
