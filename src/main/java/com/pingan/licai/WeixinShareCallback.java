/*
 * Reports WeChat share problems from ShareDialogCallback to the user through loadingHelper, one
 * message per case, with false as the last argument of every call.
 */
package com.pingan.licai;

import com.pingan.common.share.ShareDialogCallback;

final class WeixinShareCallback implements ShareDialogCallback {
    final ProductDetailActivity activity;

    WeixinShareCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWeChatNotInstalled() {
        // Fixed text is shown as given, and no callback here changes any activity field.
        activity.loadingHelper.showMessage("\u60a8\u8fd8\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef", activity, false);
    }

    @Override
    public final void onWeChatNotRegistered() {
        activity.loadingHelper.showMessage("\u6682\u4e0d\u652f\u6301\u5206\u4eab\u5230\u670b\u53cb\u5708", activity, false);
    }

    @Override
    public final void onTimelineUnsupported() {
        activity.loadingHelper.showMessage("\u60a8\u5b89\u88c5\u7684\u5fae\u4fe1\u7248\u672c\u592a\u4f4e\uff0c\u8bf7\u5b89\u88c5\u65b0\u7248\u672c",
                activity, false);
    }

    @Override
    public final void onNoNetwork() {
        // Uses the same no-network string resource as ProductDetailHandler and
        // ProductShareCallback.
        activity.loadingHelper.showMessage(activity.getString(R.string.string_hint_no_network), activity, false);
    }
}
