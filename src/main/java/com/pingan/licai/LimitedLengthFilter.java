package com.pingan.licai;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects an edit when the existing text plus the whole inserted text exceeds maxLength, and
 * passes warningType to the activity.
 */
final class LimitedLengthFilter extends InputFilter.LengthFilter {
	final ComputerActivity activity;
	private final int maxLength;
	private final int warningType;

	LimitedLengthFilter(ComputerActivity activity, int i, int j, int k) {
		super(i);
		this.activity = activity;
		maxLength = j;
		warningType = k;
	}

	@Override
	public final CharSequence filter(CharSequence charsequence, int i, int j,
	        Spanned spanned, int k, int l) {
		CharSequence s;
		// Counts the old text without the span being replaced, plus the insertion.
		if (spanned.toString().length() - (l - k) + charsequence.toString().length() > maxLength) {
			ComputerActivity.showToast(activity, warningType);
			// An empty result discards the whole insertion.
			s = "";
		} else {
			s = super.filter(charsequence, i, j, spanned, k, l);
		}
		return s;
	}
}
