package com.pingan.licai;

final class RemoveViewRunnable2 implements Runnable {
    final ProductDetailActivity activity;

    RemoveViewRunnable2(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Skips removal when toastView has no parent, because removeView throws for a detached
        // view.
        if (null != activity.toastView.getParent())
            activity.windowManager.removeView(activity.toastView);
    }
}
