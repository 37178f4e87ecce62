/*
 * Chrome client for the lottery WebView. It shows JavaScript alerts in the app's CommonDialog and
 * ties the activity's loading indicator to page progress.
 */
package com.pingan.licai;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pingan.common.view.CommonDialog;

final class LotteryWebChromeClient extends WebChromeClient {
    final LotteryActivity activity;

    LotteryWebChromeClient(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(
            WebView view, String url, String message, JsResult result) {
        CommonDialog dialog = new CommonDialog(activity, 2130903074, 2131427340, false);
        dialog.setConfirmText("\u786e\u5b9a");
        dialog.setMessageText(message);
        dialog.setConfirmListener(new AlertConfirmClickListener(this, dialog, result));
        dialog.show();
        // Returning true tells the WebView the alert is handled here; the page stays blocked until
        // AlertConfirmClickListener confirms the result.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Every progress value below 100 calls showLoading again, so showLoading must cope with
        // repeated calls.
        if (newProgress < 100) {
            activity.loadingHelper.showLoading();
        } else if (newProgress == 100) {
            activity.loadingHelper.dismissLoading();
        }
    }
}
