/*
 * Reuses ProductAppBean's Head type; body carries the bank list.
 */
package com.pingan.licai.bean;

/**
 * 银行列表的应答（GetBankInfo）。
 */
public class BankBean {
	public ProductAppBean.Head head;
	public BankListBody body;
}
