/*
 * Acts on ProductDetailActivity messages by msg.what. Most cases first close callDialog, which
 * ShowProgressListener shows, and then show a message, open the share dialog, or start weibo
 * authorization with the share text carried in msg.obj. Codes 10006 and 10007 only show a fixed
 * message and leave callDialog as it is.
 */
package com.pingan.licai;

import android.os.Handler;
import android.os.Message;

import com.pingan.common.share.ShareHelper;
import com.pingan.common.share.WeiboShareHelper;
import com.pingan.common.tools.Logger;
import com.pingan.licai.share.ShareConstant;

final class ProductDetailHandler implements Handler.Callback {
    final ProductDetailActivity activity;

    ProductDetailHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * 处理分享及关注失败相关的消息。
     */
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.callDialog.dismiss();
                activity.loadingHelper.showMessage(activity.getString(R.string.string_hint_no_network),
                        activity, false);
                break;
            case ShareConstant.REQUEST_WEIXIN_SENDMSG:
                activity.callDialog.dismiss();
                // ShareItemClickListener sets refreshPending just before it sends this code, so
                // the flag decides the last argument passed to showShareDialog.
                if (activity.refreshPending)
                    ShareHelper.getInstance().showShareDialog(activity, (String) msg.obj, true);
                else
                    ShareHelper.getInstance().showShareDialog(activity, (String) msg.obj, false);
                break;
            case ShareConstant.REQUEST_WEIBO_SENDMSG:
                activity.callDialog.dismiss();
                Logger.log("\u5217\u8868\u76f4\u63a5\u8df3\u5fae\u535a\u5206\u4eab....");
                WeiboShareHelper.getInstance().authorize((String) msg.obj);
                break;
            case 10006:
                activity.loadingHelper.showMessage("\u6dfb\u52a0\u5173\u6ce8\u5931\u8d25", activity, false);
                break;
            case 10007:
                activity.loadingHelper.showMessage("\u53d6\u6d88\u5173\u6ce8\u5931\u8d25", activity, false);
                break;
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
