package com.pingan.licai;

final class WidthCheckRunnable implements Runnable {
    final LoginActivity activity;

    WidthCheckRunnable(LoginActivity activity1) {
        activity = activity1;
    }

    @Override
    public final void run() {
        // Same width poll as DelayedWidthCheckRunnable, but started from the activity directly.
        if (activity.captchaImage.getWidth() > 0) {
            activity.handler4.sendEmptyMessage(3);
        } else {
            activity.handler4.sendEmptyMessage(2);
        }
    }
}
