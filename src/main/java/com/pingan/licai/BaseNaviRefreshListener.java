/*
 * Click handler that toggles the navigation activity's menu drawer, opening it if closed and
 * closing it if open.
 */
package com.pingan.licai;

import android.view.View;

/**
 * 菜单抽屉点击监听器
 *
 */
final class BaseNaviRefreshListener implements View.OnClickListener {

    final BaseNaviActivity activity;

    BaseNaviRefreshListener(BaseNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.menuDrawer.toggleOpenState();
    }
}
