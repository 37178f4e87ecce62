/*
 * Input checks: blank text, 11-digit numbers starting with 1, and runs of one repeated chunk.
 */
package com.pingan.common.tools;

import java.util.regex.Pattern;

public final class ValidateUtils {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String s) {
		// Unlike StringUtils.isEmpty, whitespace-only text counts as empty here.
		return s == null || s.trim().length() == 0;
	}

	/** 11 位、以 1 开头的手机号。 */
	public static boolean isMobileNumber(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	/**
	 * 没有 unitLen 个字符的片段连续重复 times 次时返回 true（可以接受）。
	 */
	public static boolean checkRepeat(String s, int unitLen, int times) {
		int span = unitLen * times;
		// Tries every start position; e.g. abab with unitLen 2 and times 2 takes unit ab at 0,
		// finds it again at 2, reaches k == 2 and returns false.
		for (int start = 0; start + span <= s.length(); start++) {
			String unit = s.substring(start, start + unitLen);
			int k = 1;
			while (k < times && s.startsWith(unit, start + k * unitLen)) {
				k++;
			}
			if (k == times) {
				return false;
			}
		}
		return true;
	}
}
