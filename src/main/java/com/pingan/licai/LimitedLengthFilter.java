/*
 * Input filter for ComputerActivity fields. It rejects any edit that would push the text past
 * maxLength and shows a toast of the given warning type. Otherwise it applies the standard length
 * filter built with max.
 */
package com.pingan.licai;

import android.text.InputFilter;
import android.text.Spanned;

final class LimitedLengthFilter extends InputFilter.LengthFilter {
	final ComputerActivity activity;
	private final int maxLength;
	private final int warningType;

	LimitedLengthFilter(ComputerActivity activity, int max, int maxLength, int warningType) {
		super(max);
		this.activity = activity;
		this.maxLength = maxLength;
		this.warningType = warningType;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
	        Spanned dest, int dstart, int dend) {
		CharSequence s;
		// Counts the old text without the span being replaced, plus the insertion.
		if (dest.toString().length() - (dend - dstart) + source.toString().length() > maxLength) {
			ComputerActivity.showToast(activity, warningType);
			// An empty string drops the whole insertion. For example, with maxLength 8, 8 existing
			// chars and one typed char give 8 - 0 + 1 = 9, so nothing is added.
			s = "";
		} else {
			s = super.filter(source, start, end, dest, dstart, dend);
		}
		return s;
	}
}
