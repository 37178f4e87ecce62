/*
 * Per-row holder for AppRecommendImageAdapter that caches the row's ImageView so recycled rows
 * skip the lookup.
 */
package com.pingan.licai;

import android.widget.ImageView;

/**
 * @Description: 辅助视图
 */
final class AppRecommendImageHolder {
    final AppRecommendImageAdapter adapter;
    ImageView imageView;

    AppRecommendImageHolder(final AppRecommendImageAdapter adapter) {
        super();
        this.adapter = adapter;
    }

}
