/*
 * Removes the activity's toastView from its WindowManager when run.
 */
package com.pingan.licai;

final class RemoveViewRunnable implements Runnable {
    final ProductDetailActivity activity;

    RemoveViewRunnable(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // getParent is null once the view is detached, and WindowManager.removeView throws for a
        // view that is not attached, so repeated runs do nothing.
        if (null != activity.toastView.getParent())
            activity.windowManager.removeView(activity.toastView);
    }
}
