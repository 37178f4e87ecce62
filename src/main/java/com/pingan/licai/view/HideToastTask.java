/*
 * Keeps a FastIndexListView's letter toast up by re-showing it every 500 ms while a letter shows
 * and the list is visible.
 */
package com.pingan.licai.view;

import android.view.View;

final class HideToastTask implements Runnable {
	final FastIndexListView listView;
	
	HideToastTask(FastIndexListView view) {
		listView = view;
	}
	
	@Override
	public final void run() {
		if(listView.fastScrollEnabled && listView.showingLetter
				&& listView.getVisibility() == View.VISIBLE) {
			listView.letterToast.show();
			listView.postDelayed(this, 500);
		}
		else {
			// Cleared so the next showLetterToast can queue this task again.
			listView.hideScheduled = false;
		}
	}
}
