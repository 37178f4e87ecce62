/*
 * Collects feedback text and an optional email, checks both, and sends them together as a Feedback
 * request through ResponseHandler. onResponse then decodes the Base64 JSON reply and shows a
 * message only when errcode is "000".
 */
package com.pingan.licai;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.net.http.core.HttpCallback;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, HttpCallback {
	private EditText contentEdit;
	/**
	 * Passed as the request code to sendRawRequest.
	 */
	private final int feedbackType = 1;
	private EditText emailEdit;
	private String feedbackContent;

	public FeedbackActivity() {
		contentEdit = null;
		emailEdit = null;
		feedbackContent = null;
	}

	@Override
	protected final void initViews() {
		((TextView) findViewById(R.id.app_title_tv)).setText(2131361917);
		findViewById(2131296545).setBackgroundResource(2130837681);
		((TextView) findViewById(R.id.ibtn_head_arrow)).setText(2131361918);
		this.contentEdit = ((EditText) findViewById(2131296287));
		this.emailEdit = ((EditText) findViewById(2131296286));
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
	}

	@Override
	public final void onResponse(Object response, int what) {
		// The loading view is closed before parsing, so it goes away even when the reply is not
		// valid JSON.
		loadingHelper.dismissLoading();
		byte[] decoded = Base64.decode((byte[]) response, Base64.DEFAULT);
		String decodeStr = new String(decoded);
		try {
			JSONObject json = new JSONObject(decodeStr);

			// Any other errcode, or a parse failure, leaves the screen without a message.
			if (json.optString("errcode").equals("000")) {
				loadingHelper.showMessage("\u8c22\u8c22\u60a8\u7684\u53cd\u9988!", this, true);
			}
		} catch (JSONException el) {
			el.printStackTrace();
		}
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.ivback_iv).setOnClickListener(this);
		findViewById(R.id.tv_right).setOnClickListener(this);
	}

	@Override
	protected final int getLayoutId() {
		return 2130903046;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivback_iv:
				finish();
				break;
			case R.id.tv_right:
				// The email is optional: the pattern is checked only when the trimmed field is
				// non-empty, and a mismatch stops the send with a warning.
				if (!this.emailEdit.getText().toString().trim().equals("")) {
					String str = this.emailEdit.getText().toString().trim();
					if (!Pattern.compile("^[a-zA-Z0-9][ \\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$").matcher(str).matches()) {
						loadingHelper.showMessage(getString(R.string.email_warning), this, false);
						return;
					}
				}
				// Content is required; blank or whitespace-only text stops the send with a hint.
				if (TextUtils.isEmpty(this.contentEdit.getText().toString().trim())) {
					loadingHelper.showMessage(getString(R.string.feedback_content_hint), this, false);
					return;
				}

				// Both values go into one string, so content "slow" with no email becomes
				// "content:slow email:".
				feedbackContent = ("content:" + this.contentEdit.getText().toString().trim() + " email:" + this.emailEdit.getText().toString().trim());
				loadingHelper.showLoading();
				JSONObject object = new JSONObject();
				String strParam = null;
				try {
					object.put("biztype", "Feedback");
					object.put("deviceid", LicaiApplication.getDeviceId(this));
					object.put("devicetoken", LicaiApplication.getDeviceToken(this));
					// The fixed version, platform and empty other fields go with every feedback
					// request.
					object.put("version", "2.0");
					object.put("other", "");
					object.put("feedback", feedbackContent);
					object.put("platform", "2");
					strParam = object.toString();
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				ResponseHandler responseHandler = new ResponseHandler(FeedbackActivity.this);
				responseHandler.sendRawRequest(strParam, UrlConfig.getUrl(getApplicationContext(), "request_url"),
						feedbackType, null, FeedbackActivity.this);
		}

	}

}
