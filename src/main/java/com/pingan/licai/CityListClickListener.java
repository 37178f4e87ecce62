/*
 * Handles a tap on the main city or bank list. A CommonCity row flips its checked state, joins or
 * leaves the recent and selected names, and passes the new flag to every entry whose name
 * overlaps. The selection bar is then rebuilt from selectedNames.
 */
package com.pingan.licai;

import android.view.View;
import android.widget.AdapterView;

import com.pingan.licai.bean.CommonCity;

import java.util.Iterator;

final class CityListClickListener implements AdapterView.OnItemClickListener {
	final IndexCityOrBankActivity activity;

	CityListClickListener(IndexCityOrBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view,
	        int position, long id) {
		CityListItem citylistitem = (CityListItem) activity.cityAdapter.getItem(position);
		// Rows that are not CommonCity change no selection, but the adapter is still refreshed
		// below.
		if (citylistitem instanceof CommonCity) {
			String name = ((CommonCity) citylistitem).getName();
			boolean selected = !((CommonCity) citylistitem).getIsChecked();
			if (selected) {
				IndexCityOrBankActivity.addRecentCity(activity, name);
				activity.selectedNames.add(name);
			} else {
				IndexCityOrBankActivity.removeRecentCity(activity, name);
				if (activity.selectedNames.contains(name))
					activity.selectedNames.remove(name);
			}
			for (CityListItem item : activity.cityOrBankList) {
				if (item instanceof CommonCity) {
					String s = ((CommonCity) item).getName();
					// Matching is by substring in either direction, so one tap can check or
					// uncheck several related entries at once.
					if (s.equals(name) || s.contains(name) || name.contains(s))
						((CommonCity) item).setIsChecked(selected);
				}
			}
		}
		activity.cityAdapter.notifyDataSetChanged();
		// The selection bar is visible while anything is selected and gone otherwise.
		if (!activity.selectedNames.isEmpty()) {
			activity.selectedLayout.setVisibility(View.VISIBLE);
			String joined = "";
			String selectedName = null;
			// Each name is appended with a trailing space, in the selectedNames iterator's order.
			// For example, A then B yields "A B ".
			for (Iterator iterator = activity.selectedNames.iterator(); iterator.hasNext(); joined = (new StringBuilder(String.valueOf(joined))).append(selectedName).append(" ").toString())
				selectedName = (String) iterator.next();

			activity.selectedText.setText(joined);
		} else {
			activity.selectedLayout.setVisibility(View.GONE);
		}
	}
}
