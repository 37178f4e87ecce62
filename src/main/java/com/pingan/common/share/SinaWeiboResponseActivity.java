/*
 * Receives the Weibo client's share result. onCreate and onNewIntent pass the intent to weiboApi,
 * which reports back through a(e). There the result code becomes a toast and the activity
 * finishes, while only a blank white view is shown. WeiboShareHelper.weiboApi must already be set.
 */
package com.pingan.common.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.pingan.common.tools.Logger;
import com.sina.weibo.sdk.api.e;
import com.sina.weibo.sdk.api.j;

/**
 * <p>
 * 微博响应 Activity
 */
public class SinaWeiboResponseActivity extends Activity implements j {
	@Override
	public final void a(e baseResponse) {
		Logger.log("VC", "baseResponse.errMsg = " + baseResponse.c);
		String message = null;
		// Codes 0, 1 and 2 mean success, cancel and failure; the failure message is prefixed with
		// the error text. Any other code shows no toast but still finishes.
		switch (baseResponse.b) {
		case 0:
			message = "分享成功！";
			break;
		case 1:
			message = "用户取消分享！";
			break;
		case 2:
			message = baseResponse.c + ":分享失败！";
			break;
		default:
			break;
		}

		if (message != null) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = new View(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setBackgroundColor(Color.WHITE);
		setContentView(view);

		// 微博api handler 回调
		WeiboShareHelper.weiboApi.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so that getIntent returns the new result rather than the intent
		// that first started this activity.
		setIntent(intent);
		WeiboShareHelper.weiboApi.a(getIntent(), this);
	}
}
