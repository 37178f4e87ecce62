package com.pingan.licai;

import java.util.Comparator;

/**
 * Orders Long values largest first by comparing the second argument against the first.
 */
final class DescendingLongComparator implements Comparator {
	final ComputerActivity activity;

	DescendingLongComparator(ComputerActivity computeractivity) {
		activity = computeractivity;
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		Long long1 = (Long) obj;
		return ((Long) obj1).compareTo(long1);
	}
}
