/*
 * Covers the app's start: the splash's delay and push service, the product list's categories and
 * two sort toggles, the failed-load hint with its retry, the side drawer and tab buttons, and the
 * version check. Each test changes fields of the local server from Waits.server(), such as
 * failWith or version, before building the activity, so the first request already sees them.
 * Time-driven behaviour is checked by advancing the main looper with idleFor instead of sleeping.
 */
package com.pingan.licai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pingan.common.view.CommonDialog;
import com.pingan.licai.service.PushService;

import java.time.Duration;
import java.util.List;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: splash, the product list with its categories and sorting, the tab frame. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = Waits.server();
	}

	@Test
	public void theSplashStartsThePushServiceAndHandsOverToTheListAfterTwoSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(PushService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
		// 1900 ms is just short of the delay, so nothing has started yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Another 200 ms crosses two seconds; the two steps bracket the splash delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(ProductActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void categoriesAndBothSortOrders() {
		ProductActivity list = Waits.openList();
		// On sale (started before today), highest rate first.
		assertEquals("在售产品", list.titleView.getText().toString());
		// Rate descending, limited to products already on sale.
		assertEquals(List.of(1003, 1002, 1004, 1001, 1005, 1008), Waits.ids(list.filteredProducts));

		// The first tap on the period button gives one order, and the second gives its exact
		// reverse.
		list.findViewById(R.id.activity_product_first_layout).performClick();
		// Lets posted list updates run before filteredProducts is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(1005, 1003, 1002, 1004, 1001, 1008), Waits.ids(list.filteredProducts));
		list.findViewById(R.id.activity_product_first_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of(1008, 1001, 1004, 1002, 1003, 1005), Waits.ids(list.filteredProducts));
		// After a period sort the rate button starts again from the highest rate.
		list.findViewById(R.id.activity_product_second_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Switching to rate resets to descending, whatever the period button's state.
		assertEquals(List.of(1003, 1002, 1004, 1001, 1005, 1008), Waits.ids(list.filteredProducts));
		list.findViewById(R.id.activity_product_second_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A second rate tap reverses to ascending.
		assertEquals(List.of(1008, 1005, 1001, 1004, 1002, 1003), Waits.ids(list.filteredProducts));

		// Names follow the popup's row order; index i is both the clicked row and the expected
		// title.
		String[] names = { "在售产品", "预售产品", "保本产品", "高收益产品", "低门槛产品" };
		// Categories overlap; for example, 1004 appears in four of them.
		List<List<Integer>> expected = List.of(List.of(1003, 1002, 1004, 1001, 1005, 1008), List.of(1006, 1007),
				List.of(1004, 1007, 1001, 1005, 1008), List.of(1006, 1003, 1002, 1004), List.of(1002, 1004, 1007, 1001, 1005, 1008));
		list.findViewById(R.id.title_header_contents).performClick();
		assertEquals(5, list.popupListView.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			list.popupListView.performItemClick(null, i, i);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(names[i], list.titleView.getText().toString());
			// The category name is the failure message, so a mismatch names its row.
			assertEquals(names[i], expected.get(i), Waits.ids(list.filteredProducts));
		}
	}

	@Test
	public void aFailedLoadShowsTheHintAndATapRetries() {
		// While failWith is set, the product request fails.
		server.products.failWith = "1";
		ProductActivity list = Robolectric.buildActivity(ProductActivity.class).setup().get();
		Waits.until(() -> list.emptyHintView.getVisibility() == View.VISIBLE);
		assertTrue(list.filteredProducts.isEmpty());

		server.products.failWith = null;
		// Tapping the hint reloads, now without the failure.
		list.emptyHintView.performClick();
		Waits.until(() -> !list.filteredProducts.isEmpty());
		assertEquals(View.GONE, list.emptyHintView.getVisibility());
		// Six products are on sale once the load succeeds.
		assertEquals(6, list.filteredProducts.size());
	}

	@Test
	public void theDrawerOpensClosesAndSwitchesTabs() {
		ProductActivity list = Waits.openList();
		list.findViewById(R.id.ll_navi_nb).performClick();
		// The drawer animates; one second of looper time lets it finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(list.menuDrawer.isMenuVisible());
		// labe1 only closes the drawer.
		list.findViewById(R.id.labe1).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(list.menuDrawer.isMenuVisible());

		list.findViewById(R.id.ll_navi_nb).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With the drawer open, Back closes the drawer and leaves the activity running.
		list.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(list.menuDrawer.isMenuVisible());
		assertFalse(list.isFinishing());

		list.findViewById(R.id.labe3).performClick();
		assertEquals(CalculatorActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// My Focus asks for login first and goes on to My Focus afterwards.
		list.findViewById(R.id.labe2).performClick();
		Intent login = shadowOf(list).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The login intent carries its destination in the targetIntent extra.
		assertEquals(MyFocusActivity.class.getName(), ((Intent) login.getParcelableExtra("targetIntent")).getComponent().getClassName());
		// With the drawer closed, Back asks before leaving.
		list.onBackPressed();
		assertEquals("确定要退出吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.messageTv)).getText().toString());
	}

	@Test
	public void aNewerServerVersionOffersTheUpdate() {
		// A version newer than the app's own makes the list offer an update.
		server.products.version = "v2.1";
		Waits.openList();
		Waits.until(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
		CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.new_version_message),
				((TextView) dialog.findViewById(R.id.messageTv)).getText().toString());
		dialog.findViewById(R.id.leftBtn).performClick();
		// The view intent is read from the application's shadow, not the list's.
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.products.versionUrl, view.getDataString());
	}
}
