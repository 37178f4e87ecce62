/*
 * Registration screen with phone, SMS code, password and an agreement checkbox. The static helpers
 * build md5-signed parameter maps and send them with request codes 6 (SMS code), 8 (is the phone
 * registered) and 7 (register). onResponse turns each reply into a state code in msg.arg1 and
 * posts it to uiHandler, where RegisterHandler reacts. A successful registration saves the user
 * bean and marks the user as logged in. RegisterClickListener handles every click; a result code
 * of 1 ticks the agreement box.
 */
package com.pingan.licai;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.paakdata.licai.R;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.b.RsaEncryptor;
import com.pingan.common.tools.CommonUtils;
import com.pingan.common.tools.FileNameResolver;
import com.pingan.common.tools.UrlConfig;
import com.pingan.common.view.CommonDialog;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.UserBean;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.net.http.core.HttpCallback;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 点击注册跳转实现注册页面接口
 */
public class RegisterActivity extends BaseActivity implements HttpCallback {
	/** register 页面初始化项 */
	/** 手机号码输入框 */
	EditText phoneEdit = null;
	/** 验证码输入框 */
	EditText codeEdit = null;
	/** 密码设置框 */
	EditText passwordEdit = null;
	/** 规则协议选择框 */
	CheckBox agreementCheck = null;
	/** 获取验证码按钮 */
	Button getCodeButton = null;
	/** 注册按钮 */
	Button registerButton = null;
	/** 按键后返回信息 */
	String resultMessage = null;
	/** 规则说明弹出项 */
	private TextView agreementLink = null;

	/** 返回按钮 */
	ImageView backImage;

	/** 弹出窗口 */
	PopupWindow registerPopup;

	/** 用户信息 */
	UserBean userBean;

	/**
	 * State codes carried in msg.arg1 from onResponse to RegisterHandler. onResponse sets 2, 3, 4,
	 * 5, 9, 16 and 17.
	 */
	private final int stateInitial = 1;
	/** 错误信息 */
	private final int stateError = 2;
	/** 验证码发送成功 */
	private final int stateSuccess = 3;
	/** 万里通注册成功 */
	private final int stateRegistered = 4;
	/** 注册失败 */
	private final int stateCodeSent = 5;
	private final int stateCodeFailed = 6;
	private final int stateLoginDone = 7;
	private final int stateLoginFailed = 8;
	/** 验证通过 */
	private final int stateCheckPassed = 9;
	/** 账号已被占用 */
	private final int stateCheckTaken = 16;
	/** 账号校验失败 */
	private final int stateCheckFailed = 17;

	CountDownTimer countDownTimer = null;

	/**
	 * onResponse posts its parsed outcome here, so the UI reaction happens in RegisterHandler.
	 */
	public Handler uiHandler = new Handler(new RegisterHandler(this));

	/** 显示错误提示对话框 */
	static void showError(RegisterActivity activity, String message, View view, View otherView) {
		// A null message shows nothing. Confirm goes to ClearFocusClickListener with the two views
		// passed in.
		if (message != null) {
			CommonDialog dialog = new CommonDialog(activity, 2130903074, 2131427340, false);
			dialog.setTitleText(activity.getString(2131361975));
			dialog.setMessageText(message);
			dialog.setConfirmListener(new ClearFocusClickListener(activity, dialog, view, otherView));
			dialog.show();
		}
	}

	/** 请求短信验证码 */
	static void requestSmsCode(RegisterActivity activity) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The phone is trimmed. The sign is computed over the other parameters plus a fixed suffix
		// before "sign" is added, so it is not part of its own source. The reply comes back as
		// request code 6.
		params.put("phoneNum", activity.phoneEdit.getText().toString().trim());
		params.put("sendType", "SMSCode");
		params.put("authType", "md5");
		String signSource = CommonUtils.buildSignSource(params) + "YOUR_SIGN_KEY";
		params.put("sign", FileNameResolver.getInstance().encode(signSource));
		new ResponseHandler(activity).sendRequest(params,
				UrlConfig.getUrl(activity.getApplicationContext(), "obtainmsgcode"), 6, null, activity);
	}

	/** 校验手机号是否已注册 */
	static void checkPhoneRegistered(RegisterActivity activity) {
		HashMap<String, String> params = new HashMap<String, String>();
		// Same signing as requestSmsCode, but the phone goes in as "id" with type "mobile". The
		// reply comes back as code 8.
		params.put("id", activity.phoneEdit.getText().toString().trim());
		params.put("type", "mobile");
		params.put("authType", "md5");
		String signSource = CommonUtils.buildSignSource(params) + "YOUR_SIGN_KEY";
		params.put("sign", FileNameResolver.getInstance().encode(signSource));
		new ResponseHandler(activity).sendRequest(params,
				UrlConfig.getUrl(activity.getApplicationContext(), "checkisregistered"), 8, null, activity);
	}

	/** 提交注册 */
	static void register(RegisterActivity activity) {
		// The loading view shown here is dismissed by onResponse for code 7.
		activity.loadingHelper.showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phoneNum", activity.phoneEdit.getText().toString().trim());
		// The password is RSA-encrypted with the bundled certificate before signing, so the sign
		// covers the encrypted value.
		params.put("password",
				RsaEncryptor.encrypt("prd_lpms_app_sign.cer", activity.passwordEdit.getText().toString().trim(), activity));
		params.put("regchannel", "Internet");
		params.put("code", activity.codeEdit.getText().toString().trim());
		params.put("regfrom", "YOUR_REG_FROM_ID");
		params.put("authType", "md5");
		String signSource = CommonUtils.buildSignSource(params) + "YOUR_SIGN_KEY";
		params.put("sign", FileNameResolver.getInstance().encode(signSource));
		// userBean gets the phone as loginId and mobile before sending, so a successful reply can
		// save it as it is.
		activity.userBean.loginId = activity.phoneEdit.getText().toString().trim();
		activity.userBean.userMobile = activity.phoneEdit.getText().toString().trim();
		new ResponseHandler(activity).sendRequest(params,
				UrlConfig.getUrl(activity.getApplicationContext(), "register"), 7, null, activity);
	}

	@Override
	protected final void initViews() {
		((TextView) findViewById(R.id.title_textview)).setText(R.string.register_title);
		// 屏蔽帮助按钮
		findViewById(R.id.common_helper_imageview).setVisibility(View.GONE);

		phoneEdit = (EditText) findViewById(R.id.register_phone_editview);
		codeEdit = (EditText) findViewById(R.id.register_code_editview);
		passwordEdit = (EditText) findViewById(R.id.register_password_editview);
		backImage = (ImageView) findViewById(R.id.common_back_imageview);
		agreementCheck = (CheckBox) findViewById(R.id.register_agreement_checkbox);
		getCodeButton = (Button) findViewById(R.id.register_get_code_button);
		registerButton = (Button) findViewById(R.id.register_regist_button);

		agreementLink = (TextView) findViewById(R.id.register_agreement_link);
		String DES = getString(R.string.register_link);
		String html = "<u>" + DES + "</u>";
		agreementLink.setText(Html.fromHtml(html));

	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		userBean = new UserBean();
		View popupView = getLayoutInflater()
				.inflate(R.layout.popup_logup_success_layout, null, false);
		// The background drawable, together with setFocusable, lets the popup be dismissed by back
		// or by an outside touch.
		registerPopup = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		registerPopup.setFocusable(true);
		registerPopup.setTouchable(true);
		registerPopup.setBackgroundDrawable(new BitmapDrawable());

		// InitialShowPopupRunnable runs 300 ms later on uiHandler rather than during initData.
		uiHandler.postDelayed(new InitialShowPopupRunnable(this), 300);
	}

	@Override
	public final void onResponse(Object requestString, int requestCode) {
		// A null reply is dropped, and no message is posted.
		if (requestString == null) {
			return;
		}
		// Raw bytes decoded with the platform default charset; no Base64 step here.
		String requestContent = new String((byte[]) requestString);
		// arg1 stays 0 when requestCode is not 6, 7 or 8, and the message is still sent.
		Message msg = Message.obtain(uiHandler);
		if (requestCode == 6) {
			JSONObject resultJson = null;
			try {
				resultJson = new JSONObject(requestContent);
				String resultCode = resultJson.optString("resultCode");
				resultMessage = resultJson.optString("resultMessage");
				// Only "error" gives stateError; any other value, even a missing one, gives
				// stateSuccess. For example, {"resultCode":"ok"} posts 3. resultMessage is kept
				// for the handler.
				if (resultCode.equals("error")) {
					msg.arg1 = stateError;
				} else {
					msg.arg1 = stateSuccess;
				}
			} catch (JSONException e) {
				msg.arg1 = stateError;
				e.printStackTrace();
			}

		} else if (requestCode == 7) {
			// The loading view from register is dismissed before parsing.
			loadingHelper.dismissLoading();
			JSONObject resultJson = null;
			try {
				resultJson = new JSONObject(requestContent);
				String resultCode = resultJson.optString("errorCode");
				resultMessage = resultJson.optString("errorMessage");
				String loginId = resultJson.optString("memberId");
				// "00" stores the returned memberId and an empty email, saves the bean, marks the
				// user logged in and reports a TalkingData event with the memberId. Any other
				// code, or JSON that fails to parse, posts stateCodeSent.
				if (resultCode.equals("00"))// 返回注册的数据
				{
					userBean.memberId = loginId;
					userBean.userEmail = "";
					UserInfoCommon.getInstance(this).saveUserInfo(userBean);
					UserInfoCommon.getInstance(this).setIsLogin(true);
					msg.arg1 = stateRegistered;
					Map<String, String> mp = new HashMap<String, String>();
					mp.clear();
					mp.put("memberId", userBean.memberId);
					TCAgent.onEvent(this, "40301", "万里通注册_server返回注册成功事件", mp);

				} else {
					msg.arg1 = stateCodeSent;
				}
			} catch (JSONException e) {
				msg.arg1 = stateCodeSent;
				e.printStackTrace();
			}
		} else if (requestCode == 8) {
			JSONObject resultJson = null;
			try {
				resultJson = new JSONObject(requestContent);
				String status = resultJson.optString("status");
				// "1" gives stateCheckPassed and any other status gives stateCheckTaken; JSON that
				// fails to parse gives stateCheckFailed.
				if (status.equals("1")) {// 手机号未注册
					msg.arg1 = stateCheckPassed;

				} else {
					msg.arg1 = stateCheckTaken;
				}

			} catch (JSONException e) {
				msg.arg1 = stateCheckFailed;
				e.printStackTrace();
			}
		}

		uiHandler.sendMessage(msg);

	}

	@Override
	protected final void initListeners() {
		// Each view gets its own RegisterClickListener, which tells the views apart.
		findViewById(R.id.common_title_back_view).setOnClickListener(new RegisterClickListener(this));
		getCodeButton.setOnClickListener(new RegisterClickListener(this));
		registerButton.setOnClickListener(new RegisterClickListener(this));
		agreementLink.setOnClickListener(new RegisterClickListener(this));

		backImage.setOnClickListener(new RegisterClickListener(this));

	}

	@Override
	protected final int getLayoutId() {
		return R.layout.activity_register_layout;
	}

	@Override
	public final void onLoadData() {
		super.onLoadData();
		// After the base class handles the load, the register button is made clickable again.
		registerButton.setClickable(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1 ticks the agreement box; other codes leave it as it is. super is not
		// called.
		if (resultCode == 1) {
			if (!agreementCheck.isChecked()) {
				agreementCheck.setChecked(true);
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
