/*
 * ShareCallback for Weibo sharing from AppRecommendFriend. Every outcome, including cancel, is
 * shown as a message through the screen's loading helper, and error details from the callback are
 * shown as given.
 */
package com.pingan.licai;

import com.pingan.common.share.ShareCallback;

/**
 * 微博分享监听器
 *
 */
final class AppRecommendWeiboShareListener implements ShareCallback{

    final AppRecommendFriend friend;

    AppRecommendWeiboShareListener(AppRecommendFriend friend) {
        this.friend = friend;
    }

    @Override
    public final void onNotInstalled() {
        friend.loadingHelper.showMessage("您还没有安装新浪微博客户端", friend, false);
    }

    @Override
    public final void onException(final String detail) {
        friend.loadingHelper.showMessage(detail, friend, false);
    }

    @Override
    public final void onNoNetwork() {
        // Only this case takes its text from resources; the others use literal strings or the
        // detail passed in.
        friend.loadingHelper.showMessage(friend.getString(R.string.no_network), friend, false);
    }

    @Override
    public final void onError(final String detail) {
        friend.loadingHelper.showMessage(detail, friend, false);
    }

    @Override
    public final void onCancel() {
        friend.loadingHelper.showMessage("微博分享取消", friend, false);
    }
}
