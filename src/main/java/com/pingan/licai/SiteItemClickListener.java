/*
 * Opens NearbySiteRouteActivity for a tapped site, passing the site's coordinates from
 * LicaiApplication.geoPointList and the user's coordinates from the list activity.
 */
package com.pingan.licai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.licai.common.LicaiApplication;

/**
 * 网点列表项点击监听
 */
final class SiteItemClickListener implements AdapterView.OnItemClickListener {

    final NearbySiteListActivity activity;

    SiteItemClickListener(NearbySiteListActivity activity) {
        this.activity = activity;
    }

    /* 点击获得详细路网规划
     */
    public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent routeIntent = new Intent(activity, NearbySiteRouteActivity.class);
        // The row position is used directly as an index into geoPointList, so the rows must be in
        // the same order as that list. Site coordinates are sent as int millionths of a degree.
        routeIntent.putExtra("siteLatitude", LicaiApplication.geoPointList.get(position).geoPoint.getLatitudeE6());
        routeIntent.putExtra("siteLongitude", LicaiApplication.geoPointList.get(position).geoPoint.getLongitudeE6());
        routeIntent.putExtra("myLatitude", activity.myLatitude);
        routeIntent.putExtra("myLongitude", activity.myLongitude);

        activity.startActivity(routeIntent);

    }
}
