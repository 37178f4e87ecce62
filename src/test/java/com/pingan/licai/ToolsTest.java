/*
 * Covers the tools reached from the tab frame: both calculators with their formatting and input
 * limits, the lottery page's native login link, the More tab's update check and the pages it
 * opens, the paged app list and its detail, the bitmap cache, recommending to friends, and
 * feedback. Tests seed or change the local server's tables before building an activity, then poll
 * with Waits.until for results of background requests. type also gives the field focus, as typing
 * would. loadingDialogs and shownLines check what is actually left on screen.
 */
package com.pingan.licai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.common.queue.BitmapCache;
import com.pingan.common.view.LoadingDialog;
import com.pingan.licai.bean.AppAttrBean;
import com.sina.weibo.sdk.api.WeiboSDK;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The calculators, the lottery tab, the More tab and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		server = Waits.server();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String value) {
		((EditText) a.findViewById(id)).setText(value);
		// Focus follows the typed field, as when a user types into it.
		shadowOf(a).setCurrentFocus(a.findViewById(id));
	}

	/** The loading dialogs still on screen. */
	private static long loadingDialogs() {
		// Runs pending work first, so dismissals already posted count.
		shadowOf(Looper.getMainLooper()).idle();
		// getShownDialogs keeps dismissed dialogs too, so only LoadingDialogs still showing are
		// counted.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog && d.isShowing()).count();
	}

	/** How many of a text view's lines its height shows. */
	private static int shownLines(TextView view) {
		// Finds the line at the last pixel row inside the padding; +1 turns that index into a
		// count. With four lines visible, the index is 3 and the result is 4.
		return view.getLayout().getLineForVertical(view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom() - 1) + 1;
	}

	private void calculate(CalculatorActivity calc, String amount, String rate, String days) {
		type(calc, R.id.amount_txt, amount);
		type(calc, R.id.level_txt, rate);
		type(calc, R.id.days_txt, days);
		calc.findViewById(R.id.btn_calculate).performClick();
	}

	@Test
	public void theCalculatorTabGivesTheTypedRateAndTheBankRates() {
		CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		calculate(calc, "10000", "3.6", "90");
		// The typed-rate figures are immediate, but the bank-rate ones come from the server, so
		// the test waits for both. The typed rate uses a 360-day year: 10000 × 3.6% × 90 / 360 =
		// 90.00, and the total is 10090.00.
		Waits.until(() -> text(calc, R.id.rate_level_tv).equals("10071.25") && text(calc, R.id.gain_tv).equals("10090.00"));
		assertEquals("90.00", text(calc, R.id.gain_total_tv));
		assertEquals("10090.00", text(calc, R.id.gain_tv));
		assertEquals("71.25", text(calc, R.id.days_tv));
		assertEquals("10071.25", text(calc, R.id.rate_level_tv));

		calculate(calc, "10000", "4.5", "500");
		// For 500 days: 10000 × 4.5% × 500 / 360 = 625.00, and the total is 10625.00.
		Waits.until(() -> text(calc, R.id.rate_level_tv).equals("10401.11") && text(calc, R.id.gain_tv).equals("10625.00"));
		assertEquals("625.00", text(calc, R.id.gain_total_tv));
		assertEquals("401.11", text(calc, R.id.days_tv));
	}

	@Test
	public void theProductCalculatorStartsFromTheProduct() {
		AppAttrBean product = new AppAttrBean();
		product.amount = 100000;
		product.rate = 5.2;
		product.interval = 365;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComputerActivity.class).putExtra("productBean", product);
		ComputerActivity calc = Robolectric.buildActivity(ComputerActivity.class, intent).setup().get();
		assertEquals("100000", text(calc, R.id.et_amount));
		// The product's rate is shown with two decimals.
		assertEquals("5.20", text(calc, R.id.et_rate_input));
		assertEquals("365", text(calc, R.id.et_period));
		// The amount field has focus when compute is tapped, as after typing into it.
		shadowOf(calc).setCurrentFocus(calc.findViewById(R.id.et_amount));
		calc.findViewById(R.id.compute_btn).performClick();
		Waits.until(() -> text(calc, R.id.tv_monthly_payment).equals("103254.86") && text(calc, R.id.tv_total_amount).equals("105272.22"));
		// 100000 × 5.2% × 365 / 360 = 5272.22, and tv_total_amount adds the amount to give
		// 105272.22.
		assertEquals("5272.22", text(calc, R.id.tv_annual_rate));
		assertEquals("105272.22", text(calc, R.id.tv_total_amount));
		assertEquals("3254.86", text(calc, R.id.tv_total_inrerest));
		assertEquals("103254.86", text(calc, R.id.tv_monthly_payment));
	}

	@Test
	public void withoutBankRatesTheTypedRateResultStillShowsWithTheNotice() {
		// Empties the server's list in place, so the same list object stays in use.
		while (server.products.bankRates.size() > 0) {
			server.products.bankRates.remove(0);
		}
		CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		calculate(calc, "10000", "4.5", "30");
		// 10000 × 4.5% × 30 / 360 = 37.50, and the total is 10037.50.
		Waits.until(() -> text(calc, R.id.gain_tv).equals("10037.50"));
		assertEquals("37.50", text(calc, R.id.gain_total_tv));
		// The bank-rate figures keep the placeholder.
		assertEquals(calc.getString(R.string.start_calculate), text(calc, R.id.days_tv));
		assertEquals("由于网络问题，同期定存数据需重新计算", Waits.dialogMessage());
	}

	@Test
	public void emptyFieldsAndInputLimitsGiveTheirNotices() {
		CalculatorActivity calc = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		// Each of the three fields, left empty on its own, gets its own notice.
		calculate(calc, "", "3", "30");
		assertEquals(calc.getString(R.string.input_money), Waits.dialogMessage());
		calculate(calc, "100", "", "30");
		assertEquals(calc.getString(R.string.input_indicated), Waits.dialogMessage());
		calculate(calc, "100", "3", "");
		assertEquals(calc.getString(R.string.input_days), Waits.dialogMessage());

		// Twelve digits are over the amount limit; the field is cleared and a toast shown.
		type(calc, R.id.amount_txt, "123456789012");
		assertEquals("", text(calc, R.id.amount_txt));
		assertEquals(calc.getString(R.string.input_limit_notice), ShadowToast.getTextOfLatestToast());
		type(calc, R.id.level_txt, "123456");
		assertEquals(calc.getString(R.string.rate_limit_notice), ShadowToast.getTextOfLatestToast());
		// Extra decimals are cut to two as typed.
		type(calc, R.id.level_txt, "1.234");
		assertEquals("1.23", text(calc, R.id.level_txt));
	}

	private static String fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			// Reads the whole body as UTF-8.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void theLotteryLoginLinkLeadsThroughLoginToTheSignedPage() throws Exception {
		LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class).setup().get();
		WebView page = (WebView) lottery.findViewById(R.id.wvLottery);
		// The page loads with progress as a device reports it: no loading dialog stays after 100.
		for (int progress : new int[] { 10, 40, 80, 100 }) {
			shadowOf(page).getWebChromeClient().onProgressChanged(page, progress);
		}
		// After progress reaches 100, no loading dialog is left.
		assertEquals(0, loadingDialogs());
		String home = shadowOf(page).getLastLoadedUrl();
		String html = fetch(home);
		String link = html.substring(html.indexOf("native://login"), html.indexOf('"', html.indexOf("native://login")));
		// Returning true means the client handles the link itself and the web view does not load
		// it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
		Intent toLogin = shadowOf(lottery).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

		Waits.signIn("13800138000");
		// Answers the login screen with RESULT_OK, as if login had returned.
		shadowOf(lottery).receiveResult(toLogin, Activity.RESULT_OK, null);
		String signed = shadowOf(page).getLastLoadedUrl();
		// The return address keeps its own query: it travels encoded.
		String ret = link.substring(link.indexOf("?ret=") + 5);
		// The return address has its own '&', so unencoded it would split into separate
		// parameters. The signed URL carries it encoded and ends with from=native.
		assertTrue(ret.contains("&") && signed.contains("ret=" + Uri.encode(ret)) && signed.endsWith("&from=native"));
		// The server accepts the signed URL and greets the member.
		assertTrue(fetch(signed).contains("欢迎 13800138000"));
	}

	@Test
	public void moreOffersTheUpdateOrSaysItIsTheLatest() {
		MoreActivity latest = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// Half a second of real time for the version answer; the default version is not newer, so
		// nothing changes to wait for.
		long until = System.currentTimeMillis() + 500;
		Waits.until(() -> System.currentTimeMillis() > until);
		assertEquals(View.GONE, latest.findViewById(R.id.ivUpdate).getVisibility());
		latest.findViewById(R.id.llUpdateVersion).performClick();
		assertEquals(latest.getString(R.string.update_latest), Waits.dialogMessage());

		// A new activity is built so the check runs again against the newer version.
		server.products.version = "v2.1";
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		Waits.until(() -> more.findViewById(R.id.ivUpdate).getVisibility() == View.VISIBLE);
		more.findViewById(R.id.llUpdateVersion).performClick();
		assertEquals(more.getString(R.string.update_instruct), Waits.dialogMessage());
		ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
		Intent download = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.products.versionUrl, download.getDataString());

		more.findViewById(R.id.llRecommend).performClick();
		assertEquals(AppRecommendActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.llFeedback).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.llRecommendFriend).performClick();
		assertEquals(AppRecommendFriend.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		more.findViewById(R.id.llAbout).performClick();
		Intent about = shadowOf(more).getNextStartedActivity();
		AboutActivity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		aboutPage.findViewById(R.id.introduction).performClick();
		Intent intro = shadowOf(aboutPage).getNextStartedActivity();
		// The introduction page shows version 2.0.
		assertEquals("2.0", text(Robolectric.buildActivity(IntroduceActivity.class, intro).setup().get(), R.id.tv_version));
		aboutPage.findViewById(R.id.disclaimer).performClick();
		assertEquals(DeclareActivity.class.getName(), shadowOf(aboutPage).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAppListPagesAndOpensADetailWithTheServersData() {
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		AppRecommendActivity apps = Robolectric.buildActivity(AppRecommendActivity.class).setup().get();
		// The first page holds 10 of 23 apps, split over 3 pages as 10 + 10 + 3.
		Waits.until(() -> apps.appList.size() == 10);
		assertEquals(0, loadingDialogs());
		assertEquals(3, apps.totalPages);
		ListView list = (ListView) apps.findViewById(R.id.app_recommend_list);
		for (int page = 2; page <= 3; page++) {
			int before = apps.appList.size();
			// Reports the last row as visible, as when the list is scrolled to its end, which asks
			// for the next page.
			shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
			Waits.until(() -> apps.appList.size() > before);
		}
		assertEquals(23, apps.appList.size());
		assertEquals(0, loadingDialogs());

		// Row 12 is the thirteenth app, whose id the detail intent carries.
		list.performItemClick(null, 12, 12);
		Intent toDetail = shadowOf(apps).getNextStartedActivity();
		assertEquals("A013", toDetail.getStringExtra("appid"));
		ActivityController<AppRecommendDetailActivity> opened = Robolectric.buildActivity(AppRecommendDetailActivity.class, toDetail).setup();
		AppRecommendDetailActivity detail = opened.get();
		// The detail arrives from the server asynchronously.
		Waits.until(() -> detail.detailsBean != null);
		assertEquals(apps.appList.get(12).appname, text(detail, R.id.app_detail_name));
		assertEquals("软件大小 : 2.5MB", text(detail, R.id.app_detail_size));
		assertEquals("版本 : 1.13.0", text(detail, R.id.app_detail_version));
		// The 12-line description shows 4 lines until 展开更多 is tapped.
		TextView desc = (TextView) detail.findViewById(R.id.app_recommend_detail_content);
		assertTrue(desc.getText().toString().startsWith("债券收益，简单好用。%100免费。"));
		// Lays the text out before its lines are measured.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, shownLines(desc));
		View more = detail.findViewById(R.id.time_limit);
		// Scrolled into view, as a user does, and tapped.
		more.requestRectangleOnScreen(new Rect(0, 0, more.getWidth(), more.getHeight()), true);
		int[] at = new int[2];
		more.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			// Touch events are dispatched through the window, 5 px inside the view, so hit testing
			// decides the target as with a finger.
			detail.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + 5, at[1] + 5, 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, more.getVisibility());
		// Expanded, every line of the description shows.
		assertEquals(desc.getLineCount(), shownLines(desc));
		detail.findViewById(R.id.app_detail_share).performClick();
		assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().endsWith("/appwall/download/A013.apk"));
		// Closing the page releases its minute tick.
		opened.destroy();
		// No TimeTickReceiver is still registered with the application after destroy.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(r -> r.broadcastReceiver instanceof AppRecommendDetailActivity.TimeTickReceiver));
	}

	@Test
	public void anIconFoundInTheFullCacheIsNotRecycled() {
		// As loadImage asks: the view tagged with its url; the cache holds one icon and is full.
		String url = "http://127.0.0.1:" + LocalServer.PORT + "/appwall/img/A001.png";
		View icon = new View(RuntimeEnvironment.getApplication());
		icon.setTag(url);
		// Capacity of one, so the cache is full after one load.
		BitmapCache cache = new BitmapCache(1);
		Bitmap loaded = cache.loadBitmap(url, icon, false, null);
		// The second lookup returns the same instance the load produced.
		assertSame(loaded, cache.getCached(url, icon, false, null));
		assertFalse(loaded.isRecycled());
	}

	@Test
	public void recommendToFriendsReachesEachShareStandInWithTheServersText() {
		AppRecommendFriend friend = Robolectric.buildActivity(AppRecommendFriend.class).setup().get();
		WeiboSDK.sent.clear();
		WXAPIFactory.sent.clear();
		// A reply without text is an error, and the next tap asks the server again.
		String shareText = server.products.shareText;
		server.products.shareText = null;
		friend.findViewById(R.id.app_recommend_by_weibo_btn).performClick();
		Waits.until(() -> friend.getString(R.string.error_message).equals(Waits.dialogMessage()));
		server.products.shareText = shareText;
		friend.findViewById(R.id.app_recommend_by_weibo_btn).performClick();
		Waits.until(() -> WeiboSDK.sent.size() == 1);
		assertTrue(WeiboSDK.sent.get(0).b.a.g.startsWith("推荐一个好用的理财应用"));
		// Both buttons open a confirm dialog; both sends land in WXAPIFactory.sent, the first with
		// c_2 1 and the second with 0.
		for (int id : new int[] { R.id.app_recommend_by_weixin_btn, R.id.app_recommend_by_sms_btn }) {
			friend.findViewById(id).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			ShadowDialog.getLatestDialog().findViewById(R.id.leftBtn).performClick();
		}
		assertEquals(2, WXAPIFactory.sent.size());
		assertEquals(1, WXAPIFactory.sent.get(0).c_2);
		assertEquals(0, WXAPIFactory.sent.get(1).c_2);
		assertTrue(WXAPIFactory.sent.get(1).b.mediaObject.text.startsWith("推荐一个好用的理财应用"));
	}

	@Test
	public void feedbackNeedsContentAndAValidEmailAndIsSentOtherwise() {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Sending with no content shows the content hint.
		feedback.findViewById(R.id.tv_right).performClick();
		assertEquals(feedback.getString(R.string.feedback_content_hint), Waits.dialogMessage());
		type(feedback, R.id.feedback_content, "希望增加更多银行");
		type(feedback, R.id.email, "not-an-email");
		feedback.findViewById(R.id.tv_right).performClick();
		assertEquals(feedback.getString(R.string.email_warning), Waits.dialogMessage());
		type(feedback, R.id.email, "user@example.com");
		feedback.findViewById(R.id.tv_right).performClick();
		Waits.until(() -> !server.products.feedback.isEmpty());
		// The server stores each message as one string of content and email.
		assertEquals("content:希望增加更多银行 email:user@example.com", server.products.feedback.get(0));
		Waits.until(() -> "谢谢您的反馈!".equals(Waits.dialogMessage()));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
		// Confirming the thank-you dialog finishes the screen.
		assertTrue(feedback.isFinishing());
	}
}
