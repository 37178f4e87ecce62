/*
 * Test helpers shared by the Robolectric tests. server() resets everything a test can inherit: it
 * restores the local server's data, nulls static session fields of UserSessionManager, clears the
 * focused-product cache and reorders the security providers. signIn() writes a member through
 * UserInfoCommon. openList() and requestsDone() both rely on until(), which alternates idling the
 * main looper with short real sleeps. requestsDone() also reads BaseRequestHandler's static
 * EXECUTOR by reflection, so it can wait for background requests before flushing the replies they
 * posted.
 */
package com.pingan.licai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pingan.common.common.UserSessionManager;
import com.pingan.licai.bean.AppAttrBean;
import com.pingan.licai.bean.UserBean;
import com.pingan.licai.common.UserInfoCommon;
import com.pingan.licai.tools.FocusedProductCache;
import com.pingan.net.http.core.BaseRequestHandler;

import java.lang.reflect.Field;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: the local server, and waiting for answers from it on the main looper. */
public final class Waits {

	/**
	 * Starts the local server once and puts its state back to the data files'; drops the session
	 * and caches an earlier test left in static fields; puts BouncyCastle first, so RSA encrypts
	 * as on a device.
	 */
	public static LocalServer server() throws Exception {
		LocalServer server = LocalServer.start();
		server.reset();
		// Both static fields are looked up by name, so renaming either in UserSessionManager makes
		// getDeclaredField throw NoSuchFieldException here.
		for (String name : new String[] { "userLoginCommon", "spf" }) {
			Field field = UserSessionManager.class.getDeclaredField(name);
			field.setAccessible(true);
			// The null target is how reflection addresses a static field.
			field.set(null, null);
		}
		FocusedProductCache.clearFocusedProducts();
		// Removing first matters because insertProviderAt does nothing and returns -1 for a
		// provider already installed. Without the removal, a BC left at a later position would
		// stay there.
		Security.removeProvider("BC");
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
		return server;
	}

	/** Saves a signed-in member as the login screen does. */
	public static void signIn(String loginId) {
		UserBean user = new UserBean();
		user.loginId = loginId;
		user.memberId = loginId;
		user.userMobile = loginId;
		user.score = "100";
		// saveUserInfo runs before the login flag is set, so anything keyed on the flag finds the
		// member already saved.
		UserInfoCommon session = UserInfoCommon.getInstance(RuntimeEnvironment.getApplication());
		session.saveUserInfo(user);
		session.setIsLogin(true);
	}

	/** Opens the product list and waits for its products. */
	public static ProductActivity openList() {
		ProductActivity list = Robolectric.buildActivity(ProductActivity.class).setup().get();
		// until() idles the main looper between checks, so callbacks posted when the reply arrives
		// get to fill allProducts. Past 5 s the test fails with AssertionError.
		until(() -> list.allProducts != null && !list.allProducts.isEmpty());
		return list;
	}

	/** The product ids of a list, in order. */
	public static List<Integer> ids(List<AppAttrBean> products) {
		List<Integer> ids = new ArrayList<Integer>();
		for (AppAttrBean p : products) {
			ids.add(p.productId);
		}
		return ids;
	}

	/**
	 * Once a first reply came, waits until the other requests the app sent with it are done, then
	 * hands their replies on.
	 */
	public static void requestsDone() {
		ThreadPoolExecutor requests;
		try {
			// EXECUTOR is read reflectively. A renamed field surfaces as IllegalStateException,
			// and a field that does not hold a ThreadPoolExecutor surfaces as ClassCastException.
			Field field = BaseRequestHandler.class.getDeclaredField("EXECUTOR");
			field.setAccessible(true);
			requests = (ThreadPoolExecutor) field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Each poll idles the looper first, so replies that land while waiting are handed on as
		// they come.
		until(() -> requests.getActiveCount() == 0);
		// One last idle runs whatever the final request posted after the check above succeeded.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest dialog's message; null while that dialog is one without (a loading dialog). */
	public static String dialogMessage() {
		// The ternary covers the case where no dialog was ever shown. A dialog whose layout lacks
		// R.id.messageTv makes findViewById return null, which this method passes on as null.
		TextView message = ShadowDialog.getLatestDialog() == null ? null : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv);
		return message == null ? null : message.getText().toString();
	}

	/** Runs the main looper until the condition holds (at most 5 s). */
	public static void until(BooleanSupplier condition) {
		// 100 rounds of 50 ms give the 5 s bound. The condition is checked right after each idle,
		// so a condition that is already true returns without sleeping.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The sleep gives background threads real time to work. Main-looper work they post
				// meanwhile is run by the next idle().
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new AssertionError("condition not reached");
	}
}
