/*
 * Runs one of two profit computations of CalculatorActivity off the UI thread and writes the
 * results, formatted to two decimals, into the activity's views. Mode 0 uses computeFixedProfit
 * and fills totalView and profitView. Mode 1 uses computeTieredProfit and fills periodView and
 * rateView.
 */
package com.pingan.licai;

import android.os.AsyncTask;

import java.text.DecimalFormat;

final class CalculatorTask extends AsyncTask {
	public CalculatorTask(CalculatorActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Params must hold at least two integer strings, days first and then amount. copyOf throws
		// if an element is not a String, and parseLong throws on non-integer text.
		String[] strings = java.util.Arrays.copyOf(params, params.length, String[].class);
		long days = Long.parseLong(strings[0]);
		long amount = Long.parseLong(strings[1]);
		double value = 0;
		if (mode == 0) {
			value = activity.computeFixedProfit(days, amount);
		} else if (mode == 1) {
			value = activity.computeTieredProfit(days, amount);
		}
		// Any mode other than 0 or 1 returns 0.
		return value;
	}

	@Override
	protected final void onPostExecute(Object result) {
		Double value = (Double) result;
		// The second figure adds the result to upperBound parsed as a double. For example,
		// upperBound "1000" and a value of 12.5 give 1012.50.
		double profit = Double.parseDouble(activity.upperBound) + value;
		if (mode == 0) {
			activity.totalView.setText(new DecimalFormat("#0.00").format(value));
			activity.profitView.setText(new DecimalFormat("#0.00").format(profit));
		} else if (mode == 1) {
			activity.periodView.setText(new DecimalFormat("#0.00").format(value));
			activity.rateView.setText(new DecimalFormat("#0.00").format(profit));
		}
	}

	@Override
	protected final void onPreExecute() {
		activity.totalView.setText(2131361884);
		activity.profitView.setText(2131361884);
		activity.periodView.setText(2131361884);
		activity.rateView.setText(2131361884);
	}

	@Override
	protected final void onProgressUpdate(Object values[]) {
	}

	final CalculatorActivity activity;
	private int mode = 0;
}
