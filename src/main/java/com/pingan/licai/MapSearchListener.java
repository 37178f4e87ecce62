/*
 * Handles nearby-site search results for the map screen, and only onGetPoiResult has a body. It
 * rebuilds the shared LicaiApplication.geoPointList from the result, with one MKPoiInfoBean for
 * each place that has a point and that place's distance from the user's stored position. It then
 * adds a PoiOverlay built from that list and pans the map to the first located place. The list
 * must be filled before the PoiOverlay is created, because the overlay reads the list in its
 * constructor.
 */
package com.pingan.licai;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.pingan.common.common.DialogManager;
import com.pingan.licai.bean.MKPoiInfoBean;
import com.pingan.licai.common.LicaiApplication;

/* 搜索网点响应监听
 */

final class MapSearchListener implements MKSearchListener {

    final MyMapActivity activity;

    private MapSearchListener(MyMapActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    MapSearchListener(MyMapActivity activity, byte dummy) {
        this(activity);
    }

    public final void onGetAddrResult(MKAddrInfo addrInfo, int error) {
    }

    public final void onGetBusDetailResult(MKBusLineResult busLineResult,
                                           int error) {
    }

    public final void onGetDrivingRouteResult(MKDrivingRouteResult drivingRouteResult,
                                              int error) {
    }

    public final void onGetPoiDetailSearchResult(int type, int error) {
    }

    /* 搜索回调后，把搜索的网点保存到缓存，并且转换成图层添加到地图上
     */
    public final void onGetPoiResult(MKPoiResult result, int type, int error) {
        // 找不到结果
        if (error != 0 || result == null) {
            // On a null result or a nonzero error, the user sees the findSitesFailed message and
            // both the list and the map stay as they were.
            DialogManager dialogManager = new DialogManager(activity);
            dialogManager.showMessage(activity.getString(R.string.findSitesFailed), activity, false);
            return;
        }
        //系统有记录的话，先清除
        if (LicaiApplication.geoPointList != null && LicaiApplication.geoPointList.size() > 0 ) {
            // Clearing first keeps results from an earlier search out of the list; an empty list
            // needs no clearing.
            LicaiApplication.geoPointList.clear();
        }

        for (MKPoiInfo mkPoiInfo : result.getAllPoi()) {
            // A place without a point can be neither measured nor marked.
            if (mkPoiInfo.pt == null)
                continue;
            MKPoiInfoBean mkPoiInfoBean = new MKPoiInfoBean();
            mkPoiInfoBean.name = mkPoiInfo.name;
            mkPoiInfoBean.geoPoint = mkPoiInfo.pt;
            // Coordinates arrive in millionths of a degree and are divided by 1e6, so 121473701
            // becomes 121.473701. Longitude is passed before latitude, and the cast to int drops
            // any fraction of the returned distance.
            mkPoiInfoBean.distance = (int) activity.getShortDistance(activity.myLongitude, activity.myLatitude, mkPoiInfo.pt.getLongitudeE6() / 1e6, mkPoiInfo.pt.getLatitudeE6() / 1e6);
            mkPoiInfoBean.address = mkPoiInfo.address;
            //如果没搜索到，就用当时的选定银行电话
            if (!TextUtils.isEmpty(mkPoiInfo.phoneNum)) {
                mkPoiInfoBean.phoneNum = mkPoiInfo.phoneNum;
            } else if (activity.bankPhone != null) {
                mkPoiInfoBean.phoneNum = activity.bankPhone;
            }

            LicaiApplication.geoPointList.add(mkPoiInfoBean);
        }
        final Drawable planeMarker = activity.getResources().getDrawable(R.drawable.markers_plane);
        //绑定到地图，设置默认图标
        activity.mMapView.getOverlays().add(new PoiOverlay(activity, planeMarker));
        //更新底图
        activity.mMapView.invalidate();

        // Pans to the first place that has a point, then stops; if no place has one, the map does
        // not move.
        for (MKPoiInfo info : result.getAllPoi()) {
            if (info.pt == null)
                continue;
            activity.mMapView.getController().animateTo(info.pt);
            break;
        }

    }

    public final void onGetRGCShareUrlResult(String url, int error) {
    }

    public final void onGetSuggestionResult(MKSuggestionResult suggestionResult,
                                            int error) {
    }

    public final void onGetTransitRouteResult(MKTransitRouteResult transitRouteResult,
                                              int error) {
    }

    public final void onGetWalkingRouteResult(MKWalkingRouteResult walkingRouteResult,
                                              int error) {
    }
}
