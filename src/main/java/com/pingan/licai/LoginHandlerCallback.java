/*
 * Handles the login screen's messages on the UI thread and skips all of them once the activity is
 * destroyed. The arg1 codes select captcha display (1000), failure (2222, 8888), success (1111)
 * and a server-time request (5555). When none of them match, what 2 re-posts the captcha width
 * check and what 3 shows the popup anchored to the captcha image.
 */
package com.pingan.licai;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pingan.licai.common.LicaiApplication;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;

final class LoginHandlerCallback implements Handler.Callback {
	final LoginActivity activity;

	LoginHandlerCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean handleMessage(Message message) {
		// Messages that arrive after destroy are dropped, so the views of a finished activity are
		// not touched.
		if (!activity.destroyed) {
			if (message.arg1 == 1000) {
				activity.findViewById(2131296311).setVisibility(View.GONE);
				activity.findViewById(2131296310).setBackgroundDrawable(new BitmapDrawable(activity.captchaBitmap));
			} else {
				if (message.arg1 == 2222) {
					// A missing or empty loginMessage is replaced with a default text before it is
					// shown.
					if (activity.loginMessage == null
					        || ""
					                .equals(activity.loginMessage))
						activity.loginMessage = "加载数据失败，请稍候再重试";
					activity.loadingHelper.dismissLoading();
					activity.loadingHelper.showMessage(activity.loginMessage, activity,
					        "\u786E\u5B9A", false);
					// With requestType 0, a new captcha is requested after a failure; the login
					// button is enabled again in either case.
					if (activity.requestType == 0)
						activity.requestCaptcha();
					activity.findViewById(R.id.btnLogin).setEnabled(true);
					return false;
				}
				if (message.arg1 == 1111) {
					HashMap hashmap = new HashMap();
					hashmap.clear();
					// The event map carries only the member id and is sent only when loginType is
					// 0.
					hashmap.put("memberId", activity.user.memberId);
					if (activity.loginType == 0)
						TCAgent.onEvent(activity, "40102", "\u4E07\u91CC\u901A_\u767B\u9646",
						        hashmap);
					Toast.makeText(activity, activity.loginMessage, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					// This broadcast goes out before any navigation, so other components learn of
					// the login first.
					intent.setAction("com.pingan.licai.action.LOG_IN_SUCCESS");
					activity.sendBroadcast(intent);
					// With jump set and a target intent, the target opens and AppManager is asked
					// to finish activities using sourceActivity and this one. Otherwise the result
					// -1, which is Activity.RESULT_OK, is set and the screen closes.
					if (activity.jump && activity.targetIntent != null) {
						activity.startActivity(activity.targetIntent);
						com.pingan.common.tools.AppManager.getInstance().finishActivities(activity.sourceActivity,
						        activity);
					} else {
						activity.setResult(-1);
						activity.finish();
					}
				} else {
					// 5555 only triggers requestServerTime and ends handling here.
					if (message.arg1 == 5555) {
						activity.requestServerTime();
						return false;
					}
					if (message.arg1 == 8888) {
						activity.loadingHelper.dismissLoading();
						if (activity.loginMessage == null
						        || ""
						                .equals(activity.loginMessage))
							activity.loginMessage = "加载数据失败，请稍候在重试";
						activity.findViewById(R.id.btnLogin).setEnabled(true);
						activity.loadingHelper.showMessage(activity.loginMessage, activity,
						        "\u786E\u5B9A", false);
						return false;
					}
					// arg1 is checked before what, so a message with what 2 or 3 must not carry
					// one of the arg1 codes above.
					if (message.what == 2)
						activity.uiHandler.postDelayed(new DelayedWidthCheckRunnable(this), 300L);
					else if (message.what == 3) {
						// The x offset is minus 104dp in px, plus 25 px, plus half the image
						// width. The y offset lifts the popup by the image height plus 45dp.
						activity.popupWindow.showAsDropDown(activity.captchaImage,
						        -LicaiApplication.dip2px(LicaiApplication.instance, 104F) + 25
						                + activity.captchaImage.getWidth()
						                / 2,
						        -activity.captchaImage.getHeight()
						                - LicaiApplication.dip2px(activity, 45F));
					}
				}
			}
		}
		return false;
	}
}
