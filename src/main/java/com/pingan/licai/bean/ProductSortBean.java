/*
 * Every criterion defaults to an empty string rather than null, so unset criteria can be joined or
 * compared without null checks.
 */
package com.pingan.licai.bean;

/**
 * 筛选条件（"sortProduct" 中保存的键，以空格分隔）。
 */
public class ProductSortBean {
	public String expectProfit = "";
	public String salesState = "";
	public String minMoney = "";
	public String investPeriod = "";
	public String profitType = "";
	public String currencyType = "";
	public String riskRank = "";
	public String salesArea = "";
	public String salesBank = "";
	public boolean sortSuccess;
}
