/*
 * Robolectric tests of how ResponseHandler routes result codes. Each test first sends one request
 * while offline, which fails at once. It then calls onResponse directly with a success, a timeout
 * (12), an error (13) and a 200 reply whose statusCode is 1030, and idles the main looper so the
 * posted deliveries run. A plain client receives every failure through onError. When the request's
 * context is a screen, failures go to the screen's hooks instead, and only successes reach the
 * client.
 */
package com.pingan.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.pingan.licai.R;
import com.pingan.licai.base.BaseActivity;
import com.pingan.net.http.core.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How ResponseHandler hands each result code on, for a screen and for any other caller. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

	/**
	 * Records every callback as text, so a test can check both the order and the content.
	 */
	static final class Recorder implements HttpCallback {
		final List<String> calls = new ArrayList<String>();

		@Override
		public void onResponse(Object data, int what) {
			calls.add("response " + what + " " + (data == null ? null : new String((byte[]) data)));
		}

		@Override
		public void onError(Object data, int what) {
			calls.add("error " + what);
		}
	}

	/**
	 * Minimal BaseActivity whose data hooks only count their calls; any existing layout will do.
	 */
	public static class ScreenActivity extends BaseActivity {
		int loads, refreshes;

		@Override
		protected void initViews() { }

		@Override
		protected void initData(Bundle savedInstanceState) { }

		@Override
		protected void initListeners() { }

		@Override
		protected int getLayoutId() {
			return R.layout.layout_loading_popup;
		}

		@Override
		public void onLoadData() {
			loads++;
		}

		@Override
		public void onRefreshDone() {
			refreshes++;
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void goOffline() {
		// Offline, a request is answered at once with code 11 and never reaches the network.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void otherCallersGetResponsesAndErrorsOnTheMainThread() {
		Recorder client = new Recorder();
		ResponseHandler handler = new ResponseHandler(client);
		handler.sendRequest(new HashMap<String, String>(), "http://127.0.0.1:1/none", 7, null, app);
		// The arguments are code, data, length and what; 7 is the byte length of {"a":1}.
		handler.onResponse(0, "{\"a\":1}".getBytes(), 7, 8);
		handler.onResponse(12, null, 0, 9);
		handler.onResponse(13, null, 0, 10);
		// A reply whose statusCode is 1030 still arrives as an error, even with code 0.
		handler.onResponse(0, "{\"statusCode\":\"1030\"}".getBytes(), 0, 11);
		// Deliveries are posted to the main looper, so nothing reaches the client until the looper
		// is idled, and they then arrive in posting order.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("error 7", "response 8 {\"a\":1}", "error 9", "error 10", "error 11"), client.calls);
	}

	@Test
	public void screensGetFailuresThroughTheirHandler() {
		ScreenActivity activity = Robolectric.buildActivity(ScreenActivity.class).setup().get();
		Recorder client = new Recorder();
		ResponseHandler handler = new ResponseHandler(client);
		handler.sendRequest(new HashMap<String, String>(), "http://127.0.0.1:1/none", 3, null, activity);
		handler.onResponse(12, null, 0, 4);
		handler.onResponse(0, "{\"statusCode\":\"1030\"}".getBytes(), 0, 5);
		handler.onResponse(0, "{}".getBytes(), 2, 6);
		shadowOf(Looper.getMainLooper()).idle();
		// The offline failure, the timeout and the 1030 reply go to the screen as two onLoadData
		// calls and one onRefreshDone; only the success for what 6 reaches the client.
		assertEquals(2, activity.loads);
		assertEquals(1, activity.refreshes);
		assertEquals(List.of("response 6 {}"), client.calls);
		// These failures add no sourceActivity extra to the screen's intent.
		assertNull(activity.getIntent().getSerializableExtra("sourceActivity"));
	}
}
