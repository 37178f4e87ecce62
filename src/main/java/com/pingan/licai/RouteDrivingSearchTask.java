/*
 * Runnable that starts a driving route search on routeSearch from startNode to endNode, passing
 * null for both city arguments.
 */
package com.pingan.licai;

/* 路网详细驾车规划搜索任务
 */

final class RouteDrivingSearchTask implements Runnable {

    final NearbySiteRouteActivity activity;

    RouteDrivingSearchTask(NearbySiteRouteActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.routeSearch.drivingSearch(null, activity.startNode, null, activity.endNode);
    }
}
