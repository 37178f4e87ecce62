/*
 * Closes the calculator screen on click; calling overridePendingTransition(0, 0) right after
 * finish() turns off the exit animation.
 */
package com.pingan.licai;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final ComputerActivity activity;

    CloseClickListener(ComputerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
