/*
 * Receives map search callbacks for the site detail screen and acts only on driving route results;
 * every other callback has an empty body. A failed search shows the findSitesFailed message. A
 * successful one draws the first route of the first plan on the activity's mapView as a
 * RouteOverlay, redraws the map and pans to the route's start point.
 */
package com.pingan.licai;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.RouteOverlay;
import com.pingan.common.common.DialogManager;

/* 站点详情驾车路线规划监听
 */

final class DetailRouteSearchListener implements MKSearchListener {

    final NearbySiteDetailActivity activity;


    private DetailRouteSearchListener(NearbySiteDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    DetailRouteSearchListener(NearbySiteDetailActivity activity, byte dummy) {
        this(activity);
    }

    public final void onGetAddrResult(MKAddrInfo addrInfo, int error) {
    }

    public final void onGetBusDetailResult(MKBusLineResult busLineResult, int error) {
    }

    /* 当路线规划搜索有响应后，在地图上显示第一条路线*/
    public final void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
        // A null result or any nonzero error code counts as failure, so no overlay is added in
        // that case.
        if (result == null || error != 0) {
            DialogManager dialogManager = new DialogManager(activity);
            dialogManager.showMessage(activity.getString(R.string.findSitesFailed), activity, false);
        } else {
            RouteOverlay routeOverlay = new RouteOverlay(activity, activity.mapView);
            // Only plan 0, route 0 is drawn; any other plans or routes in the result are ignored.
            routeOverlay.setData(result.getPlan(0).getRoute(0));
            // The overlay is appended to the map's existing overlays, so a second result adds a
            // second route on top of the first; invalidate then redraws the map with it.
            activity.mapView.getOverlays().add(routeOverlay);
            activity.mapView.invalidate();
            activity.mapView.getController().animateTo(result.getStart().pt);
        }
    }

    public final void onGetPoiDetailSearchResult(int type, int error) {
    }

    public final void onGetPoiResult(MKPoiResult poiResult, int type, int error) {
    }

    public final void onGetRGCShareUrlResult(String url, int error) {
    }

    public final void onGetSuggestionResult(MKSuggestionResult suggestionResult, int error) {
    }

    public final void onGetTransitRouteResult(MKTransitRouteResult transitRouteResult,
                                              int error) {
    }

    public final void onGetWalkingRouteResult(MKWalkingRouteResult walkingRouteResult,
                                              int error) {
    }
}
