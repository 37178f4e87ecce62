/*
 * Session store backed by the inherited preferences spf. The login flag, account fields, login
 * type, rate, score and web log id each sit under their own key, and every write is committed
 * synchronously. Keys that were never written read back as "", 0, 0f or false.
 */
package com.pingan.licai.common;

import android.app.Activity;
import android.content.Context;

import com.pingan.common.a.AccountInfo;
import com.pingan.common.common.UserSessionManager;
import com.pingan.licai.bean.UserBean;

/**
 * 登录信息，存于 "UserInfo"。未登录时 getUserInfo() 返回空的 UserBean。
 */
public class UserInfoCommon extends UserSessionManager {

	public static UserInfoCommon getInstance(Context context) {
		// The cast assumes the superclass's getInstance returns a UserInfoCommon; any other type
		// throws ClassCastException.
		return (UserInfoCommon) UserSessionManager.getInstance(context);
	}

	@Override
	public void clearUserInfo() {
		// Clears every key in the store, not only the account fields, so the login flag, type,
		// rate and web log id are reset as well.
		spf.edit().clear().commit();
	}

	@Override
	public boolean isLogined() {
		return spf.getBoolean("isLogin", false);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends AccountInfo> T getUserInfo() {
		// Builds a new UserBean on each call, so changes to the returned object are stored only
		// when it is passed to saveUserInfo.
		UserBean user = new UserBean();
		user.loginId = spf.getString("loginId", "");
		user.memberId = spf.getString("memberId", "");
		user.userMobile = spf.getString("userMobile", "");
		user.userEmail = spf.getString("userEmail", "");
		user.score = spf.getString("score", "");
		return (T) user;
	}

	@Override
	public void saveUserInfo(AccountInfo userInfo) {
		// Only a UserBean passes the cast. The login flag is left unchanged here and is set only
		// through setIsLogin.
		UserBean user = (UserBean) userInfo;
		spf.edit().putString("loginId", user.loginId).putString("memberId", user.memberId)
				.putString("userMobile", user.userMobile).putString("userEmail", user.userEmail)
				.putString("score", user.score).commit();
	}

	@Override
	public void setIsLogin(boolean isLogined) {
		spf.edit().putBoolean("isLogin", isLogined).commit();
	}

	@Override
	public int getLoginType() {
		return spf.getInt("loginType", 0);
	}

	@Override
	public void setLoginType(int loginType) {
		spf.edit().putInt("loginType", loginType).commit();
	}

	@Override
	public float getRate() {
		return spf.getFloat("rate", 0f);
	}

	@Override
	public void setRate(float rate) {
		spf.edit().putFloat("rate", rate).commit();
	}

	@Override
	public String getUserScore() {
		// Uses the same "score" key as the user info, so setUserScore and saveUserInfo overwrite
		// each other.
		return spf.getString("score", "");
	}

	@Override
	public void setUserScore(String userScore) {
		spf.edit().putString("score", userScore).commit();
	}

	@Override
	public void setWebLogId(Activity activity, String webLogId) {
		// The activity argument is not used; one value is kept for the whole app.
		spf.edit().putString("webLogId", webLogId).commit();
	}

	@Override
	public String getWebLogId(Activity activity) {
		return spf.getString("webLogId", "");
	}
}
