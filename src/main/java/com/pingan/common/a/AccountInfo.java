/*
 * Abstract source of an account's registered mobile number, login ID and member ID.
 */
package com.pingan.common.a;

/**
 * 账户信息
 */
public abstract class AccountInfo {
	
	public AccountInfo() { }

	/**
	 * 获取注册登录时的用户手机
	 */
	public abstract String getUserMobile();
	
	/**
	 * 获取注册登录时的账户登录ID
	 */
	public abstract String getLoginId();
	
	/**
	 * 获取注册登录时的账户memberId
	 */
	public abstract String getMemberId();

}
