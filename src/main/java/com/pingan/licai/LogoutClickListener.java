/*
 * Logs out by loading a logout page in a new WebView that is not added to any layout here. The
 * address comes from UrlConfig when the Constants flag is set and is fixed otherwise. The loading
 * indicator is then shown, and the two attached clients announce logout once the page completes.
 */
package com.pingan.licai;

import android.view.View;
import android.webkit.WebView;

import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.common.Constants;

/**
 * 注销点击监听器
 *
 */
final class LogoutClickListener implements View.OnClickListener {

    final BaseNaviActivity activity;

    LogoutClickListener(BaseNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        WebView webView = new WebView(activity);
        if (Constants.useWanlitongLottery) {
            webView.loadUrl(UrlConfig.getUrl(activity.getApplicationContext(), "caipiaoLogout"));
        } else {
            webView.loadUrl("http://lottery.example/user/passport/logout");
        }
        activity.loadingHelper.showLoading();
        webView.setWebViewClient(new LogoutWebViewClient(this));
        webView.setWebChromeClient(new LogoutWebChromeClient(this));
    }
}
