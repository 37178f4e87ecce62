/*
 * Public-field holder for one bank in BankListBody's list.
 */
package com.pingan.licai.bean;

/**
 * 一家银行：名称、拼音与拼音首字母（大写）。
 */
public class BankItemBean {
	public String name;
	public String pinyin;
	public String upperCode;
}
