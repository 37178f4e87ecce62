/*
 * Confirm-button handler for a MyFocusActivity dialog. The items it acts on are the ones
 * MyFocusItemClickListener collects while the list is in editing mode.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

final class ConfirmDeleteClickListener implements View.OnClickListener {
    final MyFocusActivity activity;
    private final CommonDialog dialog;

    ConfirmDeleteClickListener(MyFocusActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Deletes whatever was collected in pickedProducts once the dialog has closed.
        activity.deleteProducts(activity.pickedProducts);
    }
}
