/*
 * Holds the dialog and the handler that reaches the activity; a click closes the dialog and lets
 * the user tap getCodeButton again.
 */
package com.pingan.licai;

import android.view.View;

import com.pingan.common.view.CommonDialog;

final class NoNetworkResetClickListener implements View.OnClickListener {
    private final CommonDialog dialog;

    final RegisterHandler handler;
    
    NoNetworkResetClickListener(RegisterHandler handler, CommonDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    /**
     * Used for the no-network dialog. It re-enables getCodeButton in orange without resetting its
     * text.
     */
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        handler.activity.getCodeButton.setClickable(true);
        // The color comes from R.color.orange through the activity's resources.
        handler.activity.getCodeButton.setTextColor(handler.activity.getResources().getColor(R.color.orange));
    }
}
