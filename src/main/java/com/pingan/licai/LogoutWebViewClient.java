/*
 * WebView client for logout whose URL override defers to WebViewClient, whose default returns
 * false, so redirects load inside the same WebView.
 */
package com.pingan.licai;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 注销webview 客户端实现
 *
 */
final class LogoutWebViewClient extends WebViewClient {

    final LogoutClickListener owner;

    LogoutWebViewClient(final LogoutClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return super.shouldOverrideUrlLoading(view, url);
    }

}
