/*
 * Stops the download when a connectivity or Wi-Fi state broadcast arrives while Wi-Fi is disabled,
 * but only for downloads running without UI; downloads with UI shown go on over any network.
 */
package com.sn.camera.utils.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sn.camera.service.network.WifiHelper;
import com.sn.camera.utils.Logger;

public class NetworkReceiver extends BroadcastReceiver {
    final DownloadService service;
    @SuppressWarnings("unused")
    private SharedPreferences preferences = null;
    @SuppressWarnings("unused")
    private Context context;

    public NetworkReceiver(DownloadService service, Context context) {
        super();
        this.service = service;
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!service.isNotifyUI()) {
            // 下载进度不会再显示在界面上，需要根据网络状况去停止下载

            if (!WifiHelper.getInstance(context).isWifiEnabled()) {
                // downloadTask is null until the download thread reaches startDownload, so a
                // broadcast before then does nothing.
                if (service.downloadTask != null) {
                    Logger.logDebug(DownloadService.TAG, "download app stopDownload : " + service.isNotifyUI());
                    service.downloadTask.stopDownload();
                }
            }
        }
    }
}
