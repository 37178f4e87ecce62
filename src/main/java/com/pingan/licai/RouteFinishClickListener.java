/*
 * Click handler that closes the route screen by calling finish on NearbySiteRouteActivity.
 */
package com.pingan.licai;

import android.view.View;

/* 详细结束键，销毁当前界面
 */

final class RouteFinishClickListener implements View.OnClickListener {

    final NearbySiteRouteActivity activity;

    RouteFinishClickListener(NearbySiteRouteActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
