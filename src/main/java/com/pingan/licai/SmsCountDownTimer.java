/*
 * Runs the SMS resend countdown on getCodeButton, started by RegisterHandler case 3.
 */
package com.pingan.licai;

import android.os.CountDownTimer;

final class SmsCountDownTimer extends CountDownTimer {

    final RegisterHandler handler;

    SmsCountDownTimer(RegisterHandler handler) {
        // 60000 ms in total, with a tick every 1000 ms.
        super(60000L, 1000L);
        this.handler = handler;
    }

    @Override
    public final void onFinish() {
        // 如果计时结束
        handler.activity.getCodeButton.setClickable(true);
        // When time runs out, the button becomes tappable again and gets back its normal label and
        // orange colour.
        handler.activity.getCodeButton.setText(R.string.string_get_validation_code);
        handler.activity.getCodeButton.setTextColor(handler.activity.getResources().getColor(R.color.orange));
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 59400 ms left shows as 59.
        handler.activity.getCodeButton.setText("\u5012\u8ba1\u65f6" + millisUntilFinished / 1000L + "s");
    }
}
