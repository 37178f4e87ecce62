/*
 * Both lookups read public static fields by reflection, log any failure through Logger.error and
 * return a default instead of throwing.
 */
package com.pingan.common.tools;

/**
 * 按名字反射查找资源 id 与常量，名字相对于应用包名：
 * "R.layout.x" 读 包名.R$layout.x，"common.Constants.X" 读 包名.common.Constants.X。
 */
public final class ResourceUtils {

	/** 找不到时返回 0。 */
	public static int getResourceId(String packageName, String name) {
		// The name must split into exactly three parts; e.g. R.id.titleTv with package p reads int
		// field titleTv of class p.R$id. Any other shape returns 0 without logging.
		String[] parts = name.split("\\.");
		if (parts.length != 3) {
			return 0;
		}
		try {
			return Class.forName(packageName + "." + parts[0] + "$" + parts[1]).getField(parts[2]).getInt(null);
		} catch (Exception e) {
			Logger.error("no resource " + name + ": " + e);
			return 0;
		}
	}

	/** 找不到时返回 null。 */
	public static String getFieldValue(String packageName, String path) {
		String[] parts = path.split("\\.");
		if (parts.length != 3) {
			return null;
		}
		try {
			// For example common.Constants.X reads static field X of p.common.Constants; a
			// non-static field fails and yields null.
			Object value = Class.forName(packageName + "." + parts[0] + "." + parts[1]).getField(parts[2]).get(null);
			return value == null ? null : String.valueOf(value);
		} catch (Exception e) {
			Logger.error("no field " + path + ": " + e);
			return null;
		}
	}
}
