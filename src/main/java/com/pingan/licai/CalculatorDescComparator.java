/*
 * Orders Long values from largest to smallest by comparing the second argument to the first. For 3
 * and 5 it returns a positive value, putting 5 first.
 */
package com.pingan.licai;

import java.util.Comparator;

/**
 * 降序排序
 *
 */
final class CalculatorDescComparator implements Comparator<Long> {

    final CalculatorActivity activity;

    CalculatorDescComparator(CalculatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(final Long first, final Long second) {
        return second.compareTo(first);
    }

}
