/*
 * Click handler that opens the recommended app's filepath with an ACTION_VIEW intent, letting the
 * system choose what handles that URI.
 */
package com.pingan.licai;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pingan.common.tools.StorageUtils;

/**
 * 点击后打开应用地址
 *
 */
final class AppRecommendOpenLinkListener implements View.OnClickListener {

    final AppRecommendDetailActivity activity;

    AppRecommendOpenLinkListener(AppRecommendDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Without an SD card only a toast is shown, and the link is not opened.
        if (!StorageUtils.hasSdCard()) {
            Toast.makeText(activity.getApplicationContext(), R.string.no_sdcard_cant_download, Toast.LENGTH_SHORT).show();
        } else if (null != activity.detailsBean) {
            // An empty filepath and the literal text "null" are treated alike, and in both cases
            // the click does nothing.
            if (!TextUtils.isEmpty(activity.detailsBean.filepath) && !TextUtils.equals("null", activity.detailsBean.filepath)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(activity.detailsBean.filepath));
                activity.startActivity(intent);
            }
        }
    }

}
