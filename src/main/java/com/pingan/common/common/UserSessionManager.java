/*
 * Abstract store for the logged-in user's data. One process-wide instance is created by reflection
 * from a class in the host app, and a shared preferences file is kept open for subclasses to use.
 */
package com.pingan.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.pingan.common.a.AccountInfo;

/**
 * 数据缓存类
 * 
 * 
 */
public abstract class UserSessionManager {
	protected static UserSessionManager userLoginCommon = null;
	protected static SharedPreferences spf;

	public static UserSessionManager getInstance(Context context) {
		if (userLoginCommon == null) {
			Class<?> cls;
			try {
				// Example: package com.example.app loads com.example.app.common.UserInfoCommon,
				// which must subclass this class and have an accessible no-argument constructor.
				cls = Class.forName((context.getPackageName() + ".common" + ".UserInfoCommon"));

				userLoginCommon = (UserSessionManager) cls.newInstance();
			} catch (ClassNotFoundException e) {
				// Each failure is only printed; the instance stays null, getInstance returns null,
				// and the next call tries again.
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		// Opened once from the first context and kept static for subclasses to read and write.
		if (spf == null) {
			spf = context.getSharedPreferences("UserInfo", context.MODE_PRIVATE);
		}

		return userLoginCommon;
	}

	/** 清理用户信息 */
	public abstract void clearUserInfo();

	/** 是否已登录 */
	public abstract boolean isLogined();

	/** 获取用户信息 */
	public abstract <T extends AccountInfo> T getUserInfo();

	/** 保存用户信息 */
	public abstract void saveUserInfo(AccountInfo userInfo);

	/** 设置登录状态 */
	public abstract void setIsLogin(boolean isLogined);

	/** 获取存储的登陆方式 */
	public abstract int getLoginType();

	/** 设置登陆方式 */
	public abstract void setLoginType(int loginType);

	public abstract float getRate();

	public abstract void setRate(float rate);

	public abstract String getUserScore();

	public abstract void setUserScore(String userScore);

	/** 设置webLogId */
	public abstract void setWebLogId(Activity activity, String webLogId);

	/** 获取webLogId */
	public abstract String getWebLogId(Activity activity);
}
