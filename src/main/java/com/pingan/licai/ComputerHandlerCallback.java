/*
 * Handles calculator messages by their arg1 value. 2 dismisses loading, runs only the mode-0
 * ComputerTask and shows a notice. 3 dismisses loading and runs both modes. Other values are
 * ignored.
 */
package com.pingan.licai;

import android.os.Handler;
import android.os.Message;

final class ComputerHandlerCallback implements Handler.Callback {
	final ComputerActivity activity;

	ComputerHandlerCallback(ComputerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message message) {
		switch (message.arg1) {
		case 2:
			activity.loadingHelper.dismissLoading();
			(new ComputerTask(activity, 0)).execute(new String[] {
			        activity.amountInput, activity.periodInput
			});
			activity.loadingHelper.showMessage(
			        "\u7531\u4e8e\u7f51\u7edc\u95ee\u9898\uff0c\u540c\u671f\u5b9a\u5b58\u6570\u636e\u9700\u91cd\u65b0\u8ba1\u7b97",
			        activity, false);
			break;

		case 3:
			activity.loadingHelper.dismissLoading();
			(new ComputerTask(activity, 0)).execute(new String[] {
			        activity.amountInput, activity.periodInput
			});
			(new ComputerTask(activity, 1)).execute(new String[] {
			        activity.amountInput, activity.periodInput
			});
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
