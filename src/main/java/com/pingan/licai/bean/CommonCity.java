/*
 * List row holding a display name plus optional pinyin data; initial is the section letter used
 * for grouping, isChecked is set by the list, and sorting compares pinyin.
 */
package com.pingan.licai.bean;

import com.pingan.licai.CityListItem;

/**
 * 城市或银行列表中的一行：名称、拼音、拼音首字母与分组字母（定位与最近使用的分组为 '#'）。
 */
public class CommonCity implements CityListItem, Comparable<CommonCity> {
	private static final long serialVersionUID = 1L;

	public char initial;
	private final String name;
	private String pinyin;
	private String initials;
	private boolean isChecked;

	public CommonCity(String name) {
		// Rows made from a name alone go into the '#' group.
		this(name, '#');
	}

	public CommonCity(String name, char initial) {
		this.name = name;
		this.initial = initial;
	}

	public CommonCity(String name, String pinyin, String initials) {
		this.name = name;
		this.pinyin = pinyin;
		this.initials = initials;
		// The group letter is the upper-cased first pinyin character, e.g. beijing gives 'B'; an
		// empty or null pinyin throws here.
		this.initial = Character.toUpperCase(pinyin.charAt(0));
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getInitials() {
		return initials;
	}

	public boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public int compareTo(CommonCity other) {
		// String.valueOf turns a null pinyin into the text null, so rows without pinyin sort as
		// that word instead of throwing.
		return String.valueOf(pinyin).compareTo(String.valueOf(other.pinyin));
	}
}
