/*
 * Holds app-wide mutable settings as public static fields. Some are read and written by field name
 * through reflection, so renaming a field quietly breaks those lookups.
 */
package com.pingan.licai.common;

/**
 * 常量；部分字段按名字反射读写（ResourceUtils.getFieldValue，ResponseHandler）。
 */
public final class Constants {
	public static String VERSION = "2.0";
	public static String PROTOCOlVER = "1.0";
	public static String SOURCEID = "licai";
	public static String SUBSOURCEID = "android";
	public static String Set_Cookie = "";
	/** "true" 时请求读 assets 中的模拟数据。 */
	public static String isPseudoData = "false";

	public static boolean useWanlitongLottery = true;
	public static int lastLoginMethod;
	public static String lastLoginUserName = "";
}
