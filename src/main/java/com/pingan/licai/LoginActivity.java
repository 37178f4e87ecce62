/*
 * Drives the member login screen: on start it may prefill the last account and fetch a captcha
 * image, and on submit it signs and sends the credentials, then turns the server reply into saved
 * user state. Every request goes out through ResponseHandler with this activity as the
 * HttpCallback, so onResponse tells replies apart only by the requestType field, which each
 * request method sets just before sending (6 captcha, 0 login, 5 server time). The captcha request
 * also creates the timestamp that the login request resends, so a captcha has to be fetched before
 * a login. Results reach the views through uiHandler messages handled by LoginHandlerCallback, and
 * onLoadData re-enables the login button and resets the captcha state.
 */
package com.pingan.licai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.b.RsaEncryptor;
import com.pingan.common.tools.FileNameResolver;
import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.UserBean;
import com.pingan.licai.common.Constants;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.parser.UserParser;
import com.pingan.licai.tools.JumpIntents;
import com.pingan.licai.tools.LicaiPreferences;
import com.pingan.net.http.core.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements OnClickListener, HttpCallback {
	private EditText accountEdit, passwordEdit, captchaEdit;
	/**
	 * Read from UserInfoCommon in initData; only type 0 prefills the account, fetches a captcha
	 * and lets the login button send a request, and after a successful login it is saved as the
	 * login method.
	 */
	int loginType = 0;
	/**
	 * Last decoded captcha image, kept in a field so onDestroy can recycle it.
	 */
	Bitmap captchaBitmap;
	// 密码显示切换
	ImageView captchaImage;
	/** 登录成功时服务器返回的用户 */
	UserBean user;

	/**
	 * Receives the arg1-coded messages sent from onResponse; LoginHandlerCallback is given this
	 * activity.
	 */
	public Handler uiHandler = new Handler(new LoginHandlerCallback(this));
	// 0表示请求登录，5表示获取服务器时间，6表示获取验证码
	int requestType = 0;
	/**
	 * Server message from the last login reply, copied from the parser whether or not the login
	 * succeeded.
	 */
	String loginMessage;
	PopupWindow popupWindow;
	/**
	 * Used only by requestServerTime, to stamp that request with local time to the second.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set by requestCaptcha to the current milliseconds followed by six digits, and resent
	 * unchanged by the login request, which ties a login to the last captcha fetched; null until
	 * the first captcha request.
	 */
	private String timestamp;

	/**
	 * 解析位图
	 * 
	 * @param datas
	 */
	private static Bitmap decodeBitmap(byte[] datas) {
		// Returns null when BitmapFactory cannot decode the bytes, and also when datas is null,
		// because the resulting exception is caught and only printed.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeByteArray(datas, 0, datas.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected final void initViews() {
		((TextView) super.findViewById(R.id.tvTitle)).setText("会员登录");
		super.findViewById(R.id.btnTitleNext).setVisibility(View.GONE);
		this.accountEdit = (EditText) super.findViewById(R.id.etUserAccount);
		this.passwordEdit = (EditText) super.findViewById(R.id.etAccountPassword);
		this.captchaEdit = (EditText) super.findViewById(R.id.etCaptcha);
		this.captchaImage = (ImageView) super.findViewById(R.id.ivCaptcha);
	}

	@Override
	protected final void initData(android.os.Bundle bundle) {
		// For type 0 the account field gets the last saved login name, or an empty string when
		// none was stored.
		this.loginType = UserInfoCommon.getInstance(this).getLoginType();
		if (this.loginType == 0) {
			this.accountEdit.setText(getSharedPreferences("remerberUser", Context.MODE_PRIVATE).getString("lastLoginName", ""));
			super.findViewById(R.id.tvToRegister).setVisibility(View.VISIBLE);
			// 正在请求验证码时不重复请求
			if (requestType != 6)
				requestCaptcha();
		}
		LayoutInflater inflater = super.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_success, null, false);
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// 设置可获取焦点
		popupWindow.setFocusable(true);
		// 点击外部，消失
		popupWindow.setTouchable(true);
		// 为了实现点击外部，消失，需在下列设置backgroud
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Posts WidthCheckRunnable through the same handler to run after 300 ms.
		uiHandler.postDelayed(new WidthCheckRunnable(this), 300);
	}

	@Override
	public final void onResponse(Object obj, int status) {
		// A null reply is ignored entirely, so the loading indicator is not dismissed; replies
		// while requestType is 5 or -1 match neither branch and are dropped.
		if (obj != null)
			if (requestType == 6) {
				// 获取验证码时返回
				loadingHelper.dismissLoading();
				// Reset to -1 so the change button and initData may request a new captcha again.
				requestType = -1;
				// An undecodable image leaves captchaBitmap null and sends no update message.
				captchaBitmap = decodeBitmap((byte[]) obj);
				// 更新验证码
				if (captchaBitmap != null) {
					Message message = new Message();
					// Decoding happens here; the view update goes through uiHandler. arg1 1000
					// marks a ready captcha, 1111 a successful login and 2222 a failed one.
					message.arg1 = 1000;
					uiHandler.sendMessage(message);
				}
			} else if (requestType == 0) {
				loadingHelper.dismissLoading();
				Constants.lastLoginMethod = loginType;
				// The bytes are turned into text with the platform default charset before the JSON
				// is parsed.
				String jsonText = new String((byte[]) obj);
				UserParser parser = new UserParser();
				parser.parseLoginResponse(jsonText);
				loginMessage = parser.message;
				// Only status code "0000" counts as success; any other code, including a missing
				// (null) one, sends 2222.
				if ("0000".equals(parser.statusCode)) {
					user = parser.user;
					UserInfoCommon.getInstance(this).setLoginType(loginType);
					Constants.lastLoginMethod = loginType;
					UserInfoCommon.getInstance(this).setIsLogin(true);
					// A success without a user object still marks the session logged in, but saves
					// no user info and no last login name.
					if (parser.user != null) {
						Constants.lastLoginUserName = parser.user.loginId;
						UserInfoCommon.getInstance(this).saveUserInfo(parser.user);
						// The stored name is what initData prefills next time; commit writes the
						// preferences synchronously.
						getSharedPreferences("remerberUser", Context.MODE_PRIVATE)
								.edit().putString("lastLoginName", parser.user.loginId).putInt(
										"lastLoginMethod", loginType).commit();
					}
					Message message = new Message();
					message.arg1 = 1111;
					uiHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.arg1 = 2222;
					uiHandler.sendMessage(message);
				}
			}
	}

	@Override
	protected final void initListeners() {
		super.findViewById(R.id.rlBack).setOnClickListener(this);
		super.findViewById(R.id.tvToRegister).setOnClickListener(this);
		super.findViewById(R.id.btnLogin).setOnClickListener(this);
		super.findViewById(R.id.btnChange).setOnClickListener(this);
		// Tapping the captcha image view toggles password visibility; see the ivCaptcha case in
		// onClick.
		this.captchaImage.setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public final void onLoadData() {
		super.onLoadData();
		// 登录请求时按钮被禁用，此处恢复可用
		super.findViewById(R.id.btnLogin).setEnabled(true);
		// 验证码请求失败时允许重新获取
		if (requestType == 6)
			requestType = -1;
	}

	/**
	 * 请求验证码
	 */
	public final void requestCaptcha() {
		super.findViewById(R.id.llCaptcha).setVisibility(View.VISIBLE);
		requestType = 6;
		// The factor 1.9121 + random lies in [1.9121, 2.9121), so the product always has seven
		// digits and the first six are kept; e.g. random 0.5 gives 999999 × 2.4121 = 2412097.58,
		// cast to 2412097, giving "241209".
		int randomCode = (int) (999999.0 * (1.9121 + Math.random()));
		timestamp = String.valueOf(System.currentTimeMillis())
				+ String.valueOf(randomCode).subSequence(0, 6);
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("timestamp", timestamp);
		new ResponseHandler(this).sendRequestWithDefaults(dataMap, UrlConfig.getUrl(
				this.getApplicationContext(),"getWLTImageValidateCode"),"Login.txt",this);
	}

	/**
	 * 请求服务器时间
	 */
	public final void requestServerTime() {
		this.requestType = 5;
		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("timestamp", dateFormat.format(new Date()));
		dataMap.put("authType", "md5");
		// The sign is computed before "sign" itself is put into the map, from the buildSignSource
		// text with the fixed key appended.
		String paramsCodeStr = CommonUtils.buildSignSource(dataMap) + "YOUR_SIGN_KEY";
		String sign = FileNameResolver.getInstance().encode(
				paramsCodeStr);
		dataMap.put("sign", sign);
		new ResponseHandler(this).sendRequestWithDefaults(dataMap, UrlConfig.getUrl(
				this.getApplicationContext(),"getSystemTime"),"",this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.rlBack:
			this.finish();
			break;
		// 注册
		case R.id.tvToRegister:
			// 跳转到注册界面
			super.startActivity(JumpIntents.buildJumpIntent(
					this.getApplicationContext(),
					sourceActivity,
					RegisterActivity.class,
					targetIntent));
			break;
		// 登陆
		case R.id.btnLogin:
			// Only login type 0 sends a request; for any other type the button does nothing here.
			if (loginType == 0) {
				// Checks run in the order account, password, captcha; the first blank one shows
				// its message and stops, and whitespace-only input counts as blank.
				if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
					loadingHelper.showMessage("请输入万里通用户名！", this, false);
					break;
				}
				if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
					loadingHelper.showMessage("请输入万里通密码！", this, false);
					break;
				}
				if (TextUtils.isEmpty(captchaEdit.getText().toString().trim())) {
					loadingHelper.showMessage("请输入图中验证码！", this, false);
					break;
				}
				LicaiPreferences.INSTANCE.setUserName(accountEdit.getText().toString());
				// Set to 0 before sending so that onResponse parses the reply as a login result.
				this.requestType = 0;
				loadingHelper.showLoading();
				Map<String, String> dataMap = new HashMap<String, String>();
				dataMap.put("uname", accountEdit.getText().toString().trim());// 用户名
				// The password is encrypted by RsaEncryptor with the named certificate file before
				// it enters the map, so the sign covers the encrypted value.
				dataMap.put("psw",
						RsaEncryptor.encrypt("prd_lpms_app_sign.cer",
								passwordEdit.getText().toString().trim(),
								this));// 密码
				dataMap.put("authType", "md5");
				dataMap.put("validCode", captchaEdit.getText().toString().trim());// 图片验证码
				// Reuses the timestamp from the last captcha request; it is null if no captcha was
				// ever requested.
				dataMap.put("timestamp", timestamp);// 时间戳
				String paramsCodeStr = CommonUtils.buildSignSource(dataMap)
						+ "YOUR_SIGN_KEY";
				String sign = FileNameResolver.getInstance().encode(paramsCodeStr);// sign
				dataMap.put("sign", sign);
				new ResponseHandler(this).sendRequestWithDefaults(dataMap, UrlConfig.getUrl(
						this.getApplicationContext(),
						"wltloginUrl"),
						"Login.txt",
						this);
				// Disabled once the request is sent to block double submits; onLoadData enables it
				// again.
				super.findViewById(R.id.btnLogin).setEnabled(false);
			}
			break;
		// 验证码重置
		case R.id.btnChange:
			// Skipped while a captcha request is still pending (requestType 6).
			if (requestType != 6)
				requestCaptcha();
			break;
		// 显示/隐藏密码
		case R.id.ivCaptcha:
			captchaImage.setSelected(!captchaImage.isSelected());
			// setInputType can move the cursor, so its position is read first and restored
			// afterwards; the selected state means the password is shown.
			int start = passwordEdit.getSelectionStart();
			if (captchaImage.isSelected())
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			else
				passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			passwordEdit.setSelection(start);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles the captcha bitmap to release its pixel memory once the screen is destroyed.
		if (captchaBitmap != null) {
			captchaBitmap.recycle();
			captchaBitmap = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen whenever it comes back to the foreground while a session is already
		// logged in.
		if (UserInfoCommon.getInstance(this).isLogined())
			finish();
	}
}
