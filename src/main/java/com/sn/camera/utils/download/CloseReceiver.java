/*
 * Stops the running download and removes the progress notification when the notification's close
 * button sends its broadcast; DownloadService registers this receiver on each start that has an
 * intent.
 */
package com.sn.camera.utils.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sn.camera.utils.Logger;

class CloseReceiver extends BroadcastReceiver {

    final DownloadService service;

    CloseReceiver(DownloadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("vhome_download_notification_close_click")) {
            Logger.logWarn(DownloadService.TAG, "vhome-app stop download!!!!!!!");
            // downloadTask stays null until the download thread reaches startDownload, so an early
            // click only clears the notification.
            if (service.downloadTask != null) {
                service.downloadTask.stopDownload();
            }
            if (service.notificationManager != null) {
                service.notificationManager.cancel(0);
            }
        }
    }
}
