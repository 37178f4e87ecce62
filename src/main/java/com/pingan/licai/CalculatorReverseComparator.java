/*
 * Descending order for Long values, because second.compareTo(first) is returned. Sorting [2, 9, 4]
 * gives [9, 4, 2].
 */
package com.pingan.licai;

import java.util.Comparator;

/**
 * 降序排序
 *
 */
final class CalculatorReverseComparator implements Comparator<Long> {

    final CalculatorActivity activity;

    CalculatorReverseComparator(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(final Long first, final Long second) {
        return second.compareTo(first);
    }

}
