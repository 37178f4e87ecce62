/*
 * Sorts products by rate or by period, ascending or descending, and compares date strings by
 * parsing them with a caller-supplied format.
 */
package com.pingan.licai.bean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 产品排序（收益率、期限）与日期比较。
 */
public class ComparatorProduct implements Comparator<AppAttrBean> {

	private final boolean byRate;
	private final boolean descending;

	/**
	 * Private, so instances come only from the four factories.
	 */
	private ComparatorProduct(boolean byRate, boolean descending) {
		this.byRate = byRate;
		this.descending = descending;
	}

	public static ComparatorProduct rateDesc() {
		return new ComparatorProduct(true, true);
	}

	public static ComparatorProduct rateAsc() {
		return new ComparatorProduct(true, false);
	}

	public static ComparatorProduct periodDesc() {
		return new ComparatorProduct(false, true);
	}

	public static ComparatorProduct periodAsc() {
		return new ComparatorProduct(false, false);
	}

	@Override
	public int compare(AppAttrBean a, AppAttrBean b) {
		// Double.compare and Integer.compare yield -1, 0 or 1, so negating for descending order
		// cannot overflow.
		int result = byRate ? Double.compare(a.rate, b.rate) : Integer.compare(a.interval, b.interval);
		return descending ? -result : result;
	}

	/** 今天与 date 相比：大于 0 表示 date 在今天之前（已开售）。 */
	public static int compareDate(String date, SimpleDateFormat format) {
		// Today is formatted with the same format first, so with a day-only pattern the time of
		// day is dropped and a date equal to today gives 0.
		return compareDate(format.format(new Date()), date, format);
	}

	/** a 与 b 按天比较的符号。 */
	public static int compareDate(String a, String b, SimpleDateFormat format) {
		try {
			// Takes the sign of the millisecond difference; if either string fails to parse, the
			// result is 0 and the two count as equal.
			return Long.signum(format.parse(a).getTime() - format.parse(b).getTime());
		} catch (ParseException e) {
			return 0;
		}
	}
}
