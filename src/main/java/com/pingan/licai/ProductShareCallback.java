/*
 * Turns each share outcome reported through ShareCallback into a message shown by the activity's
 * loadingHelper; no callback here changes any activity field.
 */
package com.pingan.licai;

import com.pingan.common.share.ShareCallback;

final class ProductShareCallback implements ShareCallback {

    final ProductDetailActivity activity;
    
    ProductShareCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onNotInstalled() {
        // Every callback passes false as the last showMessage argument.
        activity.loadingHelper.showMessage("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u65b0\u6d6a\u5fae\u535a\u5ba2\u6237\u7aef", activity, false);
    }

    @Override
    public final void onException(String msg) {
        // onException and onError show the text they receive unchanged, while the other callbacks
        // use fixed text or the no-network string resource.
        activity.loadingHelper.showMessage(msg, activity, false);
    }

    @Override
    public final void onNoNetwork() {
        activity.loadingHelper.showMessage(activity.getString(R.string.string_hint_no_network), activity, false);
    }

    @Override
    public final void onError(String msg) {
        activity.loadingHelper.showMessage(msg, activity, false);
    }

    @Override
    public final void onCancel() {
        activity.loadingHelper.showMessage("\u5fae\u535a\u5206\u4eab\u53d6\u6d88", activity, false);
    }
}
