/*
 * Turns a tap in ProductDetailActivity's share list into a message on uiHandler that carries the
 * share text. A lazily built table maps each ShareItem ordinal to a case number from 1 to 3, and
 * that case picks the message code and the refreshPending flag, which ProductDetailHandler reads
 * later.
 */
package com.pingan.licai;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.common.tools.Logger;
import com.pingan.licai.share.ShareItem;
import com.pingan.licai.share.ShareConstant;

/**
 * 分享列表项点击处理器
 */
final class ShareItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Cached table from ShareItem ordinal to case number; it is null until getShareOrdinalMap
     * first runs.
     */
    private static int[] ordinalMap = null;
    private static int[] getShareOrdinalMap() {
        int[] shareOrdinalMap = ordinalMap;
        if (shareOrdinalMap != null)
            return shareOrdinalMap;

        // Entries left unset stay 0, which matches no case, so any other ShareItem is ignored.
        shareOrdinalMap = new int[ShareItem.values().length];
        try {
            // Each lookup is guarded, so a ShareItem constant missing at run time leaves its entry
            // at 0 instead of breaking the whole table.
            shareOrdinalMap[ShareItem.SHARE_TO_PENGYOUQUAN.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            shareOrdinalMap[ShareItem.SHARE_TO_WEIBO.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            shareOrdinalMap[ShareItem.SHARE_TO_WEIXIN_FRIENDS.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}

        ordinalMap = shareOrdinalMap;
        return shareOrdinalMap;
    }

    final ProductDetailActivity activity;

    ShareItemClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The text joins fixed wording with the product's rate followed by "%", the product name
        // and the app name.
        String shareContent = "\u53d1\u73b0\u4e00\u4e2a\u4e0d\u9519\u7684\u7406\u8d22\u4ea7\u54c1\uff0c\u63a8\u8350\u7ed9\u5927\u5bb6\uff0c\u9884\u671f\u5e74\u5316\u6536\u76ca\uff1a" + activity.productBean.rate + "%, " +
                activity.productBean.name + ", \u5206\u4eab\u81ea " + activity.getString(R.string.app_name);
        ShareItem share = ShareItem.fromIndex(position);
        // fromIndex can return null, and in that case nothing is sent.
        if (share != null) {
            Message message = new Message();
            message.obj = shareContent;
            switch (getShareOrdinalMap()[share.ordinal()]) {
                case 1:
                    Logger.log("\u5df2\u6388\u6743==\u5bf9\u8c61");
                    message.what = ShareConstant.REQUEST_WEIBO_SENDMSG;
                    activity.uiHandler.sendMessage(message);
                    break;
                case 2:
                    // The two WeChat cases send the same code and differ only in refreshPending,
                    // which ProductDetailHandler passes to showShareDialog: true here, false in
                    // case 3.
                    activity.refreshPending = true;
                    message.what = ShareConstant.REQUEST_WEIXIN_SENDMSG;
                    activity.uiHandler.sendMessage(message);
                    break;
                case 3:
                    activity.refreshPending = false;
                    message.what = ShareConstant.REQUEST_WEIXIN_SENDMSG;
                    activity.uiHandler.sendMessage(message);
                    break;
            }
        }
    }
}
