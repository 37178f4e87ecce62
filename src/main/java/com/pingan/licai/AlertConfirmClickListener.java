/*
 * Closes the alert dialog and confirms the pending JavaScript alert, so the page script waiting on
 * the alert can continue. LotteryWebChromeClient builds one of these for each alert.
 */
package com.pingan.licai;

import android.view.View;
import android.webkit.JsResult;

import com.pingan.common.view.CommonDialog;

final class AlertConfirmClickListener implements View.OnClickListener {
    final LotteryWebChromeClient webChromeClient;
    private final CommonDialog dialog;
    private final JsResult result;

    AlertConfirmClickListener(LotteryWebChromeClient webchromeclient, CommonDialog commondialog, JsResult jsresult) {
        webChromeClient = webchromeclient;
        dialog = commondialog;
        result = jsresult;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        result.confirm();
    }
}
