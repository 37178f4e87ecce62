/*
 * Handles a click on a dialog hint: cancels the activity's countdown timer if one exists,
 * dismisses the dialog, opens ProductActivity and finishes the activity reached through the
 * handler.
 */
package com.pingan.licai;

import android.content.Intent;
import android.view.View;

import com.pingan.common.view.CommonDialog;

final class GoProductHintClickListener implements View.OnClickListener {
    private final CommonDialog dialog;
    
    /**
     * Reached through the handler field, so the dialog and the activity share one handler.
     */
    final RegisterHandler handler;
    
    GoProductHintClickListener(RegisterHandler handler, CommonDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Same steps as GoProductClickListener but bound to the hint click. The timer is cancelled
        // before the activity finishes.
        if (null != handler.activity.countDownTimer)
            handler.activity.countDownTimer.cancel();
        // The dialog is dismissed before the activity finishes, so it does not outlive its window.
        dialog.dismiss();
        Intent mallIntent = new Intent(handler.activity, ProductActivity.class);
        handler.activity.startActivity(mallIntent);
        handler.activity.finish();
    }
}
