/*
 * Click handler that only dismisses the dialog it was built with; onClick never uses the activity
 * reference.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

/**
 * 点击取消对话框
 */
final class MapDialogDismissClickListener implements View.OnClickListener {

    final MyMapActivity activity;
    private final CommonDialog dialog;

    MapDialogDismissClickListener(MyMapActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;

    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
