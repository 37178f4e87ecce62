/*
 * Sorts Long values in descending order: compare returns second.compareTo(first), so 5 sorts
 * before 3.
 */
package com.pingan.licai;

import java.util.Comparator;

final class ReverseLongComparator implements Comparator {
	final ComputerActivity activity;

	ReverseLongComparator(ComputerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object first, Object second) {
		return ((Long) second).compareTo((Long) first);
	}
}
