/*
 * Checks whether the captcha image has been laid out. A positive width sends message 3 to
 * uiHandler; otherwise it sends message 2, which LoginHandlerCallback answers by checking again
 * after 300 ms.
 */
package com.pingan.licai;

final class WidthCheckRunnable implements Runnable {
    final LoginActivity activity;

    WidthCheckRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.captchaImage.getWidth() > 0) {
            activity.uiHandler.sendEmptyMessage(3);
        } else {
            activity.uiHandler.sendEmptyMessage(2);
        }
    }
}
