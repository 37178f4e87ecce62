/*
 * Handles the calculate button. It copies the three input fields into the activity's lowerBound,
 * upperBound and annualRate, and reports the first empty one in the order upper bound, rate, lower
 * bound. When all three are filled it hides the keyboard, then either calls onReload() to fetch
 * the bank rates or posts arg1 0x03 to uiHandler to run the calculation.
 */
package com.pingan.licai;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class CalculatorClickListener implements android.view.View.OnClickListener {

	final CalculatorActivity activity;

	CalculatorClickListener(CalculatorActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 点击“计算”按钮时，Activity所执行的收益计算之主要方法
		activity.lowerBound = activity.intervalEdit.getText().toString().trim();
		activity.upperBound = activity.amountEdit.getText().toString().trim();
		// The rate text is stored untrimmed, unlike the two bounds.
		activity.annualRate = activity.rateEdit.getText().toString();

		if(TextUtils.isEmpty(activity.upperBound)){
			activity.loadingHelper.showMessage(activity.getString(R.string.no_upper_end), activity, false);
		}else if(TextUtils.isEmpty(activity.annualRate)){
			activity.loadingHelper.showMessage(activity.getString(R.string.no_rate), activity, false);
		}else{
			if(TextUtils.isEmpty(activity.lowerBound)){
				activity.loadingHelper.showMessage(activity.getString(R.string.no_lower_end), activity, false);
			}else{
				// 收起键盘
				activity.inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
						InputMethodManager.RESULT_UNCHANGED_SHOWN);
				// isRateLoaded stays true until the bank rates arrive: until then onReload() requests
				// them; afterwards arg1 0x03 is posted to uiHandler.
				if(activity.isRateLoaded){
					// 定期利率数据还未加载，先请求
					activity.onReload();
				}else{
					// 定期利率数据已经加载完毕
					Message msg = Message.obtain(activity.uiHandler);
					// Message.obtain(uiHandler) sets the target handler; arg1 0x03 is the case in
					// CalculatorHandlerCallback that starts both CalculatorTask modes.
					msg.arg1 = 0x03;
					activity.uiHandler.sendMessage(msg);
				}
			}
		}
	}

}
