/*
 * Covers My Focus, the subscription settings and PushService against the local server. Before each
 * test, the server's product store is seeded with a member's followed products, subscription
 * conditions and a link from this device's token to that member. The screen tests sign in with
 * Waits.signIn, then wait on fields the activities set from asynchronous replies, such as
 * attentionList, subscribeList, currentTab and subscribed, before clicking, using menus or
 * confirming dialogs. They check both the screen and the server's records. The push tests start
 * the service and wait for the single notification it posts, then follow that notification's
 * intent.
 */
package com.pingan.licai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pingan.licai.common.LicaiApplication;
import com.pingan.licai.service.PushService;
import com.pingan.licai.tools.FocusedProductCache;
import com.pingan.licai.tools.LicaiPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My Focus, the subscription settings and the push service. */
@RunWith(RobolectricTestRunner.class)
public class MyFocusTest {

	/**
	 * The account that signs in, and the key for the member in every server map seeded below.
	 */
	private static final String MEMBER = "13800138000";

	/**
	 * Kept so that tests can seed the product store and read back follows and unsubscriptions.
	 */
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = Waits.server();
		// LinkedHashSet keeps the follow order 1001, 1003, 1008, which the list rows are expected
		// to show.
		server.products.follows.put(MEMBER, new LinkedHashSet<>(List.of(1001, 1003, 1008)));
		// price 5 is shown by the settings screen as "5万元", so the condition is counted in units
		// of ten thousand.
		server.products.conditions.put(MEMBER, JsonParser.parseString("{\"seller_name\":\"中国工商银行\",\"price\":5}").getAsJsonObject());
		// The push service finds the member for this device through its token. Tests that clear
		// this map get no subscription notice.
		server.products.members.put(LicaiApplication.getDeviceToken(RuntimeEnvironment.getApplication()), MEMBER);
	}

	private static void tapRow(ListView list, int row) {
		// The row view is built from the adapter, so the click has a real view even when the list
		// has not laid out its children.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
	}

	@Test
	public void followedAndSubscribedProductsEditAndDelete() {
		Waits.signIn(MEMBER);
		MyFocusActivity focus = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
		// Both the list and the tab are set from an asynchronous reply, so both are waited for.
		Waits.until(() -> focus.attentionList != null && focus.currentTab == 1);
		// Opening and resuming both ask for the followed products: a late reply would bring that tab back.
		Waits.requestsDone();
		// The ended product 1008 is hidden.
		assertEquals(List.of(1001, 1003), Waits.ids(focus.attentionList));
		// The count shows only the two products still on sale.
		assertEquals("(2)", ((TextView) focus.findViewById(R.id.field_attention_count_text)).getText().toString());

		focus.findViewById(R.id.field_subscribe_tab).performClick();
		Waits.until(() -> focus.currentTab == 2);
		assertEquals(List.of(1001), Waits.ids(focus.subscribeList));

		focus.findViewById(R.id.field_attention_tab).performClick();
		Waits.until(() -> focus.currentTab == 1);
		// Menu item 4 switches the followed list into edit mode, where row clicks tick products
		// for deletion.
		assertTrue(shadowOf(focus).clickMenuItem(4));
		ListView rows = (ListView) focus.findViewById(R.id.field_my_funds_list);
		tapRow(rows, 0);
		tapRow(rows, 1);
		focus.findViewById(R.id.field_edit_delete).performClick();
		assertEquals("确定要删除选中的2个产品吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString());
		// leftBtn confirms the deletion, and the server request that follows empties the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
		Waits.until(() -> focus.attentionList.isEmpty());
		// The hidden ended product is not ticked, so it stays followed at the server.
		assertEquals(Set.of(1008), server.products.followedBy(MEMBER));
		// Deleted products are also cleared from the local follow cache, and edit mode ends.
		assertFalse(FocusedProductCache.isFocused(1001) || FocusedProductCache.isFocused(1003));
		assertFalse(focus.editing);
	}

	/** Long-presses a laid-out row, as a user does, and returns the context menu's dialog. */
	private static android.app.AlertDialog longPress(ListView list, int row) {
		// The first idle lays the rows out so getChildAt finds the row. The second lets the
		// context menu's dialog appear.
		shadowOf(Looper.getMainLooper()).idle();
		list.showContextMenuForChild(list.getChildAt(row));
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void longPressMenusNameTheRowsProductAndALeftMenuPicksNothing() {
		Waits.signIn(MEMBER);
		// visible() attaches the window, so the lists lay out real child rows that can be
		// long-pressed.
		MyFocusActivity focus = Robolectric.buildActivity(MyFocusActivity.class).setup().visible().get();
		Waits.until(() -> focus.attentionList != null && focus.currentTab == 1);
		Waits.requestsDone();
		focus.findViewById(R.id.field_subscribe_tab).performClick();
		Waits.until(() -> focus.currentTab == 2 && focus.subscribeList != null);
		// The subscribed list has no header row: row 0 is its first product.
		android.app.AlertDialog menu = longPress((ListView) focus.findViewById(R.id.field_my_funds_list_subscribe), 0);
		// The menu's title is the name of the pressed row's product.
		assertEquals(focus.subscribeList.get(0).name, shadowOf(menu).getTitle().toString());
		menu.dismiss();

		focus.findViewById(R.id.field_attention_tab).performClick();
		Waits.until(() -> focus.currentTab == 1);
		ListView rows = (ListView) focus.findViewById(R.id.field_my_funds_list);
		menu = longPress(rows, 0);
		assertEquals(focus.attentionList.get(0).name, shadowOf(menu).getTitle().toString());
		// Backing out of the menu picks nothing, and edit mode below starts with no ticks.
		menu.onBackPressed();
		// Edit mode starts from an empty pick: only the ticked product is deleted.
		assertTrue(shadowOf(focus).clickMenuItem(4));
		// Row 1 is product 1003, so only it is deleted and 1001 stays on screen.
		tapRow(rows, 1);
		focus.findViewById(R.id.field_edit_delete).performClick();
		assertEquals("确定要删除选中的1个产品吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
		Waits.until(() -> focus.attentionList.size() == 1);
		assertEquals(Set.of(1001, 1008), server.products.followedBy(MEMBER));
	}

	@Test
	public void unfollowingInTheDetailRemovesTheRowOnReturn() {
		Waits.signIn(MEMBER);
		MyFocusActivity focus = Robolectric.buildActivity(MyFocusActivity.class).setup().get();
		Waits.until(() -> focus.attentionList != null && focus.currentTab == 1);
		// Row 1 opens the detail of 1003.
		tapRow((ListView) focus.findViewById(R.id.field_my_funds_list), 1);
		Intent toDetail = shadowOf(focus).getNextStartedActivity();
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, toDetail).setup().get();
		detail.findViewById(R.id.productdetail_attention_imageview).performClick();
		// Unfollowing is confirmed by the server asynchronously, so the test waits for the local
		// cache to drop the product.
		Waits.until(() -> !FocusedProductCache.isFocused(1003));
		detail.onBackPressed();
		// The detail's result is what makes the list drop the unfollowed row on return.
		shadowOf(focus).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(List.of(1001), Waits.ids(focus.attentionList));
	}

	@Test
	public void subscriptionSettingsShowTheConditionsAndTheSwitchWorksAtTheServer() {
		Waits.signIn(MEMBER);
		SubscribeSettingActivity settings = Robolectric.buildActivity(SubscribeSettingActivity.class).setup().get();
		// The conditions arrive asynchronously, and the bank text is filled last, once the reply
		// is in.
		Waits.until(() -> !((TextView) settings.findViewById(R.id.layout_sale_bank)).getText().toString().isEmpty());
		assertEquals("5万元", ((TextView) settings.findViewById(R.id.layout_min_money)).getText().toString());
		assertEquals("中国工商银行", ((TextView) settings.findViewById(R.id.layout_sale_bank)).getText().toString());
		// While the member is subscribed, the status shows the subscribe_close text, and
		// subscribe_open once unsubscribed.
		assertEquals(settings.getString(R.string.subscribe_close), ((TextView) settings.findViewById(R.id.tv_subscribe_status)).getText().toString());

		settings.findViewById(R.id.btn_switch).performClick();
		Waits.until(() -> !settings.subscribed);
		// The switch changes the state at the server, which records the member in unsubscribed and
		// removes them again on the second press.
		assertTrue(server.products.unsubscribed.contains(MEMBER));
		assertEquals(settings.getString(R.string.subscribe_open), ((TextView) settings.findViewById(R.id.tv_subscribe_status)).getText().toString());
		settings.findViewById(R.id.btn_switch).performClick();
		Waits.until(() -> settings.subscribed);
		assertFalse(server.products.unsubscribed.contains(MEMBER));
		settings.finish();
	}

	private static Notification awaitNotification(String text) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Only the first notification is read, so each push test removes the other source of
		// notices so that one notice under the shared id carries the expected text.
		Waits.until(() -> !shadowOf(manager).getAllNotifications().isEmpty()
				&& String.valueOf(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text));
		return shadowOf(manager).getAllNotifications().get(0);
	}

	@Test
	public void theProductPushNotifiesAndOpensThatProductsDetail() {
		// Both threads notify under one id: no subscription notice this time.
		server.products.members.clear();
		// startCommand(0, 1) passes no flags and start id 1, which starts the pollers.
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		Notification notice = awaitNotification("建行安鑫60天");
		// The content intent's saved intent is the screen a tap on the notice would open.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(ProductDetailActivity.class.getName(), open.getComponent().getClassName());
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, open).setup().get();
		assertEquals(1007, detail.productBean.productId);
		assertEquals("[中国建设银行]建行安鑫60天", ((TextView) detail.findViewById(R.id.productdetail_productname_textview)).getText().toString());
		service.destroy();
	}

	@Test
	public void theOrderPushOpensTheSubscribedTabThroughLoginWhenLoggedOut() {
		// The subscription switch is on by default, so the subscription push is allowed.
		assertTrue(LicaiPreferences.isSubscribeSwitchOpen());
		// Both threads notify under one id: no product push this time.
		server.products.pushed.clear();
		ServiceController<PushService> service = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		Notification notice = awaitNotification("订阅推送");
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		// While logged out, the notice opens the login screen and carries the real destination in
		// "targetIntent".
		assertEquals(LoginActivity.class.getName(), open.getComponent().getClassName());
		Intent target = open.getParcelableExtra("targetIntent");
		assertEquals(MyFocusActivity.class.getName(), target.getComponent().getClassName());
		assertEquals("subscribed", target.getStringExtra("tabSelected"));

		Waits.signIn(MEMBER);
		// After signing in, the target is opened directly, as the login screen would open it.
		MyFocusActivity focus = Robolectric.buildActivity(MyFocusActivity.class, target).setup().get();
		Waits.until(() -> focus.currentTab == 2);
		// Opening and resuming both ask for the subscribed products: a late reply would bring that tab back.
		Waits.requestsDone();
		assertEquals(List.of(1001), Waits.ids(focus.subscribeList));
		assertEquals(2, focus.currentTab);
		// Back to the followed products, which this opening has not loaded yet.
		assertTrue(shadowOf(focus).clickMenuItem(3));
		Waits.until(() -> focus.currentTab == 1 && focus.attentionList != null);
		assertEquals(List.of(1001, 1003), Waits.ids(focus.attentionList));
		service.destroy();
	}

	@Test
	public void eachServiceRunsOnePairOfPollersThatEndsWithIt() throws Exception {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// Two start commands on one service still start only one pair of poller threads.
		ServiceController<PushService> first = Robolectric.buildService(PushService.class).create().startCommand(0, 1).startCommand(0, 2);
		List<Thread> pollers = new ArrayList<>(Thread.getAllStackTraces().keySet());
		pollers.removeAll(before);
		// Only threads whose class name ends in "PushThread" are kept, so unrelated threads
		// started meanwhile are ignored.
		pollers.removeIf(thread -> !thread.getClass().getSimpleName().endsWith("PushThread"));
		assertEquals(2, pollers.size());
		first.destroy();
		ServiceController<PushService> again = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		// The old pollers' sleep ends after a new service started: they stop all the same.
		for (Thread poller : pollers) {
			// A poller may be between sleeps when it is interrupted, so the loop interrupts again
			// up to 50 times, waiting 200 ms after each, for at most 10 s per thread.
			for (int i = 0; i < 50 && poller.isAlive(); i++) {
				poller.interrupt();
				poller.join(200);
			}
			assertFalse(poller.isAlive());
		}
		again.destroy();
	}
}
