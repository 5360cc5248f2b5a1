/*
 * Turns messages from the download thread, the progress listener and setNotifyUI into UI work on
 * the handler's thread, using the service's package-private fields. Code 0 reports a failure, 1 a
 * finished download and 2 a stop; these and any unknown code stop the settings intent and then the
 * service itself. Code 3 only builds the progress notification when it is missing and leaves the
 * service running. When the UI is shown, a failure becomes a localized text with a numeric code in
 * brackets, shown as a toast and passed to TransferHub.
 */
package com.sn.camera.utils.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sn.camera.R;
import com.sn.camera.service.listeners.TransferHub;
import com.sn.camera.utils.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class DownloadHandler extends Handler {

    final DownloadService service;

    DownloadHandler(DownloadService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            // msg.obj carries the exception from DownloadRunnable or onStartCommand; the
            // notification is removed first so it does not stay up whatever the outcome.
            case 0: {
                service.notificationManager.cancel(0);
                String fileErrMsg = null;
                if (msg.obj != null) {
                    Exception error = (Exception) msg.obj;
                    // The IOException subclasses must be tested before the plain IOException
                    // branch, or every one of them would get code 10008; a FileNotFoundException,
                    // for example, reaches the second test and gets 10005.
                    if (error instanceof UnknownHostException) {

                        fileErrMsg = service.getString(R.string.download_failure) + "(10004)";

                    } else if (error instanceof FileNotFoundException) {

                        fileErrMsg = service.getString(R.string.download_failure) + "(10005)";

                    } else if (error instanceof SocketException) {

                        fileErrMsg = service.getString(R.string.download_failure) + "(10006)";

                    } else if (error instanceof SocketTimeoutException) {

                        fileErrMsg = service.getString(R.string.download_failure) + "(10007)";

                    } else if (error instanceof IOException) {

                        fileErrMsg = service.getString(R.string.download_failure) + "(10008)";

                    } else {
                        // Exceptions that are not IOExceptions are recognised by exact message
                        // text, so these strings must match the ones thrown elsewhere, such as
                        // "out of free space." and "file exitsts." in startDownload and "file
                        // create fail" in DownloadRunnable and onStartCommand; a null message
                        // leaves fileErrMsg null, and the generic 10012 text below is used.
                        String message = error.getMessage();
                        if (message != null) {
                            if (message.equals("file exitsts.")) {

                                // The file is already at the target path, so with UI shown the
                                // installer is opened for it directly, while the failure toast
                                // still follows.
                                fileErrMsg = service.getString(R.string.download_file_exists) + "(10003)";
                                if (service.isNotifyUI()) {
                                    Uri uri = Uri.fromFile(service.apkFile);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                    service.notificationManager.cancel(0);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    service.startActivity(intent);
                                }

                            } else if (message.equals("out of free space.")) {

                                fileErrMsg = service.getString(R.string.download_file_no_space) + "(10002)";

                            } else if (message.equals("download fail 404")
                                    || message.equals("server response code: 404")) {

                                fileErrMsg = service.getString(R.string.download_failure) + "(10404)";

                            } else if (message.equals("sdcard state exception")) {

                                fileErrMsg = service.getString(R.string.download_file_sdcard_exception) + "(10001)";

                            } else if (message.equals("file create fail")) {

                                fileErrMsg = service.getString(R.string.download_file_create_file_error) + "(10009)";

                            } else if (message.startsWith("server response code:")) {

                                // Any other status takes the text after the first colon as the
                                // code: "server response code: 500" gives the failure text plus "(
                                // 500)", keeping the space.
                                fileErrMsg = service.getString(R.string.download_failure) + "(" + message.substring(message.indexOf(":") + 1) + ")";

                            } else {

                                // Unrecognised messages fall back to the exception's toString,
                                // that is, its class name and message.
                                fileErrMsg = service.getString(R.string.download_failure) + "(" + error.toString() + ")";

                            }
                        }
                    }
                }

                // With notifyUI false the failure is silent, but the service is still stopped
                // below.
                if (service.isNotifyUI()) {
                    if (fileErrMsg != null) {
                        Logger.logDebug(DownloadService.TAG, fileErrMsg);
                        Toast.makeText(service, fileErrMsg, Toast.LENGTH_SHORT).show();
                        TransferHub.getInstance().notifyDownloadFailed(service.downloadUrl,
                                service.downloadTitle, fileErrMsg);
                    } else {
                        // Reached when msg.obj was null or the exception had no message.
                        fileErrMsg = service.getString(R.string.download_failure) + "(10012)";
                        Toast.makeText(service, fileErrMsg, Toast.LENGTH_SHORT).show();
                        TransferHub.getInstance().notifyDownloadFailed(service.downloadUrl,
                                service.downloadTitle, fileErrMsg);
                    }
                }
                // settingsIntent is only set by createNotification; the overridden stopService
                // also clears the thread registered with NexucService and cancels the
                // notification.
                if (service.settingsIntent != null) {
                    service.stopService(service.settingsIntent);
                }
                service.stopSelf();
                break;
            }
            case 1: {
                // 下载完成
                Logger.logDebug(DownloadService.TAG, "download app : DOWN_OK ");
                if (service.isNotifyUI()) {
                    // The installer is only started for an existing regular file; otherwise a
                    // toast with code 10010 is shown, and no TransferHub failure is sent.
                    if (service.apkFile != null && service.apkFile.exists() && service.apkFile.isFile()) {

                        Uri uri = Uri.fromFile(service.apkFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "application/vnd.android.package-archive");
                        service.notificationManager.cancel(0);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(intent);
                        service.notificationManager.cancel(0);
                    } else {
                        Logger.logDebug(DownloadService.TAG, "download app : mApkFile = null");
                        String fileErrMsg = service.getString(R.string.download_app_none) + "(10010)";
                        Toast.makeText(service, fileErrMsg, Toast.LENGTH_SHORT).show();
                    }
                }
                if (service.settingsIntent != null) {
                    service.stopService(service.settingsIntent);
                }
                service.stopSelf();
                break;
            }

            case 2: {
                if (service.settingsIntent != null) {
                    service.stopService(service.settingsIntent);
                }
                service.stopSelf();
                break;
            }
            // Unlike the other codes, this does not stop the service; control goes to the break
            // after the block.
            case 3: {
                if (service.notification == null) {
                    Logger.logDebug(DownloadService.TAG, "download app createNotification.");

                    service.createNotification();
                }
            }
            break;

            // Unknown codes are handled like a stop.
            default: {
                if (service.settingsIntent != null) {
                    service.stopService(service.settingsIntent);
                }
                service.stopSelf();
                break;
            }
        }
    }

}
