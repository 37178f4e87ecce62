/*
 * Checks whether RegisterActivity's backImage has been laid out and reports back on uiHandler:
 * arg1 is 19 when its width is above 0 and 18 otherwise, and RegisterHandler's case 18 posts this
 * runnable again after 300 ms.
 */
package com.pingan.licai;

import android.os.Message;

final class ShowPopupRunnable implements Runnable {

    final RegisterHandler handler;

    ShowPopupRunnable(RegisterHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        Message message = new Message();
        if (handler.activity.backImage.getWidth() > 0) {
            message.arg1 = 19;
        } else 
            message.arg1 = 18;
        handler.activity.uiHandler.sendMessage(message);
    }
}
