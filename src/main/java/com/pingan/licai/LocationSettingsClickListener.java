/*
 * Opens the system location source settings screen from a dialog button, then dismisses that
 * dialog.
 */
package com.pingan.licai;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.pingan.common.view.CommonDialog;

/* 点击打开位置设置，同时取消对话框
 */

final class LocationSettingsClickListener implements View.OnClickListener {

    final MyMapActivity activity;
    private final CommonDialog dialog;

    LocationSettingsClickListener(MyMapActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The screen is started for a result with request code 0, so the activity's
        // onActivityResult receives code 0 when the user comes back from settings.
        activity.startActivityForResult(locationIntent, 0);
        dialog.dismiss();
    }
}
