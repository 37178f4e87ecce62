/*
 * Click handler that only dismisses the dialog it was built with and leaves MoreActivity's state
 * untouched.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

final class DismissClickListener implements View.OnClickListener {
    final MoreActivity activity;
    private final CommonDialog dialog;

    DismissClickListener(MoreActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
