/*
 * Opens the recommended-app detail screen for a tapped row. It passes the activity's shared sid
 * and the appid of the entry at the tapped position.
 */
package com.pingan.licai;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pingan.licai.bean.AppRemmendBean.AppRemmendDetailBean;

final class AppRecommendItemClickListener implements AdapterView.OnItemClickListener {
    final AppRecommendActivity activity;

    AppRecommendItemClickListener(AppRecommendActivity appreommendactivity) {
        activity = appreommendactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i,
            long l) {
        Intent intent = new Intent(activity.getApplicationContext(), AppRecommendDetailActivity.class);
        intent.putExtra("sid", activity.recommendBean.sid);
        // The row position indexes appList directly, so appList must match the adapter's order and
        // size, or get(i) returns the wrong app or throws.
        intent.putExtra("appid", activity.appList.get(i).appid);
        activity.startActivity(intent);
    }
}
