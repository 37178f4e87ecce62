/*
 * Serializable so it can travel in an Intent or Bundle; start and end are Date objects, unlike the
 * string dates of AppAttrBean.
 */
package com.pingan.licai.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 推送中的产品详情（AddPushFromServer 的 productdetail）。
 */
public class ProductBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public int productId;
	public int bankId;
	public int amount;
	public int currency;
	public int period2;
	public int status;
	public int type;
	public String name;
	public String area;
	public String period;
	public double rate;
	public Date start;
	public Date end;
}
