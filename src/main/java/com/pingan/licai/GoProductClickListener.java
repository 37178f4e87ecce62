/*
 * Leaves registration for the product list: it stops the SMS countdown, closes the dialog, opens
 * ProductActivity and finishes RegisterActivity.
 */
package com.pingan.licai;

import android.content.Intent;
import android.view.View;

import com.pingan.common.view.CommonDialog;

final class GoProductClickListener implements View.OnClickListener {
    private final CommonDialog dialog;

    final RegisterHandler handler;
    
    GoProductClickListener(RegisterHandler handler, CommonDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // countDownTimer stays null until RegisterHandler case 3 starts it; cancelling it stops
        // further ticks from writing to getCodeButton once the activity finishes.
        if (null != handler.activity.countDownTimer)
            handler.activity.countDownTimer.cancel();
        dialog.dismiss();
        Intent mallIntent = new Intent(handler.activity, ProductActivity.class);
        handler.activity.startActivity(mallIntent);
        handler.activity.finish();
    }
}
