/*
 * Posts a Message to the activity's uiHandler whose arg1 reports whether backImage has been laid
 * out: 19 when its width is positive, otherwise 18.
 */
package com.pingan.licai;

import android.os.Message;

final class InitialShowPopupRunnable implements Runnable {

    final RegisterActivity activity;

    InitialShowPopupRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * Same width check as ShowPopupRunnable but reads the activity directly: 18 retries, 19 shows
     * the popup.
     */
    @Override
    public final void run() {
        // A plain new Message: what stays 0, so only arg1 carries the result.
        Message message = new Message();
        if (activity.backImage.getWidth() > 0)
            message.arg1 = 19;
        else
            message.arg1 = 18;
        activity.uiHandler.sendMessage(message);
    }
}
