/*
 * One named, numbered entry of the category popup; getInitList builds fresh beans on each call,
 * with id equal to the array index 0 to 4, so each id matches the ProductSortEnum type at the same
 * position.
 */
package com.pingan.licai.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品分类弹窗中的一项。
 */
public class PopupDataBean {

	private static final String[] INIT_NAMES = { "在售产品", "预售产品", "保本产品", "高收益产品", "低门槛产品" };

	private int id;
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(int id) {
		this.id = id;
	}

	/** 五个固定分类，顺序与 ProductSortEnum 一致；返回的列表可追加。 */
	public List<PopupDataBean> getInitList() {
		// A new list each call, so callers may append extra items without affecting other callers.
		List<PopupDataBean> list = new ArrayList<PopupDataBean>();
		for (int i = 0; i < INIT_NAMES.length; i++) {
			PopupDataBean bean = new PopupDataBean();
			bean.setId(i);
			bean.setName(INIT_NAMES[i]);
			list.add(bean);
		}
		return list;
	}
}
