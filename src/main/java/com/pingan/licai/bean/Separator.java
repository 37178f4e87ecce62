/*
 * Header row in the same list as CommonCity; it carries only its label.
 */
package com.pingan.licai.bean;

import com.pingan.licai.CityListItem;

/**
 * 城市或银行列表中的分组标题。
 */
public class Separator implements CityListItem {
	private static final long serialVersionUID = 1L;

	private final String text;

	public Separator(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
