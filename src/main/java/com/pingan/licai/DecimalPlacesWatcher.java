/*
 * Keeps the rate field to at most two digits after the decimal point by deleting an extra
 * character as soon as it is typed.
 */
package com.pingan.licai;

import android.text.Editable;
import android.text.TextWatcher;

final class DecimalPlacesWatcher implements TextWatcher {
	final ComputerActivity activity;

	DecimalPlacesWatcher(ComputerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		String s = activity.rateEdit.getText().toString().trim();
		int i = s.indexOf(".");
		// Removes only the third fractional character, so "1.234" loses the "4". A point at index
		// 0 is not checked.
		if (i > 0 && (s.length() - i) - 1 > 2)
			editable.delete(i + 3, i + 4);
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
	        int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
	        int k) {
	}
}
