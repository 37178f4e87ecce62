/*
 * Click handler for one app's download button. It shows a short toast when StorageUtils reports no
 * SD card. Otherwise it hands this bean's app id to the adapter's activity and starts the download
 * there.
 */
package com.pingan.licai;

import android.view.View;
import android.widget.Toast;

import com.pingan.common.tools.StorageUtils;
import com.pingan.licai.bean.AppRemmendBean.AppRemmendDetailBean;

/**
 * 下载按钮点击监听器
 *
 */
final class  AppRecommendDownloadListener implements View.OnClickListener {
    final AppRecommendAdapter host;
    private final AppRemmendDetailBean bean;

    /**
     * 构造下载按钮点击监听器
     * @param host 所属宿主
     * @param bean 对应app bean 实例
     */
    AppRecommendDownloadListener(AppRecommendAdapter host, AppRemmendDetailBean bean){
        this.host = host;
        this.bean = bean;
    }
    @Override
    public final void onClick(View v) {
        if (!StorageUtils.hasSdCard()) {
            Toast.makeText(host.activity.getApplicationContext(), R.string.no_sdcard_cant_download, Toast.LENGTH_SHORT).show();
            return;
        }
        // startDownload takes no argument, so the chosen app reaches the activity only through
        // downloadAppId, which is written just before the call.
        host.activity.downloadAppId = bean.appid;
        host.activity.startDownload();
    }
}
