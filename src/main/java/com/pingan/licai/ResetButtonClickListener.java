/*
 * Confirm handler for RegisterHandler case 2: it closes the dialog and makes getCodeButton
 * tappable and orange again.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

final class ResetButtonClickListener implements View.OnClickListener {
    private final CommonDialog dialog;

    final RegisterHandler handler;

    ResetButtonClickListener(RegisterHandler handler, CommonDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Unlike FocusInputClickListener, it leaves focus where it is and does not change the
        // button's text.
        dialog.dismiss();
        handler.activity.getCodeButton.setClickable(true);
        handler.activity.getCodeButton.setTextColor(handler.activity.getResources().getColor(R.color.orange));
    }
}
