/*
 * Drives the product detail screen under Robolectric against the local server that Waits.server()
 * returns in setUp. Most tests reach the detail the way a user does: tapRow opens the list, taps
 * the row holding the wanted product id, and passes the intent the list started to
 * Robolectric.buildActivity, so the detail gets exactly the extras the list sends. The follow
 * tests check three things after each tap: the icon's drawable, FocusedProductCache and the
 * server's follow table. The share test counts what reaches the WeChat and Weibo SDK classes
 * through their static sent lists.
 */
package com.pingan.licai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.licai.bean.AppAttrBean;
import com.pingan.licai.tools.FocusedProductCache;
import com.sina.weibo.sdk.api.WeiboSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.Set;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The product detail, opened from a row of the list: fields, follow, call, share, map, calculator. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

	/**
	 * Account used to sign in and as the key into the server's password and follow tables.
	 */
	private static final String MEMBER = "13800138000";

	/**
	 * Tests read and seed the server's tables directly through this reference, for example
	 * products.followedBy and signIn.passwords.
	 */
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = Waits.server();
	}

	/** Opens the list and taps the row of the given product; returns the detail's intent. */
	private static Intent tapRow(int productId) {
		ProductActivity list = Waits.openList();
		// Linear search over filteredProducts. It has no bound, so an id that is not on the list
		// ends in an IndexOutOfBoundsException from get rather than a failed assertion.
		int row = 0;
		while (list.filteredProducts.get(row).productId != productId) {
			row++;
		}
		ListView rows = (ListView) list.findViewById(R.id.activity_product_pull_refresh_view);
		// Assumes adapter positions match filteredProducts order. The position is also passed as
		// the row id, and no view is given.
		rows.performItemClick(null, row, row);
		// Pops the intent the list started; the caller builds the detail from it.
		return shadowOf(list).getNextStartedActivity();
	}

	private static String text(ProductDetailActivity detail, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private static int icon(ProductDetailActivity detail) {
		// Compares by the resource id the drawable was created from, so assertions can name
		// R.drawable constants instead of comparing bitmaps.
		return shadowOf(((ImageView) detail.findViewById(R.id.productdetail_attention_imageview)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theDetailShowsTheProduct() {
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, tapRow(1003)).setup().get();
		AppAttrBean p = detail.productBean;
		assertEquals("[招商银行]朝招金182天", text(detail, R.id.productdetail_productname_textview));
		assertEquals("5.10%", text(detail, R.id.productdetail_rate_textview));
		assertEquals("100000元", text(detail, R.id.productdetail_amount_text));
		// The period is built from the bean's own start and end, so the assertion holds whatever
		// dates the server sends.
		assertEquals(p.start + "至" + p.end, text(detail, R.id.productdetail_period_textview));
		assertEquals("人民币", text(detail, R.id.productdetail_currency_textview));
		assertEquals("全国", text(detail, R.id.productdetail_place_text));
		assertEquals("非保本浮动收益", text(detail, R.id.productdetail_security_textview));
		assertEquals("182天", text(detail, R.id.productdetail_interval_textview));
		assertEquals("呼叫   95555", text(detail, R.id.call_bank_textview));
	}

	@Test
	public void followThenUnfollowChangesTheIconTheCacheAndTheServer() {
		// Signed in first; logged out, the same tap goes to login instead, as a later test shows.
		Waits.signIn(MEMBER);
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, tapRow(1002)).setup().get();
		assertEquals(R.drawable.attention_icon_btm, icon(detail));
		detail.findViewById(R.id.productdetail_attention_imageview).performClick();
		// The follow request is asynchronous. The cache flipping is the signal that it finished,
		// after which the icon and server are checked.
		Waits.until(() -> FocusedProductCache.isFocused(1002));
		assertEquals(R.drawable.zhqb_icon_checked_btm, icon(detail));
		// Exact set equality, so the member follows nothing else.
		assertEquals(Set.of(1002), server.products.followedBy(MEMBER));

		detail.findViewById(R.id.productdetail_attention_imageview).performClick();
		Waits.until(() -> !FocusedProductCache.isFocused(1002));
		assertEquals(R.drawable.attention_icon_btm, icon(detail));
		assertEquals(Set.of(), server.products.followedBy(MEMBER));
		// Both notices' timed removals run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
	}

	@Test
	public void withoutAProductTheDetailStillOpens() {
		// No intent and so no product extra; the screen must still inflate its title and the
		// unfollowed icon.
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class).setup().get();
		assertEquals("产品详情", text(detail, R.id.title_textview));
		assertEquals(R.drawable.attention_icon_btm, icon(detail));
	}

	@Test
	public void followingLoggedOutGoesThroughLoginAndBackToTheSameScreen() {
		// Seeds the password so the login below succeeds.
		server.signIn.passwords.put(MEMBER, "a1b2c9d8");
		// Product 1004 is already followed on the server, so the checked icon can only come from
		// the refresh after login, not from the tap. A mutable copy is used because Set.of is
		// immutable.
		server.products.follows.put(MEMBER, new java.util.LinkedHashSet<>(Set.of(1004)));
		// The controller is kept so the return intent can later reach this same instance through
		// newIntent.
		ActivityController<ProductDetailActivity> controller = Robolectric.buildActivity(ProductDetailActivity.class, tapRow(1004)).setup();
		ProductDetailActivity detail = controller.get();
		detail.findViewById(R.id.productdetail_attention_imageview).performClick();
		// Logged out, the follow tap starts login instead of following.
		Intent toLogin = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		// Login needs the captcha loaded; the server's lastCaptcha is then typed as the answer.
		Waits.until(() -> login.captchaBitmap != null);
		((TextView) login.findViewById(R.id.etUserAccount)).setText(MEMBER);
		((TextView) login.findViewById(R.id.etAccountPassword)).setText("a1b2c9d8");
		((TextView) login.findViewById(R.id.etCaptcha)).setText(server.signIn.lastCaptcha);
		login.findViewById(R.id.btnLogin).performClick();
		// Login finishes itself on success and starts the intent back to the detail.
		Waits.until(login::isFinishing);
		Intent back = shadowOf(login).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), back.getComponent().getClassName());

		// singleTask: the same screen gets the intent and refreshes the followed products.
		controller.newIntent(back);
		Waits.until(() -> icon(detail) == R.drawable.zhqb_icon_checked_btm);
		assertTrue(FocusedProductCache.isFocused(1004));
	}

	@Test
	public void theCallDialogStartsTheDialer() {
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, tapRow(1001)).setup().get();
		detail.findViewById(R.id.call_bank_textview).performClick();
		// leftBtn is the confirming button of the call dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number comes from product 1001; the map test sees the same phone in its extras.
		assertEquals("tel:95588", call.getDataString());
	}

	@Test
	public void eachShareTargetGetsTheProductText() {
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, tapRow(1003)).setup().get();
		// Both sent lists are static, so they are emptied before counting this test's sends.
		WXAPIFactory.sent.clear();
		WeiboSDK.sent.clear();
		// The chooser's rows: Weibo, WeChat moments, a WeChat chat.
		for (int target = 0; target < 3; target++) {
			// The chooser is opened anew for each target.
			detail.findViewById(R.id.pruductdetail_buy_imageview).performClick();
			AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
			// The chooser's list has no id here, so findList walks the dialog's view tree.
			ListView targets = findList(chooser.getWindow().getDecorView());
			targets.performItemClick(null, target, target);
			shadowOf(Looper.getMainLooper()).idle();
			// Rows 1 and 2 show an edit dialog that must be confirmed before sending; row 0 sends
			// without one.
			if (target > 0) {
				android.app.Dialog edit = ShadowDialog.getLatestDialog();
				edit.findViewById(R.id.leftBtn).performClick();
			}
		}
		// One Weibo send and two WeChat sends, in row order.
		assertEquals(1, WeiboSDK.sent.size());
		assertTrue(WeiboSDK.sent.get(0).b.a.g.contains("朝招金182天"));
		assertEquals(2, WXAPIFactory.sent.size());
		// The shared text formats the rate as 5.1%, while the detail shows 5.10%.
		assertTrue(WXAPIFactory.sent.get(0).b.mediaObject.text.contains("5.1%"));
		// c_2 is 1 for the moments row and 0 for the chat row.
		assertEquals(1, WXAPIFactory.sent.get(0).c_2);
		assertEquals(0, WXAPIFactory.sent.get(1).c_2);
	}

	/**
	 * Depth-first pre-order search that returns the first ListView found, or null if there is
	 * none.
	 */
	private static ListView findList(android.view.View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				ListView found = findList(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theMapAndCalculatorButtonsOpenTheirScreensWithTheProduct() {
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, tapRow(1001)).setup().get();
		detail.findViewById(R.id.product_detail_position_image).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(MyMapActivity.class.getName(), map.getComponent().getClassName());
		// The map screen gets the bank's name and phone as string extras.
		assertEquals("中国工商银行", map.getStringExtra("bankName"));
		assertEquals("95588", map.getStringExtra("bankPhone"));
		detail.findViewById(R.id.pruductdetail_computer_imageview).performClick();
		Intent calc = shadowOf(detail).getNextStartedActivity();
		assertEquals(ComputerActivity.class.getName(), calc.getComponent().getClassName());
		// The calculator gets the whole product bean as a serializable extra.
		assertEquals(1001, ((AppAttrBean) calc.getSerializableExtra("productBean")).productId);
		// Both screens open on top; the detail is not finished.
		assertFalse(detail.isFinishing());
	}
}
