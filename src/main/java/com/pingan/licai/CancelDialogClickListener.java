/*
 * Click handler for a ProductDetailActivity dialog that only dismisses the CommonDialog passed in
 * when it was built.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

/**
 * 取消弹出式对话框监听器
 */
final class CancelDialogClickListener implements View.OnClickListener {

    /**
     * The dialog this listener closes, fixed for the listener's lifetime.
     */
    private final CommonDialog dialog;

    final ProductDetailActivity activity;
    
    CancelDialogClickListener(ProductDetailActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
