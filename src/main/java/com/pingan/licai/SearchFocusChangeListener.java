/*
 * Shows the clear button when the search field gains focus; losing focus leaves its visibility
 * unchanged.
 */
package com.pingan.licai;

import android.view.View;

final class SearchFocusChangeListener implements View.OnFocusChangeListener {
	final IndexCityOrBankActivity activity;

	SearchFocusChangeListener(IndexCityOrBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean flag) {
		if (flag)
			activity.clearButton.setVisibility(View.VISIBLE);
	}
}
