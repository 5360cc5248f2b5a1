/*
 * Started service that downloads an APK into a file created by FileUtils, shows progress in a
 * custom notification and opens the package installer when done. onStartCommand reads the extras,
 * creates the file and, with UI shown, the notification, then starts a thread running
 * DownloadRunnable, which calls startDownload. DownloadTask reports through ProgressListener, and
 * its results, like failures, reach DownloadHandler as messages that end the service. The
 * package-private fields are the state shared with the handler, both receivers and the listener;
 * CloseReceiver and NetworkReceiver can stop the task midway.
 */
package com.sn.camera.utils.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.sn.camera.R;
import com.sn.camera.download.DownloadTask;
import com.sn.camera.service.NexucService;
import com.sn.camera.ui.VhomeApplication;
import com.sn.camera.ui.main.DialogSetting;
import com.sn.camera.utils.FileUtils;
import com.sn.camera.utils.Logger;

import java.io.File;
import java.util.Locale;

public class DownloadService extends Service {

    static final String TAG = DownloadService.class.getCanonicalName();
    /**
     * Set on every start command and cleared in onDestroy, so getInstance returns null before the
     * first start and after destruction.
     */
    private static DownloadService instance;
    DownloadTask downloadTask;
    File apkFile;
    String downloadUrl = null;
    Notification notification;
    RemoteViews notificationViews;
    NotificationManager notificationManager;
    Intent settingsIntent;
    private BroadcastReceiver networkReceiver;
    BroadcastReceiver closeReceiver = new CloseReceiver(this);
    private PendingIntent contentIntent;
    private NexucService nexucService;
    String downloadTitle;
    private String autoValue = null;
    private boolean notifyUI = true;
    private Thread downloadThread;
    /**
     * Built with the service, so messages posted from the download thread are handled on the
     * thread that created the service.
     */
    final Handler handler = new DownloadHandler(this);

    public static DownloadService getInstance() {
        return instance;
    }

    final boolean isNotifyUI() {
        return notifyUI;
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void unregisterNetworkReceiver() {
        unregisterReceiver(networkReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(TAG, "download app service is destroyed");
        // unregisterReceiver throws for a receiver that is not registered, as after a start with a
        // null intent; catching keeps onDestroy going so instance is still cleared.
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            unregisterNetworkReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        nexucService = ((VhomeApplication) this.getApplication()).getNexucService();
        // Each start replaces the network receiver, so only one is registered at a time and it
        // refers to the current NexucService.
        if (networkReceiver != null) {
            unregisterNetworkReceiver();
        }
        networkReceiver = new NetworkReceiver(this, nexucService);
        registerNetworkReceiver();
        instance = this;
        Logger.logDebug(TAG, "intent is " + (intent == null ? "null" : "no null"));
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        // The system passes a null intent when it restarts the service after killing it; no
        // download is resumed, the leftover notification and close receiver are removed, and
        // START_NOT_STICKY keeps it from being restarted again.
        if (intent == null) {
            try {
                notificationManager.cancel(0);
                unregisterReceiver(closeReceiver);
            } catch (Exception e) {
            }
            return START_NOT_STICKY;
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("vhome_download_notification_close_click");
            registerReceiver(closeReceiver, filter);
            downloadTitle = this.getString(R.string.apk_name) + intent.getStringExtra("version");
            notifyUI = intent.getBooleanExtra("isNotifyUI", true);
            String url = intent.getStringExtra("uri");
            if (url != null) {
                if (url.toLowerCase(Locale.getDefault()).startsWith("http://")
                        || url.toLowerCase(Locale.getDefault()).startsWith("ftp://")
                        || url.toLowerCase(Locale.getDefault()).startsWith("https://")) {
                    downloadUrl = url;
                } else {
                    downloadUrl = "http://" + url;
                }
            }

            autoValue = intent.getStringExtra("auto");
            // Every failure in this block, from the file, the notification or the thread start, is
            // reported as "file create fail", which DownloadHandler shows with code 10009 before
            // stopping the service.
            try {
                if (this.getApplicationContext() == null) {
                    throw new Exception("file create fail");
                } else {
                    apkFile = FileUtils.createFile(this.getApplicationContext(), downloadTitle);
                    if (apkFile == null) {
                        throw new Exception("file create fail");
                    } else {
                        if (isNotifyUI()) {
                            createNotification();
                        }
                        startDownloadThread();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Exception error = new Exception("file create fail");
                Message msg = new Message();
                msg.what = 0;
                msg.obj = error;
                handler.sendMessage(msg);

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent name) {
        Logger.logDebug(TAG, "download app service stopService");
        nexucService.setDownloadThread(null);
        if (notificationManager != null) {
            notificationManager.cancel(0);
        }
        return super.stopService(name);
    }

    /**
     * Runs on the download thread in this order: query the size, check free space, check whether
     * the target exists, then run the blocking download; the two checks throw messages that
     * DownloadHandler maps to codes 10002 and 10003.
     */
    public void startDownload(String downloadUrl, String filePath) throws Exception {
        Logger.logDebug(TAG, "download url:" + downloadUrl);
        Logger.logDebug(TAG, "file dir:" + apkFile.getPath());
        File dir = apkFile.getParentFile();
        String fileName = apkFile.getName();
        downloadTask = new DownloadTask(this.getApplicationContext(), downloadUrl, dir, fileName, 1);
        int totalSize = downloadTask.getFileSize();
        Logger.logDebug(TAG, " onDownloadSize = " + totalSize + "B");
        boolean isEnoughSpace = FileUtils.hasEnoughSpace(filePath, totalSize);
        Logger.logInfo(TAG, "file size:" + (totalSize / 1024 + 1));
        Logger.logDebug(TAG, isEnoughSpace ? "Enough space" : "out of free space");
        if (!isEnoughSpace) {
            throw new Exception("out of free space.");
        }
        boolean exists = FileUtils.fileExists(getApplicationContext(), filePath);
        Logger.logDebug(TAG, "download app file:" + filePath);
        Logger.logDebug(TAG, "download app is file exists:" + (exists ? "yes" : "no"));
        if (exists) {
            throw new Exception("file exitsts.");
        }
        downloadTask.download(new ProgressListener(this, totalSize, downloadUrl));
    }

    /**
     * Turning UI on posts message 3, so the notification is built on the handler's thread if it
     * does not exist; turning it off leaves any notification in place and lets NetworkReceiver
     * stop the download when Wi-Fi is off.
     */
    public void setNotifyUI(boolean is) {
        Logger.logDebug(TAG, "download app setIsNotifyUI : " + is);
        notifyUI = is;
        if (notifyUI) {
            Message msg = handler.obtainMessage(3);
            handler.sendMessage(msg);
        }
    }

    /**
     * The runnable gets its own Message for reporting a failure, and the thread is registered with
     * NexucService before it starts.
     */
    public void startDownloadThread() {
        Message msg = new Message();
        downloadThread = new Thread(new DownloadRunnable(this, msg));
        nexucService.setDownloadThread(downloadThread);
        downloadThread.start();
    }

    /**
     * The close button sends the broadcast CloseReceiver listens for, and the bar starts at 0 of
     * 100; the notification is posted under id 0, the id that ProgressListener updates and the
     * handler cancels. Tapping the body opens DialogSetting, and the settingsIntent kept here is
     * the one the handler later stops.
     */
    public void createNotification() {
        notification = new Notification();
        notificationViews = new RemoteViews(getPackageName(), R.layout.view_notification);

        Intent intent = new Intent("vhome_download_notification_close_click");
        PendingIntent buttonPendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(),
                0, intent, 0);

        notificationViews.setOnClickPendingIntent(R.id.notificationBtn, buttonPendingIntent);

        @SuppressWarnings("deprecation") int icon = android.R.drawable.stat_sys_download;
        notification.icon = icon;
        notificationViews.setTextViewText(R.id.notificationTitle,
                this.getString(R.string.download_the_latest_version));
        notificationViews.setTextViewText(R.id.notificationPercent, "0%");
        notificationViews.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notification.contentView = notificationViews;

        settingsIntent = new Intent(this, DialogSetting.class);
        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        contentIntent = PendingIntent.getActivity(this, 0, settingsIntent, 0);
        notification.contentIntent = contentIntent;
        notificationManager.notify(0, notification);
    }
}
