/*
 * One-way expand for the detail description: a click marks the activity as expanded, hides the
 * time_limit button and removes the description's line limit.
 */
package com.pingan.licai;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 展开点击处理器
 *
 */
final class AppRecommendExpandListener implements View.OnClickListener {
    final AppRecommendDetailActivity activity;

    AppRecommendExpandListener(
            AppRecommendDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
            activity.loaded = true;
            Button loadMore = (Button) activity.findViewById(R.id.time_limit);
            // Uses the same label and hiding as the expanded branch of AppRecommendToggleListener,
            // so loaded and the button agree whichever listener ran.
            loadMore.setText("收起");
            loadMore.setVisibility(View.GONE);
            ((TextView) activity.findViewById(R.id.app_recommend_detail_content)).setMaxLines(Integer.MAX_VALUE);
    }
}
