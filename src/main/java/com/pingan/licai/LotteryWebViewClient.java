package com.pingan.licai;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pingan.common.tools.Logger;
import com.pingan.licai.common.UserInfoCommon;

final class LotteryWebViewClient extends WebViewClient {
    final LotteryActivity activity;

    LotteryWebViewClient(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingHelper.dismissLoading();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.webView.requestFocus();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log(activity.tag, url);
        boolean flag = false;
        if (url.startsWith("native://login")) {
            // The return URL is saved on the activity before branching, so both paths can read it.
            activity.returnUrl = LotteryActivity.parseReturnUrl(url);
            if (UserInfoCommon.getInstance(activity).isLogined()) {
                activity.webView.loadUrl(activity.buildLoginUrl());
            } else {
                activity.openLogin();
            }
            flag = true;
        }
        return flag;
    }
}
