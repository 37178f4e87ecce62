/*
 * Acts on calculator messages by arg1, and every task it starts gets lowerBound and upperBound. On
 * 0x02 it dismisses the loading view, runs only CalculatorTask mode 0 and warns that the
 * fixed-deposit figures must be recalculated after a network problem. On 0x03 it dismisses the
 * loading view and runs modes 0 and 1.
 */
package com.pingan.licai;

import android.os.Handler;
import android.os.Message;

final class CalculatorHandlerCallback implements android.os.Handler.Callback {

    final CalculatorActivity activity;

    CalculatorHandlerCallback(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.arg1) {
            case 0x02:
                // 定期利率数据加载异常
                activity.loadingHelper.dismissLoading();
                (new CalculatorTask(activity, 0)).execute(activity.lowerBound, activity.upperBound);
                activity.loadingHelper.showMessage("由于网络问题，同期定存数据需重新计算", activity, false);
                break;
            case 0x03:
                activity.loadingHelper.dismissLoading();
                (new CalculatorTask(activity, 0)).execute(activity.lowerBound, activity.upperBound);
                (new CalculatorTask(activity, 1)).execute(activity.lowerBound, activity.upperBound);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
