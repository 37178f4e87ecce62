/*
 * Row holder for AppRecommendAdapter that caches a row's icon, thumbnail, title and subtitle
 * views; all four start null until assigned.
 */
package com.pingan.licai;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter的视图辅助类，用于避免反复使用findViewById方法
 *
 */
final class ListItemHolder {

    final AppRecommendAdapter owner;
    ImageView iconView;

    ImageView thumbView;

    TextView titleView;

    TextView subtitleView;

    ListItemHolder(final AppRecommendAdapter owner) {
        super();
        this.owner = owner;
        iconView = null;
        thumbView = null;
        titleView = null;
        subtitleView = null;
    }

}
