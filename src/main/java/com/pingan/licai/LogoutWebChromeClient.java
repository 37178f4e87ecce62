/*
 * Chrome client for the logout WebView that broadcasts LOG_OUT_SUCCESS when load progress reaches
 * 100; BaseNaviUserReceiver reacts by resetting the navigation screen.
 */
package com.pingan.licai;

import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * @ClassName: LogoutWebChromeClient
 * @Description: WebChromeClient实现
 */
final class LogoutWebChromeClient extends WebChromeClient {
    final LogoutClickListener owner;

    LogoutWebChromeClient(final LogoutClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Only the exact value 100 triggers it, and each report of 100 sends one broadcast.
        if (newProgress == 100) {
            Intent intent = new Intent("com.pingan.licai.action.LOG_OUT_SUCCESS");
            owner.activity.sendBroadcast(intent);
        }
    }
}
