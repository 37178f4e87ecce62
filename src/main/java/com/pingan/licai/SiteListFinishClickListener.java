/*
 * Click handler that closes the site list screen by calling finish on NearbySiteListActivity.
 */
package com.pingan.licai;

import android.view.View;

/**
 * 点击结束当前界面
 */
final class SiteListFinishClickListener implements View.OnClickListener {

    final NearbySiteListActivity activity;

    SiteListFinishClickListener(NearbySiteListActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
