/*
 * Loads the next page of the recommended-app list once the last item is on screen. If the
 * activity's currentPage is below totalPages and canLoadMore is set, onScroll shows the loading
 * footer, advances currentPage, sets loadMode to 1 and calls loadAppList.
 */
package com.pingan.licai;

import android.widget.AbsListView;

final class AppRecommendScrollListener implements android.widget.AbsListView.OnScrollListener {

	final AppRecommendActivity activity;

	AppRecommendScrollListener(AppRecommendActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 滑动到底部且还有下一页时加载下一页
		if((firstVisibleItem + visibleItemCount) == totalItemCount){
			// Example: page 2 of 3 with canLoadMore true requests page 3, while page 3 of 3 loads
			// nothing more.
			if((activity.currentPage <= activity.totalPages) && (activity.currentPage < activity.totalPages) && activity.canLoadMore){
				AppRecommendActivity.showLoadingFooter(activity);
				activity.currentPage = activity.currentPage + 1;
				activity.loadMode = 1;
				activity.loadAppList();
			}
		}
	}

}
