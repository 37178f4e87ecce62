/*
 * A single process-wide flag that starts true and that any class may read or reset.
 */
package com.pingan.licai.common;

public final class GlobalVariables {
	/** 产品列表第一次加载后检查一次关注的产品。 */
	public static boolean isNeedCheck = true;
}
