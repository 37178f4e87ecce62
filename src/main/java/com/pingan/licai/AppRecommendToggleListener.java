/*
 * Click handler that flips the activity's loaded flag and sets the description to match. Collapsed
 * means four lines and an expand label. Expanded means unlimited lines, with the button hidden.
 */
package com.pingan.licai;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * @ClassName: AppRecommendToggleListener
 * @Description: 推荐应用详情介绍收缩展开click listener
 */
final class AppRecommendToggleListener implements View.OnClickListener {

    final AppRecommendDetailActivity activity;

    AppRecommendToggleListener(
            AppRecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Button loadMore = (Button) activity.findViewById(R.id.time_limit);
        // The flag is flipped first and the branches test the new value, so a click made while
        // loaded is false expands.
        activity.loaded = !activity.loaded;
        if (!activity.loaded) {
            loadMore.setText("展开更多");
            ((TextView) activity.findViewById(R.id.app_recommend_detail_content)).setMaxLines(4);
        } else {
            loadMore.setText("收起");
            loadMore.setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.app_recommend_detail_content)).setMaxLines(Integer.MAX_VALUE);
        }

    }

}
