/*
 * Account record whose getters satisfy AccountInfo by returning its public fields; email and score
 * have no getter here.
 */
package com.pingan.licai.bean;

import com.pingan.common.a.AccountInfo;

/**
 * 登录用户。
 */
public class UserBean extends AccountInfo {
	public String loginId;
	public String memberId;
	public String userMobile;
	public String userEmail;
	public String score;

	@Override
	public String getUserMobile() {
		return userMobile;
	}

	@Override
	public String getLoginId() {
		return loginId;
	}

	@Override
	public String getMemberId() {
		return memberId;
	}
}
