/*
 * Drives the product filter end to end against the local server from Waits.server(). The product
 * list opens the sort screen, and the sort screen opens either the range picker or the city and
 * bank picker. Each screen is built on its own, so the test hands every child's result code and
 * intent back to its parent by hand, in the same order a user would see them. Other tests seed the
 * "sortProduct" preferences directly, or open a picker alone with the extras the sort screen would
 * pass. These check saved picks, search matches, the index letter and filtering by bank.
 */
package com.pingan.licai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pingan.licai.bean.CommonCity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The product filter: the filter screen, the range picker and the city picker. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

	@Before
	public void setUp() throws Exception {
		// The list and the pickers load their products and banks at setup, so the server must be
		// up before any screen is built.
		Waits.server();
	}

	/** Starts the activity that from last started, and hands its result back to from. */
	private static <T extends Activity> T open(Activity from, Class<T> cls, Intent[] started) {
		// getNextStartedActivity takes the intent off the queue, so each click can be opened only
		// once. The intent is kept in started[0] because returnResult must later pass that same
		// intent back to the parent.
		started[0] = shadowOf(from).getNextStartedActivity();
		// Checking the component first means a click that started some other screen fails here
		// with a clear message, not later as a ClassCastException.
		assertEquals(cls.getName(), started[0].getComponent().getClassName());
		// setup() runs create, start and resume, so the child's views and data are ready when it
		// is returned.
		return Robolectric.buildActivity(cls, started[0]).setup().get();
	}

	/**
	 * Passes the result code and intent that the child set with setResult into the parent's
	 * onActivityResult. started must be the intent captured by open, because receiveResult matches
	 * it to the pending request to recover the request code.
	 */
	private static void returnResult(Activity from, Intent started, Activity child) {
		ShadowActivity shadow = shadowOf(child);
		shadowOf(from).receiveResult(started, shadow.getResultCode(), shadow.getResultIntent());
	}

	private static String row(Activity sort, int rowId) {
		// rowId names a row container on the sort screen, and the shown value is the tv_selected
		// text inside it, so the lookup is nested.
		return ((TextView) sort.findViewById(rowId).findViewById(R.id.tv_selected)).getText().toString();
	}

	@Test
	public void aRangeAndACityPickedThroughTheScreensFilterTheList() {
		ProductActivity list = Waits.openList();
		list.findViewById(R.id.title_header_right_button).performClick();
		Intent[] toSort = new Intent[1];
		SortProductActivity sort = open(list, SortProductActivity.class, toSort);
		// The no-limit text here shows that the sort screen starts with no saved amount.
		assertEquals("不限", row(sort, R.id.layout_min_money));

		sort.findViewById(R.id.layout_min_money).performClick();
		Intent[] toRange = new Intent[1];
		ParaSelectionActivity range = open(sort, ParaSelectionActivity.class, toRange);
		// With range_1 ticked, OK returns the text the sort row shows next, "5万以下".
		range.findViewById(R.id.range_1).performClick();
		range.findViewById(R.id.okshow).performClick();
		returnResult(sort, toRange[0], range);
		assertEquals("5万以下", row(sort, R.id.layout_min_money));

		sort.findViewById(R.id.layout_sale_city).performClick();
		Intent[] toCity = new Intent[1];
		IndexCityOrBankActivity cities = open(sort, IndexCityOrBankActivity.class, toCity);
		// The loop stores the first position whose name matches and keeps it if the same name is
		// listed again further down. If the city is absent, -1 reaches performItemClick.
		int shanghai = -1;
		for (int i = 0; i < cities.cityOrBankList.size(); i++) {
			if (cities.cityOrBankList.get(i) instanceof CommonCity
					&& ((CommonCity) cities.cityOrBankList.get(i)).getName().equals("上海") && shanghai < 0) {
				shanghai = i;
			}
		}
		((android.widget.ListView) cities.findViewById(R.id.para_list)).performItemClick(null, shanghai, shanghai);
		assertEquals("上海", ((TextView) cities.findViewById(R.id.is_selected_tv)).getText().toString().trim());
		// tv_right confirms the pick, and the screen must be finishing before its result is passed
		// back.
		cities.findViewById(R.id.tv_right).performClick();
		assertTrue(cities.isFinishing());
		returnResult(sort, toCity[0], cities);
		assertEquals("上海", row(sort, R.id.layout_sale_city));

		// btn_sort applies the choices and returns to the list, which then needs an idle main
		// looper so the posted filtering runs before the title and ids are read.
		sort.findViewById(R.id.btn_sort).performClick();
		returnResult(list, toSort[0], sort);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("我筛选的产品", list.titleView.getText().toString());
		// Below 50000 yuan, sold nationwide or in Shanghai, highest rate first.
		assertEquals(List.of(1005, 1008), Waits.ids(list.filteredProducts));
	}

	@Test
	public void numericRangesAreMinOnlyOrMinToBelowMax() {
		// The saved minMoney holds two ranges separated by a space: "0,50000" is a lower and an
		// upper bound, and "300000" is a lower bound only. sortSuccess makes the list treat these
		// saved choices as already applied.
		RuntimeEnvironment.getApplication().getSharedPreferences("sortProduct", Context.MODE_PRIVATE).edit()
				.putString("minMoney", "0,50000 300000").putBoolean("sortSuccess", true).commit();
		ProductActivity list = Waits.openList();
		// Clicking item 5 of the list's popup and idling the looper fills filteredProducts from
		// the saved choices.
		list.popupListView.performItemClick(null, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		// 50000 itself is outside "0,50000"; 300000 itself is inside "300000".
		assertEquals(List.of(1006, 1004, 1005, 1008), Waits.ids(list.filteredProducts));
	}

	@Test
	public void noLimitInThePickerClearsTheOtherChoices() {
		// These extras configure the picker as the sort screen would for the risk rank.
		// result_init is the text it starts from, and parameterType is the preference key it saves
		// under.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParaSelectionActivity.class)
				.putExtra("titleStrId", R.string.risk_rank_hint).putExtra("typeRange", "riskRankRange")
				.putExtra("typeStr", "riskRankText").putExtra("parameterType", "riskRank").putExtra("result_init", "不限");
		ParaSelectionActivity range = Robolectric.buildActivity(ParaSelectionActivity.class, intent).setup().get();
		range.findViewById(R.id.range_1).performClick();
		range.findViewById(R.id.range_3).performClick();
		// The picks live in isDefault flags on the DistanceRange constants, so they are shared by
		// every picker that is open and persist across openings.
		assertFalse(DistanceRange.RANGE_0.isDefault);
		// A tick on range_0 sets its own flag and clears range_1 and range_3, which were ticked
		// before it.
		range.findViewById(R.id.range_0).performClick();
		assertTrue(DistanceRange.RANGE_0.isDefault);
		assertFalse(DistanceRange.RANGE_1.isDefault || DistanceRange.RANGE_3.isDefault);
		range.findViewById(R.id.okshow).performClick();
		assertEquals("不限", shadowOf(range).getResultIntent().getStringExtra("selectionResult"));
		// The no-limit choice is saved under "riskRank" as an empty value, so the key is present
		// rather than removed.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("sortProduct", Context.MODE_PRIVATE)
				.getString("riskRank", null));
	}

	@Test
	public void aSavedChoiceOpensAloneAfterAnEarlierOpeningsPicks() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ParaSelectionActivity.class)
				.putExtra("titleStrId", R.string.risk_rank_hint).putExtra("typeRange", "riskRankRange")
				.putExtra("typeStr", "riskRankText").putExtra("parameterType", "riskRank").putExtra("result_init", "不限");
		// This first opening changes the shared DistanceRange flags and is then left without
		// pressing OK.
		ParaSelectionActivity first = Robolectric.buildActivity(ParaSelectionActivity.class, intent).setup().get();
		first.findViewById(R.id.range_1).performClick();
		first.findViewById(R.id.range_3).performClick();
		// Left without OK; the next opening starts from the saved 中风险.
		ParaSelectionActivity range = Robolectric.buildActivity(ParaSelectionActivity.class, intent.putExtra("result_init", "中风险")).setup().get();
		// OK is pressed with no new tick, so the returned text shows that the second opening took
		// its state from result_init and not from the flags left by the first.
		range.findViewById(R.id.okshow).performClick();
		assertEquals("中风险", shadowOf(range).getResultIntent().getStringExtra("selectionResult"));
	}

	@Test
	public void thePickerSearchMatchesNamesFirstThenInitials() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexCityOrBankActivity.class)
				.putExtra("activityType", "salesCity").putExtra("activityTitle", "销售地区");
		// A standalone opening with the sales-city type and title, as the sort screen passes them.
		IndexCityOrBankActivity cities = Robolectric.buildActivity(IndexCityOrBankActivity.class, intent).setup().get();
		((EditText) cities.findViewById(R.id.search_et)).setText("sz");
		// No city name contains "sz", so both matches come from initials.
		assertEquals(List.of("深圳", "苏州"), namesOf(cities.cityMatches));
		// The matches show above the shade, and a tap picks one.
		android.widget.ListView matches = (android.widget.ListView) cities.findViewById(R.id.search_listview);
		// Within one parent, a later child is drawn on top, so comparing indexes shows the match
		// list is above the shade.
		android.view.ViewGroup frame = (android.view.ViewGroup) matches.getParent();
		assertTrue(matches.isShown() && cities.findViewById(R.id.shadeview).isShown());
		assertTrue(frame.indexOfChild(matches) > frame.indexOfChild(cities.findViewById(R.id.shadeview)));
		// Idling lets the match list lay out its rows, so getChildAt returns real views.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, matches.getChildCount());
		matches.performItemClick(matches.getChildAt(0), 0, 0);
		assertEquals("深圳", ((TextView) cities.findViewById(R.id.is_selected_tv)).getText().toString().trim());
		// Picked again from the matches, it is unchecked and no longer chosen.
		((EditText) cities.findViewById(R.id.search_et)).setText("sz");
		shadowOf(Looper.getMainLooper()).idle();
		matches.performItemClick(matches.getChildAt(0), 0, 0);
		// The second pick of the same city unticks it and hides the selected-city bar.
		assertEquals(android.view.View.GONE, cities.findViewById(R.id.is_selected_layout).getVisibility());
		((EditText) cities.findViewById(R.id.search_et)).setText("州");
		// The six cities here match "州" by name.
		assertEquals(List.of("福州", "广州", "杭州", "兰州", "苏州", "郑州"), namesOf(cities.cityMatches));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void theIndexLetterShowsAtTheIndexTextSize() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexCityOrBankActivity.class)
				.putExtra("activityType", "salesCity").putExtra("activityTitle", "销售地区");
		IndexCityOrBankActivity cities = Robolectric.buildActivity(IndexCityOrBankActivity.class, intent).setup().get();
		android.widget.ListView index = (android.widget.ListView) cities.findViewById(R.id.para_list);
		// A touch at the top of the index strip picks '#'.
		index.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, index.getWidth() - 1, 0, 0));
		// The letter is shown as a toast whose custom view holds the TextView as its first child.
		TextView letter = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
		assertEquals("#", letter.getText().toString());
		// The 0.5 tolerance absorbs the float text size against the rounded pixel size of the
		// dimension.
		assertEquals(cities.getResources().getDimensionPixelSize(R.dimen.scroll_index_text_size), letter.getTextSize(), 0.5f);
	}

	@Test
	public void theBankPickerListsTheStoredBanksAndAHotBankFiltersTheList() {
		ProductActivity list = Waits.openList();
		// The bank picker lists the banks stored in preferences, so the test waits until the
		// server's bank list has been saved there.
		Waits.until(() -> !com.pingan.licai.tools.LicaiPreferences.getBankList().isEmpty());
		list.findViewById(R.id.title_header_right_button).performClick();
		Intent[] toSort = new Intent[1];
		SortProductActivity sort = open(list, SortProductActivity.class, toSort);
		sort.findViewById(R.id.layout_sale_bank).performClick();
		Intent[] toBank = new Intent[1];
		IndexCityOrBankActivity banks = open(sort, IndexCityOrBankActivity.class, toBank);
		List<String> names = new ArrayList<String>();
		int hotBank = -1;
		// The letter groups (the groups above them are marked '#').
		for (int i = 0; i < banks.cityOrBankList.size(); i++) {
			if (banks.cityOrBankList.get(i) instanceof CommonCity) {
				CommonCity bank = (CommonCity) banks.cityOrBankList.get(i);
				// Entries marked '#' are the hot banks at the top. Every other entry belongs to a
				// letter group and is collected in listed order.
				if (bank.initial != '#') {
					names.add(bank.getName());
				} else if (bank.getName().equals("中国工商银行")) {
					hotBank = i;
				}
			}
		}
		assertEquals(List.of("平安银行", "招商银行", "中国工商银行", "中国建设银行", "中国银行"), names);

		// The built-in hot banks name the banks as the products do.
		((android.widget.ListView) banks.findViewById(R.id.para_list)).performItemClick(null, hotBank, hotBank);
		banks.findViewById(R.id.tv_right).performClick();
		returnResult(sort, toBank[0], banks);
		assertEquals("中国工商银行", row(sort, R.id.layout_sale_bank));
		sort.findViewById(R.id.btn_sort).performClick();
		returnResult(list, toSort[0], sort);
		shadowOf(Looper.getMainLooper()).idle();
		// Only products sold by the chosen bank remain after the filter.
		assertEquals(List.of(1006, 1001), Waits.ids(list.filteredProducts));
	}

	private static List<String> namesOf(List<?> matches) {
		List<String> names = new ArrayList<String>();
		for (Object c : matches) {
			// Each match is cast to CommonCity, so a match of any other type throws here.
			names.add(((CommonCity) c).getName());
		}
		return names;
	}
}
