/*
 * Re-runs the city search on every text change. For non-blank input, each city not indexed under
 * '#' goes into the first of four buckets it fits. The buckets are then joined in priority order
 * into cityMatches, which the match adapter shows.
 */
package com.pingan.licai;

import android.text.Editable;
import android.text.TextWatcher;

import com.pingan.licai.bean.CommonCity;

final class CitySearchWatcher implements TextWatcher {
	final IndexCityOrBankActivity activity;

	CitySearchWatcher(IndexCityOrBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j,
	        int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j,
	        int k) {
		// Reads the field itself rather than the charsequence argument, and trims it so input of
		// only whitespace counts as empty.
		String query = activity.searchInput.getText().toString().trim();
		activity.cityMatches.clear();
		activity.cityNameMatches.clear();
		activity.hotMatches.clear();
		activity.pinyinMatches.clear();
		activity.initialMatches.clear();
		if (!query.equals("")) {
			// Both activity helpers run on every non-empty change, not only on the first one.
			IndexCityOrBankActivity.startSearching(activity);
			IndexCityOrBankActivity.applyMaskHidden(activity, false);
			// A null or empty source list leaves cityMatches empty.
			if (activity.cityOrBankList != null
			        && activity.cityOrBankList.size() > 0) {
				for (CityListItem item : activity.cityOrBankList) {
					if (item instanceof CommonCity) {
						CommonCity commoncity = (CommonCity) item;
						// Cities with initial '#' are skipped. Each other city lands in at most
						// one bucket, because the tests form an else-if chain.
						if (commoncity.initial != '#')
							if (commoncity.getName().contains(query))
								activity.cityNameMatches.add(commoncity);
							else if (commoncity.getInitials() != null
							        && commoncity.getInitials().toLowerCase().startsWith(query.toLowerCase()))
								activity.hotMatches.add(commoncity);
							else if (commoncity.getInitials() != null
							        && commoncity.getInitials().toLowerCase().contains(query.toLowerCase()))
								activity.pinyinMatches.add(commoncity);
							else if (commoncity.getPinyin() != null
							        && commoncity.getPinyin().toLowerCase().contains(query.toLowerCase()))
								activity.initialMatches.add(commoncity);
					}
				}
				// The order sets the ranking: name substring hits, then initials prefix, then
				// initials substring, then pinyin substring. For query "bj", a city whose initials
				// start with "bj" comes before one whose pinyin merely contains it.
				activity.cityMatches.addAll(activity.cityNameMatches);
				activity.cityMatches.addAll(activity.hotMatches);
				activity.cityMatches.addAll(activity.pinyinMatches);
				activity.cityMatches.addAll(activity.initialMatches);
			}
		} else if (query.equals(""))
			activity.cityMatches.clear();
		activity.matchAdapter.notifyDataSetChanged();
	}
}
