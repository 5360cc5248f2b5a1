/*
 * Body of the download thread: it runs the blocking startDownload on apkFile's path and turns any
 * exception, including the one for a null apkFile, into a what 0 message that DownloadHandler
 * reports as a failure.
 */
package com.sn.camera.utils.download;

import android.os.Message;

class DownloadRunnable implements Runnable {

    /**
     * Supplied new by startDownloadThread and sent at most once.
     */
    final Message message;
    final DownloadService service;

    DownloadRunnable(DownloadService service, Message message) {
        this.service = service;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            if (service.apkFile != null) {
                //下载文件
                String path = service.apkFile.getAbsolutePath();
                service.startDownload(service.downloadUrl, path);
            } else {
                throw new Exception("file create fail");
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 0;
            message.obj = e;
            service.handler.sendMessage(message);
        }
    }
}
