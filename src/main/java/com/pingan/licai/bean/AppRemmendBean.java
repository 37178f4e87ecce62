/*
 * Parsed from the recommend init and list responses: error "0" means success, sid is reused by
 * later requests, and list holds the page.
 */
package com.pingan.licai.bean;

import java.util.List;

/**
 * 应用推荐列表的一页：会话 sid、总页数与应用列表。
 */
public class AppRemmendBean {

	/** 列表中的一个应用。 */
	public static class AppRemmendDetailBean {
		public String appid;
		public String appname;
		public String appicon;
		public String appintro;
	}

	public String error;
	public String sid;
	public int totalpage;
	public List<AppRemmendDetailBean> list;
}
