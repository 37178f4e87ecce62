/*
 * End-to-end Robolectric tests of the account screens against the LocalServer from Waits.server().
 * They cover registration with an SMS code and the rules screen, logout from the drawer through
 * its web page, and login with a captcha and a jump target. They also cover each form's local
 * checks, refusals from the server, and the receiver that binds the device and loads or forgets
 * followed products. Requests finish asynchronously, so the tests wait with Waits.until instead of
 * only idling the looper.
 */
package com.pingan.licai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.common.b.RsaEncryptor;
import com.pingan.common.view.CommonDialog;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.tools.JumpIntents;

import java.time.Duration;
import java.util.List;

import localserver.LocalServer;
import localserver.SignInService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Account: registration, logout, login, their local checks, and the login/logout receiver. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountTest.RecordingWebView.class)
public class AccountTest {

	/** Keeps the web views that load a page, so a test can finish the page load. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static, so it collects web views across tests; the logout step uses the most recent one.
		 */
		static final List<WebView> loaded = new java.util.ArrayList<WebView>();

		@RealObject
		WebView real;

		@Override
		@Implementation
		protected void loadUrl(String url) {
			// Calls through first so the shadow still records the URL reported by
			// getLastLoadedUrl.
			super.loadUrl(url);
			loaded.add(real);
		}
	}

	/**
	 * PASSWORD passes every local rule listed in theRegisterFormsOwnChecks and contains no
	 * six-digit run from PHONE.
	 */
	private static final String PHONE = "13800138000";
	private static final String PASSWORD = "a1b2c9d8";

	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = Waits.server();
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private RegisterActivity openRegister() {
		// The jump intent carries toProducts, so once registration succeeds and the dialog is
		// confirmed, ProductActivity opens.
		Intent toProducts = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class);
		return Robolectric.buildActivity(RegisterActivity.class,
				JumpIntents.buildJumpIntent(RuntimeEnvironment.getApplication(), ProductActivity.class, RegisterActivity.class, toProducts)).setup().get();
	}

	private void register(RegisterActivity register) {
		type(register, R.id.register_phone_editview, PHONE);
		register.findViewById(R.id.register_get_code_button).performClick();
		// Waits until the server has recorded an SMS code and the screen has started its
		// countdown; one more simulated second then puts the countdown text on the button.
		Waits.until(() -> server.signIn.lastSmsCode != null && register.countDownTimer != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((Button) register.findViewById(R.id.register_get_code_button)).getText().toString().startsWith("倒计时"));
		type(register, R.id.register_code_editview, server.signIn.lastSmsCode);
		type(register, R.id.register_password_editview, PASSWORD);
		// The rules screen's agree button ticks the box.
		register.findViewById(R.id.register_agreement_link).performClick();
		Intent toRules = shadowOf(register).getNextStartedActivity();
		RegisterRuleActivity rules = Robolectric.buildActivity(RegisterRuleActivity.class, toRules).setup().get();
		rules.findViewById(R.id.register_rule_agree_button).performClick();
		// Robolectric does not pass results between separately built activities, so the rules
		// screen's result is handed back with receiveResult.
		shadowOf(register).receiveResult(toRules, shadowOf(rules).getResultCode(), shadowOf(rules).getResultIntent());
		assertTrue(((CheckBox) register.findViewById(R.id.register_agreement_checkbox)).isChecked());
		register.findViewById(R.id.register_regist_button).performClick();
		// Registration also logs the user in, which is what this wait watches for.
		Waits.until(() -> UserInfoCommon.getInstance(register).isLogined());
	}

	@Test
	public void registerLogOutAndLogInAgainThroughTheScreens() {
		RegisterActivity register = openRegister();
		register(register);
		// The stored login id is the phone number; the member id comes from the server's reply.
		assertEquals(PHONE, UserInfoCommon.getInstance(register).getUserInfo().getLoginId());
		assertEquals("M10001", UserInfoCommon.getInstance(register).getUserInfo().getMemberId());
		// The password is padded before RSA: the same password never gives the same text twice.
		assertNotEquals(RsaEncryptor.encrypt("prd_lpms_app_sign.cer", PASSWORD, register),
				RsaEncryptor.encrypt("prd_lpms_app_sign.cer", PASSWORD, register));
		CommonDialog success = (CommonDialog) ShadowDialog.getLatestDialog();
		assertEquals("注册成功！", ((TextView) success.findViewById(R.id.messageTv)).getText().toString());
		// Exactly one REGISTER_SUCCESS broadcast goes out, and the dialog's confirm button follows
		// the jump intent to ProductActivity.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "com.pingan.licai.action.REGISTER_SUCCESS".equals(i.getAction())).count());
		success.findViewById(R.id.confirmBtn).performClick();
		assertEquals(ProductActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		// Log out from the drawer's account row: confirm, the lottery logout page, the broadcast.
		ProductActivity list = Robolectric.buildActivity(ProductActivity.class).setup().get();
		assertEquals(PHONE, ((TextView) list.findViewById(R.id.usr_name)).getText().toString());
		list.findViewById(R.id.rl_accounts_icon).performClick();
		// leftBtn confirms the logout dialog, which then loads the logout page in a web view.
		ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
		WebView logoutPage = RecordingWebView.loaded.get(RecordingWebView.loaded.size() - 1);
		assertTrue(shadowOf(logoutPage).getLastLoadedUrl().endsWith("/caipiao/logout"));
		// Reporting progress 100 by hand completes the page load. The login flag and the drawer
		// name change only after this and the looper idle.
		shadowOf(logoutPage).getWebChromeClient().onProgressChanged(logoutPage, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UserInfoCommon.getInstance(list).isLogined());
		assertEquals(list.getString(R.string.activity_base_unauthorized), ((TextView) list.findViewById(R.id.usr_name)).getText().toString());

		// Log in again with the new account; the login goes on to its target.
		Intent target = new Intent(RuntimeEnvironment.getApplication(), MyFocusActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				JumpIntents.buildJumpIntent(list, ProductActivity.class, LoginActivity.class, target)).setup().get();
		// The captcha appears as a BitmapDrawable background once its request returns.
		Waits.until(() -> login.findViewById(R.id.wltCode).getBackground() instanceof BitmapDrawable);
		type(login, R.id.etUserAccount, PHONE);
		type(login, R.id.etAccountPassword, PASSWORD);
		type(login, R.id.etCaptcha, server.signIn.lastCaptcha);
		login.findViewById(R.id.btnLogin).performClick();
		Waits.until(login::isFinishing);
		assertTrue(UserInfoCommon.getInstance(login).isLogined());
		// After login the screen finishes and opens the jump target, MyFocusActivity.
		assertEquals(MyFocusActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		// The list that is still open shows the phone number again once the main looper has been
		// idled.
		assertEquals(PHONE, ((TextView) list.findViewById(R.id.usr_name)).getText().toString());
		// The last login name is offered next time.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(PHONE, ((EditText) again.findViewById(R.id.etUserAccount)).getText().toString());
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		// Gives the phone an account on the server, so the login fails only on the password.
		server.signIn.passwords.put(PHONE, PASSWORD);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Waits.until(() -> server.signIn.lastCaptcha != null && login.captchaBitmap != null);
		String firstCaptcha = server.signIn.lastCaptcha;
		type(login, R.id.etUserAccount, PHONE);
		// Differs from PASSWORD only in its last character.
		type(login, R.id.etAccountPassword, "a1b2c9d7");
		type(login, R.id.etCaptcha, firstCaptcha);
		login.findViewById(R.id.btnLogin).performClick();
		// The button is disabled while the request is in flight and enabled again when the refusal
		// arrives, with the server's message shown in a dialog.
		assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
		Waits.until(() -> login.findViewById(R.id.btnLogin).isEnabled());
		assertEquals("用户名或密码错误", Waits.dialogMessage());
		assertFalse(UserInfoCommon.getInstance(login).isLogined());
		// After a failed login the screen fetches a new captcha, so the server's last captcha
		// changes.
		Waits.until(() -> !firstCaptcha.equals(server.signIn.lastCaptcha));
	}

	@Test
	public void aCaptchaThatFailedCanBeAskedForAgain() {
		SignInService signIn = server.signIn;
		// No sign-in server: the captcha request gets no answer.
		server.signIn = null;
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Polls until requestType is no longer 6. Only then is the service put back, so the image
		// must come from the retry through btnChange.
		Waits.until(() -> login.requestType != 6);
		server.signIn = signIn;
		login.findViewById(R.id.btnChange).performClick();
		Waits.until(() -> login.findViewById(R.id.wltCode).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void theLoginFormsOwnChecks() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each case leaves one field empty and expects that field's prompt at once, without
		// waiting for any request.
		String[][] cases = { { "", "x", "y", "请输入万里通用户名！" }, { "u", "", "y", "请输入万里通密码！" }, { "u", "x", "", "请输入图中验证码！" } };
		for (String[] c : cases) {
			type(login, R.id.etUserAccount, c[0]);
			type(login, R.id.etAccountPassword, c[1]);
			type(login, R.id.etCaptcha, c[2]);
			login.findViewById(R.id.btnLogin).performClick();
			assertEquals(c[3], Waits.dialogMessage());
		}
	}

	@Test
	public void theRegisterFormsOwnChecks() {
		RegisterActivity register = openRegister();
		// Seven digits, rejected locally before any code is requested.
		type(register, R.id.register_phone_editview, "1380013");
		register.findViewById(R.id.register_get_code_button).performClick();
		assertEquals(register.getString(R.string.error_phone), Waits.dialogMessage());
		assertEquals("提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());

		// The register button checks the agreement, then the phone, then the code, then the
		// password, and each failure stops the checks that follow.
		register.findViewById(R.id.register_regist_button).performClick();
		assertEquals(register.getString(R.string.error_agreement), Waits.dialogMessage());
		((CheckBox) register.findViewById(R.id.register_agreement_checkbox)).setChecked(true);
		register.findViewById(R.id.register_regist_button).performClick();
		assertEquals(register.getString(R.string.error_phone), Waits.dialogMessage());
		type(register, R.id.register_phone_editview, PHONE);
		register.findViewById(R.id.register_regist_button).performClick();
		assertEquals(register.getString(R.string.error_code), Waits.dialogMessage());
		type(register, R.id.register_code_editview, "123456");
		// Each password breaks one rule. ab1 is too short and a1b2_c3 contains an underscore.
		// 135792 has no letter and abcxyz has no digit. a1bbb2 repeats b three times, x1a2a2a2
		// repeats a2 three times and q9ab1ab1 repeats ab1 twice. x1234y contains the run 1234, and
		// q8138001 contains 138001, the first six digits of PHONE.
		String[][] rules = {
				{ "ab1", "密码只能由数字和字母组成，长度6-16位" }, { "a1b2_c3", "密码只能由数字和字母组成，长度6-16位" },
				{ "135792", "密码必须包含至少一个字母" }, { "abcxyz", "密码必须包含至少一个数字" },
				{ "a1bbb2", "同一数字或字母不能出现连续三次重复" }, { "x1a2a2a2", "2个数字或字母不能出现连续3次重复" },
				{ "q9ab1ab1", "3个数字或字母不能出现连续2次重复" }, { "x1234y", "不能使用连续4位数字或字母升序或降序排列" },
				{ "q8138001", "不能使用用户注册手机的前6位或后6位" } };
		for (String[] rule : rules) {
			type(register, R.id.register_password_editview, rule[0]);
			register.findViewById(R.id.register_regist_button).performClick();
			// The password is passed as the assertion message, so a failure names its case.
			assertEquals(rule[0], rule[1], Waits.dialogMessage());
		}
	}

	@Test
	public void aTakenNumberIsRefusedBeforeAnyCodeIsSent() {
		server.signIn.passwords.put(PHONE, PASSWORD);
		RegisterActivity register = openRegister();
		type(register, R.id.register_phone_editview, PHONE);
		register.findViewById(R.id.register_get_code_button).performClick();
		// The refusal depends on the server, so the test waits for its dialog; lastSmsCode staying
		// null shows that no code was sent.
		Waits.until(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		assertEquals(register.getString(R.string.string_message_user_logoff_registerfail), Waits.dialogMessage());
		assertEquals(null, server.signIn.lastSmsCode);
	}

	@Test
	public void theReceiverBindsTheDeviceAndLoadsTheFollowedProductsOnLoginAndForgetsThemOnLogout() {
		// On the server, PHONE follows product 1003.
		server.products.follows.put(PHONE, new java.util.LinkedHashSet<>(List.of(1003)));
		Waits.signIn(PHONE);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.pingan.licai.action.LOG_IN_SUCCESS"));
		Waits.until(() -> com.pingan.licai.tools.FocusedProductCache.isFocused(1003));
		// The receiver bound this token, the device id from getDeviceId, to the member on the
		// server.
		String token = com.pingan.licai.common.LicaiApplication.getDeviceToken(RuntimeEnvironment.getApplication());
		assertEquals(PHONE, server.products.members.get(token));

		// The logout broadcast clears the login flag and also forgets the cached follows.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.pingan.licai.action.LOG_OUT_SUCCESS"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UserInfoCommon.getInstance(RuntimeEnvironment.getApplication()).isLogined());
		assertFalse(com.pingan.licai.tools.FocusedProductCache.isFocused(1003));
		assertNotNull(token);
	}
}
