/*
 * Moves from the splash screen to the product screen and finishes the splash so it leaves the back
 * stack.
 */
package com.pingan.licai;

import android.content.Intent;

/**
 * 欢迎界面到产品界面导航
 *
 */
final class SplashNavigateRunnable implements Runnable {

    final SplashActivity activity;

    SplashNavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Nothing happens if the splash is already finishing, for example after the user left it.
        if (!activity.isFinishing()) {
            Intent intent = new Intent(activity, ProductActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
