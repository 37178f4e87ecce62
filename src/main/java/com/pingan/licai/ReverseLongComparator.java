package com.pingan.licai;

import java.util.Comparator;

/**
 * Sorts larger Long values first, the same ordering as DescendingLongComparator.
 */
final class ReverseLongComparator implements Comparator {
	final ComputerActivity activity;

	ReverseLongComparator(ComputerActivity computeractivity) {
		activity = computeractivity;
	}

	@Override
	public final int compare(Object arg0, Object arg1) {
		Long long1 = (Long) arg0;
		return ((Long) arg1).compareTo(long1);
	}
}
