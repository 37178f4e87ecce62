/*
 * Opens NearbySiteListActivity and passes it the user's latitude and longitude as the myLatitude
 * and myLongitude extras, read from the map activity when the click happens.
 */
package com.pingan.licai;

import android.content.Intent;
import android.view.View;

/* 点击列表按钮监听，跳转到列表界面
 */

final class MapToSiteListClickListener implements View.OnClickListener {

    final MyMapActivity activity;

    MapToSiteListClickListener(MyMapActivity activity) {
        this.activity = activity;
    }
    public final void onClick(View v) {
        Intent nearbySiteListIntent = new Intent(activity, NearbySiteListActivity.class);
        nearbySiteListIntent.putExtra("myLatitude", activity.myLatitude);
        nearbySiteListIntent.putExtra("myLongitude", activity.myLongitude);
        activity.startActivity(nearbySiteListIntent);
    }
}
