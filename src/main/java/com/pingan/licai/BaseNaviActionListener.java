/*
 * Click handler that forwards every click to the navigation activity's handleAccountAction,
 * whichever view was clicked.
 */
package com.pingan.licai;

import android.view.View;

/**
 * 点击操作事件
 *
 */
final class BaseNaviActionListener implements View.OnClickListener{

    final BaseNaviActivity activity;

    BaseNaviActionListener(BaseNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.handleAccountAction();
    }
}
