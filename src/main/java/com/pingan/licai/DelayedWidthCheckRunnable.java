/*
 * Posted with a delay by LoginHandlerCallback. It sends message 3 to uiHandler once the captcha
 * image has a width; otherwise it sends message 2, which schedules another check.
 */
package com.pingan.licai;

final class DelayedWidthCheckRunnable implements Runnable {
	final LoginHandlerCallback handler;

	DelayedWidthCheckRunnable(LoginHandlerCallback handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		if (handler.activity.captchaImage.getWidth() > 0)
			handler.activity.uiHandler.sendEmptyMessage(3);
		else
			handler.activity.uiHandler.sendEmptyMessage(2);
	}
}
