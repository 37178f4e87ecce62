/*
 * Shows the activity's callDialog on click; most of ProductDetailHandler's cases dismiss it again.
 */
package com.pingan.licai;

import android.view.View;

/**
 * 显示对话框监听器
 */
final class ShowProgressListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    ShowProgressListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.callDialog.show();
    }
}
