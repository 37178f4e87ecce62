/*
 * Click handler for ProductActivity that dismisses the CommonDialog given at construction and does
 * nothing else.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

/**
 * 关闭弹出式对话框监听器
 */
final class DismissDialogListener implements View.OnClickListener {
    /**
     * Held privately, so each listener closes only the dialog it was built for.
     */
    private final CommonDialog dialog;
    
    final ProductActivity activity;

    DismissDialogListener(ProductActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
