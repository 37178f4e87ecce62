package com.pingan.licai;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Enforces two limits: super's max and maxLength, and maxLength also triggers a tip.
 */
final class CalculatorLengthFilter extends InputFilter.LengthFilter {
    final CalculatorActivity activity;
    private final int maxLength;
    private final int errorType;

    CalculatorLengthFilter(CalculatorActivity activity, int max, int maxLength, int errorType) {
        super(max);
        this.activity = activity;
        this.maxLength = maxLength;
        this.errorType = errorType;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence existing = dest.toString();
        CharSequence inserted = source.toString();
        // Counts the existing text without the replaced range, plus the insert. Example: 8 chars
        // plus a 3-char paste with maxLength 10 gives 11, so it is rejected.
        int totalLength = existing.length() - (dend - dstart) + inserted.length();
        if (totalLength > maxLength) {
            activity.showToast(errorType);
            // Returning "" discards the whole insert.
            return "";
        } else {
            return super.filter(source, start, end, dest, dstart, dend);
        }
    }

}
