/*
 * Listener given to DownloadTask.download for one URL: stop and success go to DownloadHandler as
 * messages 2 and 1, and progress redraws the notification's percent text and bar.
 */
package com.sn.camera.utils.download;

import android.os.Message;

import com.sn.camera.R;
import com.sn.camera.download.DownloadListener;
import com.sn.camera.service.listeners.TransferHub;
import com.sn.camera.utils.Logger;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class ProgressListener implements DownloadListener {

    final DownloadService service;
    final int totalSize;
    final String url;

    ProgressListener(DownloadService service, int totalSize, String url) {
        this.service = service;
        this.totalSize = totalSize;
        this.url = url;
    }

    @Override
    public void onStop(String downloadUrl) {
        // Stop events for other URLs are ignored.
        if (downloadUrl != null && downloadUrl.equals(url)) {
            Message msg = service.handler.obtainMessage(2);
            service.handler.sendMessage(msg);
        }
    }

    @Override
    public void onProgress(String downloadUrl, int process) {
        // Skipped once the task is stopped, while the UI is hidden, or before any notification
        // exists.
        if (!service.downloadTask.isStopped() && service.isNotifyUI() && service.notification != null) {
            // process是已下载的字节数，换算成占总大小的百分比
            DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
            // process is a byte count: 512000 of 1024000 formats as "50.0", is read back as 50.0f
            // and is cast to 50 for both the text and the bar; the Locale.US symbols keep the
            // decimal separator a dot so Float.valueOf can parse it.
            float percent = Float.valueOf(decimalFormat.format(process * 100.0
                    / totalSize));
            service.notificationViews.setTextViewText(R.id.notificationPercent,
                    (int) percent + "%");
            service.notificationViews.setProgressBar(R.id.notificationProgress, 100,
                    (int) percent, false);
            service.notificationManager.notify(0, service.notification);
        }
    }

    @Override
    public void onSuccess(String downloadUrl, File file) {
        if (file != null) {
            Logger.logDebug(DownloadService.TAG,
                    "download success:" + file.getName());
            Message msg = service.handler.obtainMessage(1);
            service.handler.sendMessage(msg);
            // Message 1 is sent whether or not UI is shown; TransferHub only hears of the success
            // when it is.
            if (service.isNotifyUI()) {
                TransferHub.getInstance().notifyDownloadDone(downloadUrl,
                        file.getName());
            }
        }
    }
}
