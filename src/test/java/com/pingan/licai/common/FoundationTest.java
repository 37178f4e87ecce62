/*
 * Robolectric tests of three shared helpers. ResourceUtils resolves "R.type.name" strings to
 * resource ids and "class.FIELD" strings to constant values as text. JsonToObjectParser fills the
 * nested static beans declared here from JSON. ResponseHandler sends a raw request to the local
 * server and hands the Base64-encoded reply to an HttpCallback on the main looper.
 */
package com.pingan.licai.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.pingan.common.request.ResponseHandler;
import com.pingan.common.tools.ResourceUtils;
import com.pingan.common.tools.UrlConfig;
import com.pingan.licai.R;
import com.pingan.net.http.core.HttpCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared pieces every screen stands on: lookups by name, JSON to beans, a request to the server. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

	/**
	 * These are public static nested classes, so they can be created without an enclosing
	 * FoundationTest instance.
	 */
	public static class Head {
		public String rspCode;
	}

	public static class Item {
		public String name;
		/**
		 * rate is a double. The test feeds it both the number 4.5 and the string "3", which must
		 * convert to 3.0.
		 */
		public double rate;
	}

	public static class Body {
		public List<Item> list;
	}

	public static class Envelope {
		public Head head;
		public Body body;
	}

	@Test
	public void resourcesAndConstantsAreFoundByName() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		assertEquals(R.layout.layout_confirm_dialog, ResourceUtils.getResourceId(pkg, "R.layout.layout_confirm_dialog"));
		// The expected value is a literal id rather than R.style.dialog, so it pins the generated
		// value and fails whenever the resource ids shift.
		assertEquals(2131427340, ResourceUtils.getResourceId(pkg, "R.style.dialog"));
		// A name that is not found yields 0 rather than an exception.
		assertEquals(0, ResourceUtils.getResourceId(pkg, "R.layout.no_such_layout"));
		// The text after pkg is a class path plus a field name. A boolean constant comes back as
		// the text "false".
		assertEquals("false", ResourceUtils.getFieldValue(pkg, "common.Constants.isPseudoData"));
		assertNull(ResourceUtils.getFieldValue(pkg, "common.Constants.NO_SUCH_FIELD"));
	}

	@Test
	public void jsonFillsNestedBeansAndLists() throws Exception {
		// The input carries an unknown key ("extra"), which must be skipped, and a quoted number
		// for rate, which must be converted.
		Envelope e = JsonToObjectParser.readValue(
				"{\"head\":{\"rspCode\":\"0\",\"extra\":1},\"body\":{\"list\":[{\"name\":\"a\",\"rate\":4.5},{\"name\":\"b\",\"rate\":\"3\"}]}}",
				Envelope.class);
		assertEquals("0", e.head.rspCode);
		assertEquals(2, e.body.list.size());
		assertEquals("b", e.body.list.get(1).name);
		assertEquals(3.0, e.body.list.get(1).rate, 0);
	}

	@Test
	public void aRequestReachesTheLocalServerAndItsAnswerComesBack() throws Exception {
		LocalServer.start();
		final AtomicReference<String> answer = new AtomicReference<String>();
		ResponseHandler handler = new ResponseHandler(new HttpCallback() {
			@Override
			public void onResponse(Object data, int what) {
				// what is the request code given to sendRawRequest (12) and data is Base64 bytes,
				// so answer reads "12:" followed by the reply JSON.
				answer.set(what + ":" + new String(Base64.decode((byte[]) data, Base64.DEFAULT)));
			}
		});
		String url = UrlConfig.getUrl(RuntimeEnvironment.getApplication(), "request_url");
		// Fails early if request_url does not point at the loopback host.
		assertTrue(url.startsWith("http://127.0.0.1:"));
		handler.sendRawRequest("{\"biztype\":\"GetVersionInfo\"}", url, 12, null, RuntimeEnvironment.getApplication());
		// Polls at most 100 × 50 ms. Sleeping before each idle lets the HTTP thread post its reply
		// first. On timeout answer stays null and the substring below throws NullPointerException.
		for (int i = 0; i < 100 && answer.get() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// substring(3) strips "12:". This holds only because the request code has exactly two
		// digits.
		JSONObject reply = new JSONObject(answer.get().substring(3));
		assertEquals("12:", answer.get().substring(0, 3));
		assertEquals("000", reply.getString("errcode"));
		assertEquals("v2.0", reply.getString("version"));
	}
}
