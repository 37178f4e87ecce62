/*
 * Acts only on the first non-null location fix. It stores the latitude and longitude on the
 * activity, pans the map there and starts a nearby search for bankName with radius 5000 around
 * that point. haveLocation is set last, so every later fix is ignored.
 */
package com.pingan.licai;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

/* 定位响应后，保存当前位置，设置地图中心并搜索附近网点
 */

final class MyLocationListener implements LocationListener {

    final MyMapActivity activity;

    private MyLocationListener(MyMapActivity activity) {
        this.activity = activity;
    }

    MyLocationListener(MyMapActivity activity, byte dummy) {
        this(activity);
    }

    public final void onLocationChanged(Location location) {
        if (location != null && !activity.haveLocation) {

            activity.myLatitude = location.getLatitude();
            activity.myLongitude = location.getLongitude();

            // Degrees are scaled to millionths and truncated, so 31.2304165 becomes 31230416.
            activity.mMapController.animateTo(new GeoPoint((int) (activity.myLatitude * 1E6),
                    (int) (activity.myLongitude * 1E6)));
            activity.mMKSearch.poiSearchNearBy(activity.bankName, new GeoPoint(
                    (int) (activity.myLatitude * 1E6), (int) (activity.myLongitude * 1E6)), 5000);
            activity.haveLocation = true;
        }
    }
}
