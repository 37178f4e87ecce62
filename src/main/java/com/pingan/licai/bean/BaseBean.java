/*
 * Public errcode and errmsg pair; ShareProductBean extends it.
 */
package com.pingan.licai.bean;

/**
 * request_url 接口的应答：errcode "000" 成功，"001" 失败。
 */
public class BaseBean {
	public String errcode;
	public String errmsg;
}
