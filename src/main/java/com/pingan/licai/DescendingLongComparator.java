/*
 * Orders Long values from largest to smallest by comparing the second argument against the first;
 * null or non-Long arguments throw.
 */
package com.pingan.licai;

import java.util.Comparator;

final class DescendingLongComparator implements Comparator {
	final ComputerActivity activity;

	DescendingLongComparator(ComputerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object first, Object second) {
		return ((Long) second).compareTo((Long) first);
	}
}
