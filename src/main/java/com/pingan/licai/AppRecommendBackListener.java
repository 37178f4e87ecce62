/*
 * Click handler that closes the recommended-app detail screen by finishing the activity it was
 * given; it keeps no other state.
 */
package com.pingan.licai;

import android.view.View;

/**
 * @ClassName: AppRecommendBackListener
 * @Description: 推荐应该详情页面返回
 */
final class AppRecommendBackListener implements View.OnClickListener {

    final AppRecommendDetailActivity activity;

    AppRecommendBackListener(AppRecommendDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

}
