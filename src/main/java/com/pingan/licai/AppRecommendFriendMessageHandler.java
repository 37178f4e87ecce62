/*
 * Handler callback for the share screen AppRecommendFriend. Message 0 shows the error string. The
 * WeChat request code dismisses the loading view and opens the share dialog. The Weibo request
 * code dismisses it and starts Weibo authorization with the product's share content.
 */
package com.pingan.licai;

import android.os.Handler;
import android.os.Message;

import com.pingan.common.share.ShareHelper;
import com.pingan.common.share.WeiboShareHelper;
import com.pingan.licai.share.ShareConstant;

/**
 * 处理器：分享等操作
 *
 */
final class AppRecommendFriendMessageHandler implements Handler.Callback{

    final AppRecommendFriend friend;

    AppRecommendFriendMessageHandler(AppRecommendFriend friend) {
        super();
        this.friend = friend;
    }

    @Override
    public final boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                friend.loadingHelper.showMessage(friend.getString(R.string.error_message), friend, false);
                break;
            case ShareConstant.REQUEST_WEIXIN_SENDMSG:
                friend.loadingHelper.dismissLoading();
                // isSharingToFriend only selects the last argument passed to showShareDialog; the
                // shared content is the same in both branches.
                if (friend.isSharingToFriend) {
                    ShareHelper.getInstance().showShareDialog(friend, friend.shareProduct.content, true);
                } else {
                    ShareHelper.getInstance().showShareDialog(friend, friend.shareProduct.content, false);
                }
                break;
            case ShareConstant.REQUEST_WEIBO_SENDMSG:
                friend.loadingHelper.dismissLoading();
                WeiboShareHelper.getInstance().authorize(friend.shareProduct.content);
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
