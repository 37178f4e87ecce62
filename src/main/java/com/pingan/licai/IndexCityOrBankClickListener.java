/*
 * Dispatches clicks on the picker's right button, clear button and back button by view id.
 */
package com.pingan.licai;

import android.view.View;

final class IndexCityOrBankClickListener implements View.OnClickListener {
	final IndexCityOrBankActivity activity;

	IndexCityOrBankClickListener(IndexCityOrBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		default:
			break;

		case R.id.tv_right:
			IndexCityOrBankActivity.markSelectionChanged(activity);
			// markSelectionChanged runs in both cases. After it, the screen either returns its
			// result and closes or, while searching, only resets the search.
			if (!activity.searching) {
				IndexCityOrBankActivity.setSelectionResult(activity);
				activity.finish();
				break;
			}
			// while searching, falls through to reset the search
		case R.id.clear_view:
			activity.resetSearch();
			break;

		case R.id.ivback_iv:
			activity.onBackPressed();
			break;
		}
	}
}
