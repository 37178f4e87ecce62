/*
 * Serializable product record filled from server JSON; equality and hash use only productId, so
 * beans with the same productId but different id or other fields count as one in sets and in
 * contains or remove.
 */
package com.pingan.licai.bean;

import java.io.Serializable;

/**
 * 一个理财产品。字段名即服务器的 JSON 键。
 */
public class AppAttrBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int productId;
	public String name;
	public String bankName;
	public String bankUrl;
	public String bankPhone;
	/** 预期年化收益率（%） */
	public double rate;
	/** 起购金额（元） */
	public int amount;
	/** 期限（天） */
	public int interval;
	/** 发售起止日期 yyyy-MM-dd；"2099-12-31" 表示没有截止 */
	public String start;
	public String end;
	public String currency;
	public String risk_level;
	/** "全国"，或以逗号分隔的城市 */
	public String area;
	/** "1" 保本，"2" 不保本 */
	public String protect_flag;
	/** "固定收益" 或 "浮动收益" */
	public String increase_type;
	/** 编辑关注列表时是否选中（不来自服务器） */
	public boolean isSelected;

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null, so equals(null) is false.
		return o instanceof AppAttrBean && ((AppAttrBean) o).productId == productId;
	}

	@Override
	public int hashCode() {
		// Using productId itself keeps hashCode consistent with equals.
		return productId;
	}
}
