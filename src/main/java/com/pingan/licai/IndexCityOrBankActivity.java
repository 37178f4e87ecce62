/*
 * Lets the user pick any number of cities or banks, chosen by the activityType extra, where
 * "salesCity" means cities. initViews loads the indexed list, checks the names passed in
 * selectedCitiesOrBanks, and binds a second list for search matches. Recently used names
 * round-trip through LicaiPreferences: initData reads them and onDestroy writes back at most five.
 * The result code is 3 for cities and 4 for banks, and static helpers change recentCities, the
 * mask and the search and selection flags from outside the instance.
 */
package com.pingan.licai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pingan.common.tools.Logger;
import com.pingan.licai.adapter.CityAdapter;
import com.pingan.licai.adapter.CityListAdapter;
import com.pingan.licai.base.BaseActivity;
import com.pingan.licai.bean.CommonCity;
import com.pingan.licai.tools.CityBankIndexHelper;
import com.pingan.licai.tools.LicaiPreferences;
import com.pingan.licai.view.FastIndexListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndexCityOrBankActivity extends BaseActivity {
	EditText searchInput;
	/**
	 * Backs matchAdapter, the list shown under the search box.
	 */
	List<CommonCity> cityMatches = new ArrayList();
	List<CommonCity> cityNameMatches = new ArrayList();
	List<CommonCity> hotMatches = new ArrayList();
	List<CommonCity> pinyinMatches = new ArrayList();
	List<CommonCity> initialMatches = new ArrayList();
	boolean searching;
	/**
	 * Selected names in insertion order; being a set, each name appears once.
	 */
	Set<String> selectedNames = new LinkedHashSet();
	/**
	 * Ordered oldest to newest; addRecentCity moves the latest use to the end.
	 */
	List<CommonCity> recentCities;
	boolean selectionChanged;
	private ListView matchListView;
	private FastIndexListView indexListView;
	View selectedLayout;
	ImageView clearButton;
	TextView selectedText;
	List<CityListItem> cityOrBankList;
	/**
	 * Maps an index key to a list position; it is filled by
	 * CityBankIndexHelper.mapLetterToPosition and handed to the fast index list.
	 */
	private Map<Integer, Integer> indexPositions;
	CityAdapter matchAdapter;
	CityListAdapter cityAdapter;
	String activityType;
	AdapterView.OnItemClickListener matchItemClickListener = new CityItemClickListener(this);
	AdapterView.OnItemClickListener indexItemClickListener = new CityListClickListener(this);
	private View.OnClickListener actionClickListener = new IndexCityOrBankClickListener(this);

	public IndexCityOrBankActivity() {
		activityType = null;
		indexPositions = null;
		searchInput = null;
		selectionChanged = false;
	}

	// moves the name to the end of the recent list, adding it if missing
	static void addRecentCity(IndexCityOrBankActivity activity, String name) {
		int i;
		// Linear search by name; i ends at size when the name is absent.
		for (i = 0; i < activity.recentCities.size() && !name.equals(activity.recentCities.get(i).getName()); i++) {
		}
		// Example: with [A, B, C], adding A gives [B, C, A] and adding D gives [B, C, A, D].
		if (i >= activity.recentCities.size()) {
			activity.recentCities.add(new CommonCity(name));
		} else {
			CommonCity city = activity.recentCities.get(i);
			activity.recentCities.remove(city);
			activity.recentCities.add(city);
		}
	}

	static void applyMaskHidden(IndexCityOrBankActivity activity, boolean hidden) {
		// Exposes the private setMaskHidden to other classes in the package.
		activity.setMaskHidden(hidden);
	}

	private void setMaskHidden(boolean hidden) {
		int i;
		if (hidden) {
			i = View.GONE;
		} else {
			i = View.VISIBLE;
		}
		findViewById(R.id.shadeview).setVisibility(i);
	}

	static void removeRecentCity(IndexCityOrBankActivity activity, String name) {
		int i;
		for (i = 0; i < activity.recentCities.size() && !name.equals(activity.recentCities.get(i).getName()); i++) {
		}
		// Removing an absent name does nothing.
		if (i < activity.recentCities.size()) {
			CommonCity city = activity.recentCities.get(i);
			activity.recentCities.remove(city);
		}
	}

	static void markSelectionChanged(IndexCityOrBankActivity activity) {
		activity.selectionChanged = true;
	}

	/**
	 * onBackPressed calls this instead of leaving while a search is active.
	 */
	final void resetSearch() {
		searching = false;
		searchInput.setText("");
		searchInput.clearFocus();
		clearButton.setVisibility(View.GONE);
		setMaskHidden(true);
		hideKeyboard();
	}

	static void setSelectionResult(IndexCityOrBankActivity activity) {
		// An empty selection is reported as the same fixed string that initViews treats as no
		// preselection; otherwise the text shown in selectedText is returned.
		int resultCode = activity.activityType.equals("salesCity") ? 3 : 4;
		String selected = activity.selectedNames.size() == 0 ? "\u4e0d\u9650" : activity.selectedText.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("selectedCitiesOrBanks", selected);
		intent.putExtra("selectionChanged", activity.selectionChanged);
		activity.setResult(resultCode, intent);
	}

	/**
	 * Any view in the window supplies the token, but clearButton must already be bound by
	 * initViews.
	 */
	final void hideKeyboard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(this.clearButton.getWindowToken(), 0);
	}

	static void startSearching(IndexCityOrBankActivity activity) {
		activity.searching = true;
	}

	@Override
	protected final void initViews() {
		Intent activityIntent = getIntent();
		activityType = activityIntent.getStringExtra("activityType");
		String activityTitle = activityIntent.getStringExtra("activityTitle");
		((TextView) findViewById(R.id.app_title_tv)).setText(activityTitle);
		((TextView) findViewById(R.id.ibtn_head_arrow)).setText("\u5b8c\u6210");
		ImageView rightImage = (ImageView) findViewById(2131296545);
		rightImage.setImageResource(2130837795);
		this.indexListView = ((FastIndexListView) findViewById(2131296294));
		// A missing activityType extra makes this call throw NullPointerException.
		if (this.activityType.equals("salesCity")) {
			this.cityOrBankList = CityBankIndexHelper.loadIndexItems(this, "city_list.txt", true);
		} else {
			this.cityOrBankList = CityBankIndexHelper.loadIndexItems(this, "bank_list.txt", false);
		}
		this.cityAdapter = new CityListAdapter(this, this.cityOrBankList);
		this.indexPositions = new HashMap();

		// Fills indexPositions from the loaded list before it is given to the index view.
		CityBankIndexHelper.mapLetterToPosition(this.cityOrBankList, this.indexPositions);

		this.indexListView.setSectionMap(this.indexPositions);
		this.indexListView.setAdapter(this.cityAdapter);
		this.searchInput = ((EditText) findViewById(R.id.search_et));
		this.clearButton = ((ImageView) findViewById(R.id.clear_view));
		this.matchListView = ((ListView) findViewById(R.id.search_listview));
		this.matchAdapter = new CityAdapter(this, this.cityMatches);
		this.matchListView.setAdapter(this.matchAdapter);
		this.selectedLayout = findViewById(R.id.is_selected_layout);
		this.selectedText = ((TextView) findViewById(R.id.is_selected_tv));
		this.matchListView.setOnItemClickListener(this.matchItemClickListener);
		String selectedCityOrBank = activityIntent.getStringExtra("selectedCitiesOrBanks");
		// The preselection string is space separated, so "A B" checks items A and B; an empty
		// value or the fixed placeholder string leaves nothing selected.
		if ((selectedCityOrBank != null) && (!selectedCityOrBank.equals("")) && (!selectedCityOrBank.equals("\u4e0d\u9650"))) {
			this.selectedLayout.setVisibility(View.VISIBLE);
			this.selectedText.setText(selectedCityOrBank);
			Collections.addAll(this.selectedNames, selectedCityOrBank.split(" "));
		}
		for (String cityName : this.selectedNames) {
			for (CityListItem cityOrBank : this.cityOrBankList) {
				// Only CommonCity entries carry a name and a checked state; other list items are
				// skipped.
				if ((cityOrBank instanceof CommonCity)) {
					if (((CommonCity) cityOrBank).getName().equals(cityName)) {
						((CommonCity) cityOrBank).setIsChecked(true);
					}
				}
			}
		}
		this.cityAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void initData(Bundle savedInstanceState) {
		String recentSearchStr;
		// Relies on activityType having already been set by initViews.
		if (activityType.equals("salesCity")) {
			LicaiPreferences preferences = LicaiPreferences.INSTANCE;
			recentSearchStr = LicaiPreferences.getHotCities();
		} else {
			LicaiPreferences preferences = LicaiPreferences.INSTANCE;
			recentSearchStr = LicaiPreferences.getHotBanks();
		}
		List<CommonCity> recentSearchCities = new ArrayList();
		if (!recentSearchStr.equals("")) {
			String[] recents = recentSearchStr.split(" ");
			// Stored names are newest first, so reading them backwards puts the newest at the end
			// of recentCities, matching addRecentCity.
			for (int i = recents.length - 1; i >= 0; i--) {
				recentSearchCities.add(new CommonCity(recents[i]));
			}
			Logger.debug(this.tag, "get recent cities : " + recentSearchStr);
		}
		this.recentCities = recentSearchCities;
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.ivback_iv).setOnClickListener(this.actionClickListener);
		findViewById(R.id.tv_right).setOnClickListener(this.actionClickListener);
		String searchHint = null;
		if (activityType.equals("salesCity"))
			searchHint = getString(R.string.search_for_city);
		else
			searchHint = getString(R.string.search_for_bank);
		((TextView) findViewById(2131296292)).setText(searchHint);
		this.clearButton.setOnClickListener(this.actionClickListener);
		this.indexListView.setOnItemClickListener(this.indexItemClickListener);
		this.searchInput.addTextChangedListener(new CitySearchWatcher(this));
		this.searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
	}

	@Override
	protected final int getLayoutId() {
		return 2130903047;
	}

	@Override
	public void onBackPressed() {
		// While a search is active, Back only ends the search.
		if (this.searching) {
			resetSearch();
			return;
		}
		new Intent().putExtra("selectedCitiesOrBanks", this.selectedText.getText().toString());
		int resultCode = 0;
		if (this.activityType.equals("salesCity")) {
			resultCode = 3;
		} else {
			resultCode = 4;
		}
		// Only the result code is set here, with no selection extras.
		setResult(resultCode);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StringBuilder recentSearchBuilder = new StringBuilder();
		// Walks from the newest entry and keeps at most five; for [B, C, A, D] the saved string is
		// "D A C B" once the trailing space is cut.
		for (int i = this.recentCities.size() - 1, j = 0; (i >= 0) && (j < 5);
			 i--, j++) {
			recentSearchBuilder.append(((CommonCity) this.recentCities.get(i)).getName()).append(" ");
		}
		String recentSearchCities = recentSearchBuilder.toString();
		// Nothing is cut from an empty list, which then saves an empty string.
		if (recentSearchCities.length() != 0)
			recentSearchCities = recentSearchCities.substring(0, recentSearchCities.length() - 1);
		Logger.debug(this.tag, "save recent cities : " + recentSearchCities);
		if (this.activityType.equals("salesCity")) {
			LicaiPreferences preferences = LicaiPreferences.INSTANCE;
			LicaiPreferences.setHotCities(recentSearchCities);
		} else {
			LicaiPreferences preferences = LicaiPreferences.INSTANCE;
			LicaiPreferences.setHotBanks(recentSearchCities);
		}
	}
}
