/*
 * Body of BankBean: the banks as parsed from the response.
 */
package com.pingan.licai.bean;

import java.util.List;

public class BankListBody {
	public List<BankItemBean> list;
}
