/*
 * Runnable that starts a driving route search on the activity's mkSearch from myPlanNode to
 * sitePlanNode, passing null for both city arguments.
 */
package com.pingan.licai;

/* 站点详情界面驾车路线搜索任务
 */

final class DetailDrivingSearchTask implements Runnable {

    final NearbySiteDetailActivity activity;

    DetailDrivingSearchTask(NearbySiteDetailActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.mkSearch.drivingSearch(null, activity.myPlanNode, null, activity.sitePlanNode);
    }
}
