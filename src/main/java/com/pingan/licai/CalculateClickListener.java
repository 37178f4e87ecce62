/*
 * Checks the three calculator fields on a button tap and shows a message for the first empty one.
 * When all are filled, it hides the keyboard and then either reloads the bank rates or asks
 * resultHandler to compute.
 */
package com.pingan.licai;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

final class CalculateClickListener implements View.OnClickListener {
    final ComputerActivity activity;

    CalculateClickListener(ComputerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The values are stored exactly as read: amountInput comes from periodEdit and periodInput
        // from amountEdit. ComputerHandlerCallback later passes them to ComputerTask in that
        // order.
        activity.amountInput = activity.periodEdit.getText().toString().trim();
        activity.periodInput = activity.amountEdit.getText().toString().trim();
        // The rate text is not trimmed, so a value of only spaces passes the empty check below.
        activity.rateInput = activity.rateEdit.getText().toString();
        if (TextUtils.isEmpty(activity.periodInput)) {
            activity.loadingHelper.showMessage(activity.getString(2131361807), activity, false);
        } else if (TextUtils.isEmpty(activity.rateInput)) {
            activity.loadingHelper.showMessage(activity.getString(2131361809), activity, false);
        } else if (TextUtils.isEmpty(activity.amountInput)) {
            activity.loadingHelper.showMessage(activity.getString(2131361808), activity, false);
        } else {
            // getCurrentFocus() must return a view here, because getWindowToken() is called on its
            // result.
            activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
            if (activity.ratesNotLoaded) {
                activity.onReload();
            } else {
                // With the bank rates loaded, this posts arg1 3 to resultHandler; otherwise onReload()
                // requests them first.
                Message message = Message.obtain(activity.resultHandler);
                message.arg1 = 3;
                activity.resultHandler.sendMessage(message);
            }
        }
    }
}
