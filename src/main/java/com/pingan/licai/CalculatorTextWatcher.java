/*
 * Limits the rate field to two digits after the decimal point. After each edit it finds the point
 * in the trimmed rateEdit text and, when more than two characters follow it, deletes the one right
 * after the second decimal digit.
 */
package com.pingan.licai;

import android.text.Editable;
import android.text.TextWatcher;

final class CalculatorTextWatcher implements TextWatcher {

    final CalculatorActivity activity;

    CalculatorTextWatcher(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // 利率输入只能输入小数点后两位数字
        String weekRate = activity.rateEdit.getText().toString().trim();
        int pointIndex = weekRate.indexOf(".");
        // A point at index 0, or no point (-1), leaves the text alone.
        if (pointIndex > 0) {
            if (weekRate.length() - pointIndex - 1 > 2) {
                // Example: "3.456" has its point at index 1 and three digits after it, so index 4
                // is removed, leaving "3.45".
                s.delete(pointIndex + 3, pointIndex + 4);
            }
        }
    }

}
