/*
 * Reaches RegisterActivity through handler.activity, so it works on the activity's current views
 * at click time.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

final class FocusInputClickListener implements View.OnClickListener {

    private final CommonDialog dialog;

    final RegisterHandler handler;
    
    FocusInputClickListener(RegisterHandler handler, CommonDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    /**
     * Used by case 16 in RegisterHandler. It restores getCodeButton, then returns the user to
     * phoneEdit.
     */
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        handler.activity.getCodeButton.setClickable(true);
        // The orange colour is read from resources at click time, which gives the button the same
        // colour that the other reset paths give it.
        handler.activity.getCodeButton.setTextColor(handler.activity.getResources().getColor(R.color.orange));
        // Because phoneEdit is null-checked, only the dialog and the button are reset when it is
        // absent; focus-in-touch-mode is needed for requestFocus to succeed on a touch screen.
        if (handler.activity.phoneEdit != null) {
            handler.activity.phoneEdit.setFocusable(true);
            handler.activity.phoneEdit.setFocusableInTouchMode(true);
            handler.activity.phoneEdit.requestFocus();
        }
    }
}
