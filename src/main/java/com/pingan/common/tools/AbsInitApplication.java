package com.pingan.common.tools;

import android.app.Application;

/**
 * 应用基类：保存调试标志与启动来源。
 */
public abstract class AbsInitApplication extends Application {

	/** 调试模式：输出日志，不安装统一异常处理。 */
	public static boolean isDebug = false;

	/** 由其他应用启动。 */
	public static boolean fromOuter = false;
}
