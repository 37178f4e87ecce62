/*
 * Robolectric tests of sharing through ShareHelper and WeiboShareHelper, checked against the sends
 * recorded by the SDK factories. For WeChat, the text edited in the share dialog is what gets
 * sent, and a missing app is reported through the callback with nothing sent. For Weibo, authorize
 * sends the text, and the SDK's reply is routed to SinaWeiboResponseActivity, which shows a
 * success toast and finishes.
 */
package com.pingan.common.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.pingan.licai.R;
import com.sina.weibo.sdk.api.WeiboSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing through the WeChat and Weibo helpers, as the app has them created at start. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void weChatShareSendsTheEditedTextToMoments() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// sent is static, so it is cleared to keep requests from earlier tests out of the count.
		WXAPIFactory.sent.clear();
		ShareHelper.getInstance().showShareDialog(activity, "好产品", true);
		ShareEditDialog dialog = (ShareEditDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.messageEV)).setText("好产品，推荐");
		dialog.findViewById(R.id.leftBtn).performClick();
		assertEquals(1, WXAPIFactory.sent.size());
		assertEquals("好产品，推荐", WXAPIFactory.sent.get(0).b.mediaObject.text);
		assertEquals(1, WXAPIFactory.sent.get(0).c_2);
	}

	@Test
	public void weChatMissingIsReportedAndNothingIsSent() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> reports = new ArrayList<String>();
		WXAPIFactory.sent.clear();
		WXAPIFactory.installed = false;
		try {
			ShareHelper.getInstance().setCallback(new ShareDialogCallback() {
				public void onWeChatNotInstalled() { reports.add("not installed"); }
				public void onWeChatNotRegistered() { reports.add("not registered"); }
				public void onTimelineUnsupported() { reports.add("unsupported"); }
				public void onNoNetwork() { reports.add("no network"); }
			});
			ShareHelper.getInstance().showShareDialog(activity, "x", false);
		} finally {
			WXAPIFactory.installed = true;
			ShareHelper.getInstance().setCallback(null);
		}
		assertEquals(List.of("not installed"), reports);
		assertTrue(WXAPIFactory.sent.isEmpty());
	}

	@Test
	public void weiboShareSignsInSendsAndReportsSuccess() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WeiboSDK.sent.clear();
		WeiboShareHelper helper = WeiboShareHelper.getInstance();
		helper.init(activity, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example/", "all");
		helper.authorize("好产品");
		// Runs the work that authorize posted to the main looper before the sends are counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, WeiboSDK.sent.size());
		assertEquals("好产品", WeiboSDK.sent.get(0).b.a.g);

		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals(WeiboSDK.ACTION_REPLY, reply.getAction());
		// Addresses the SDK's reply intent to the app's response activity, which the test then
		// starts with that intent.
		reply.setClass(activity, SinaWeiboResponseActivity.class);
		SinaWeiboResponseActivity response = Robolectric.buildActivity(SinaWeiboResponseActivity.class, reply).setup().get();
		assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(response.isFinishing());
	}
}
