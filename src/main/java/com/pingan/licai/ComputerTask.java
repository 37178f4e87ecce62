/*
 * Computes interest off the UI thread for ComputerActivity, from the typed rate in mode 0 or from
 * the loaded bank rates in mode 1. It shows the interest and the interest plus periodInput,
 * formatted to two decimals. onPreExecute first puts the same placeholder string resource into all
 * four result views.
 */
package com.pingan.licai;

import android.os.AsyncTask;

import java.text.DecimalFormat;

final class ComputerTask extends AsyncTask {
	public ComputerTask(ComputerActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast needs the caller to pass a real String[], as ComputerHandlerCallback does. The
		// first element is parsed as days and the second as amount.
		String[] strings = (String[]) params;
		long days = Long.parseLong(strings[0]);
		long amount = Long.parseLong(strings[1]);
		double value = 0;
		if (mode == 0) {
			value = ComputerActivity.computeInterestByInputRate(activity, days, amount);
		} else if (mode == 1) {
			value = ComputerActivity.computeInterestByBankRates(activity, days, amount);
		}
		return value;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Double value = (Double) result;
		// The total adds the interest to periodInput. For example, periodInput "10000" and
		// interest 150.5 show 10150.50.
		double totalPrice = Double.parseDouble(activity.periodInput) + value;
		if (mode == 0) {
			activity.annualRateText.setText(new DecimalFormat("#0.00").format(value));
			activity.totalAmountText.setText(new DecimalFormat("#0.00").format(totalPrice));
		} else if (mode == 1) {
			activity.totalInterestText.setText(new DecimalFormat("#0.00").format(value));
			activity.monthlyPaymentText.setText(new DecimalFormat("#0.00").format(totalPrice));
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.annualRateText.setText(2131361884);
		activity.totalAmountText.setText(2131361884);
		activity.totalInterestText.setText(2131361884);
		activity.monthlyPaymentText.setText(2131361884);
	}

	@Override
	protected final void onProgressUpdate(Object values[]) {
	}

	final ComputerActivity activity;
	private int mode = 0;
}
