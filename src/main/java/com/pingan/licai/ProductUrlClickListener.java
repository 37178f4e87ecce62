/*
 * Closes the ProductActivity dialog and opens activity.versionUrl with an ACTION_VIEW intent.
 */
package com.pingan.licai;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pingan.common.view.CommonDialog;

/**
 * 产品相关跳转链接点击
 */
final class ProductUrlClickListener implements View.OnClickListener {
    private final CommonDialog dialog;

    final ProductActivity activity;

    ProductUrlClickListener(ProductActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (activity.versionUrl.contains("http://")) {
            intent.setData(Uri.parse(activity.versionUrl));
            activity.startActivity(intent);
        }
    }
}
