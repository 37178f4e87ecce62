/*
 * ShareDialogCallback for WeChat sharing. Each failure it reports becomes a message shown by the
 * friend screen's loading helper; the class has no success handler.
 */
package com.pingan.licai;

import com.pingan.common.share.ShareDialogCallback;

/**
 * 微信分享监听器
 *
 */
final class AppRecommendWeixinShareListener implements ShareDialogCallback{

    final AppRecommendFriend friend;

    AppRecommendWeixinShareListener(AppRecommendFriend friend) {
        this.friend = friend;
    }

    @Override
    public final void onWeChatNotInstalled() {
        friend.loadingHelper.showMessage("您还没有安装微信客户端", friend, false);
    }

    @Override
    public final void onWeChatNotRegistered() {
        friend.loadingHelper.showMessage("暂不支持分享到朋友圈", friend, false);
    }

    @Override
    public final void onTimelineUnsupported() {
        // For this case the message asks the user to install a newer WeChat.
        friend.loadingHelper.showMessage("您安装的微信版本太低，请安装新版本", friend, false);
    }

    @Override
    public final void onNoNetwork() {
        friend.loadingHelper.showMessage(friend.getString(R.string.no_network), friend, false);
    }
}
