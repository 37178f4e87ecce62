/*
 * All fields stay strings as parsed; AppRecommendActivity opens filepath with ACTION_VIEW when
 * error is "0".
 */
package com.pingan.licai.bean;

/**
 * 一个推荐应用的详情：error 为 "0" 时有效。
 */
public class AppRemmendDetailsBean {
	public String error;
	public String appicon;
	public String appname;
	/** 字节数 */
	public String filesize;
	public String versionname;
	public String downloadnum;
	/** HTML */
	public String appdesc;
	public String screen1;
	public String screen2;
	public String screen3;
	public String filepath;
}
