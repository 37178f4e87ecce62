/*
 * Posted by showLoading to start the overlay animation unless it is already running.
 */
package com.pingan.common.base;

final class LoadingStarter implements Runnable {
	
	final AbsBaseActivity activity;
	
	LoadingStarter(AbsBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (!activity.loadingAnimation.isRunning()) {
			activity.loadingAnimation.start();
		}
	}
	
}
