/*
 * Adds the share text to the errcode and errmsg inherited from BaseBean.
 */
package com.pingan.licai.bean;

/**
 * 推荐给好友的分享文字（RequestMessageContent）。
 */
public class ShareProductBean extends BaseBean {
	public String content;
}
