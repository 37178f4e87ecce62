/*
 * Any back handling the activity defines in onBackPressed also applies to this on-screen button.
 */
package com.pingan.licai;

import android.view.View;

/**
 * 地图界面返回按钮监听，点击返回，直接按照物理返回键处理
 */
final class MapBackClickListener implements View.OnClickListener {

    final MyMapActivity activity;

    MapBackClickListener(MyMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
