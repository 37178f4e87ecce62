/*
 * Handles a tap in the search-match list of IndexCityOrBankActivity. It flips the tapped city's
 * checked state on every overlapping entry of the full list and updates the recent and selected
 * names. It then clears the search field, hides the keyboard and rebuilds the selection bar text.
 */
package com.pingan.licai;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.licai.bean.CommonCity;

import java.util.Iterator;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
	final IndexCityOrBankActivity activity;

	CityItemClickListener(IndexCityOrBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view,
	        int position, long id) {
		CommonCity commoncity = (CommonCity) activity.matchAdapter.getItem(position);
		String name = commoncity.getName();
		// The new state is the inverse of the tapped match item's current flag.
		boolean selected = !commoncity.getIsChecked();
		// A checking tap adds the name, an unchecking tap removes it.
		if (selected) {
			IndexCityOrBankActivity.addRecentCity(activity, name);
			activity.selectedNames.add(name);
		} else {
			// Unlike CityListClickListener, unchecking here does not call removeRecentCity.
			activity.selectedNames.remove(name);
		}
		// Entries match when either name contains the other, so tapping "AB" also flips "ABC" and
		// "A".
		for (CityListItem item : activity.cityOrBankList) {
			if (item instanceof CommonCity) {
				String s = ((CommonCity) item).getName();
				if (s.equals(name) || s.contains(name) || name.contains(s))
					((CommonCity) item).setIsChecked(selected);
			}
		}
		activity.searchInput.setText("");
		IndexCityOrBankActivity.applyMaskHidden(activity, true);
		activity.hideKeyboard();
		activity.cityAdapter.notifyDataSetChanged();
		if (!activity.selectedNames.isEmpty()) {
			activity.selectedLayout.setVisibility(View.VISIBLE);
			name = "";
			String s = null;
			// Each name is appended with a trailing space, so selected names A and B give "A B ".
			for (Iterator iterator = activity.selectedNames.iterator(); iterator.hasNext(); name = (new StringBuilder(String.valueOf(name))).append(s).append(" ").toString())
				s = (String) iterator.next();

			activity.selectedText.setText(name);
		} else {
			activity.selectedLayout.setVisibility(View.GONE);
		}
	}
}
