/*
 * Click handler with an empty body; attaching it makes a view clickable while doing nothing on
 * click.
 */
package com.pingan.licai;

import android.view.View;

/**
 * 空白按钮监听
 *
 */
final class BaseNaviEmptyClickListener implements View.OnClickListener{

    final BaseNaviActivity activity;

    BaseNaviEmptyClickListener(BaseNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 空实现
    }
}
