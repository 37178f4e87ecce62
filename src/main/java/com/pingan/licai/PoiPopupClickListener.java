/*
 * Opens NearbySiteDetailActivity for the marker selected in a PoiOverlay. It finds the matching
 * entry in LicaiApplication.geoPointList to get the phone, address and distance. The site's
 * coordinates come from the overlay's selectedPoint and the user's coordinates from the map
 * activity.
 */
package com.pingan.licai;

import android.content.Intent;
import android.view.View;

import com.pingan.licai.bean.MKPoiInfoBean;
import com.pingan.licai.common.LicaiApplication;

/**
 * 点击气泡进入站点详情监听
 */
final class PoiPopupClickListener implements View.OnClickListener {

    final PoiOverlay overlay;

    PoiPopupClickListener(PoiOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onClick(View v) {

        // Finds the list position by matching the selected title and point, so a site that
        // shares its name with another still resolves to itself.
        int i = 0;
        for (MKPoiInfoBean mkPoiInfoBean : LicaiApplication.geoPointList) {

            String title = overlay.items.get(overlay.selectedIndex).getTitle();
            if (title.equals(mkPoiInfoBean.name) && overlay.selectedPoint.equals(mkPoiInfoBean.geoPoint)) {
                break;
            }
            i++;
        }

        Intent nearbySiteDetailIntent = new Intent(overlay.activity, NearbySiteDetailActivity.class);

        nearbySiteDetailIntent.putExtra("phoneNum", LicaiApplication.geoPointList.get(i).phoneNum);
        nearbySiteDetailIntent.putExtra("address", LicaiApplication.geoPointList.get(i).address);
        // Distance is sent as a string, so 1234 becomes "1234".
        nearbySiteDetailIntent.putExtra("distance", LicaiApplication.geoPointList.get(i).distance + "");
        // Site coordinates are sent as int millionths of a degree, unlike the user's position,
        // which is sent as the activity's own latitude and longitude values.
        nearbySiteDetailIntent.putExtra("siteLatitude", overlay.selectedPoint.getLatitudeE6());
        nearbySiteDetailIntent.putExtra("siteLongitude", overlay.selectedPoint.getLongitudeE6());
        nearbySiteDetailIntent.putExtra("myLatitude", overlay.activity.myLatitude);
        nearbySiteDetailIntent.putExtra("myLongitude", overlay.activity.myLongitude);

        overlay.activity.startActivity(nearbySiteDetailIntent);
        //隐藏气泡
        overlay.activity.popView.setVisibility(View.GONE);
    }
}
