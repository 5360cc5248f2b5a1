/*
 * download opens one connection, streams it into the file and then calls onSuccess or onStop, but
 * neither when an exception escapes. stopDownload may run on another thread and takes effect
 * between reads. getFileSize opens a separate connection of its own.
 */
package com.sn.camera.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL into a file. Failures are thrown as the I/O exceptions or the messages that
 * DownloadHandler turns into error codes; a stopped or failed download leaves no file behind.
 */
public class DownloadTask {

    private final String url;
    private final File file;
    /**
     * Volatile so a stop set on another thread is seen by the read loop; it is never reset, so a
     * stopped task stays stopped.
     */
    private volatile boolean stopped = false;

    public DownloadTask(Context context, String url, File dir, String fileName, int threadCount) {
        this.url = url;
        this.file = new File(dir, fileName);
    }

    private URLConnection openConnection() throws Exception {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        if (connection instanceof HttpURLConnection) {
            // getResponseCode sends the request; any status but 200, such as 206 or 404, is thrown
            // here, before any file is opened.
            int code = ((HttpURLConnection) connection).getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                ((HttpURLConnection) connection).disconnect();
                throw new Exception("server response code: " + code);
            }
        }
        return connection;
    }

    /**
     * The length the server announces, in bytes.
     */
    public int getFileSize() throws Exception {
        URLConnection connection = openConnection();
        // getContentLength is -1 when the server sends no length, and also when the length exceeds
        // Integer.MAX_VALUE.
        int size = connection.getContentLength();
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
        return size;
    }

    /**
     * Blocks until the file is complete, the download is stopped or it fails.
     */
    public void download(DownloadListener listener) throws Exception {
        File dir = file.getParentFile();
        if (dir == null || !dir.isDirectory() || !dir.canWrite()) {
            throw new Exception("sdcard state exception");
        }
        URLConnection connection = openConnection();
        InputStream in = null;
        FileOutputStream out = null;
        boolean complete = false;
        try {
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int downloaded = 0;
            int count;
            // stopped is checked before each read, so after a stop at most one more chunk is
            // written. A read may return fewer than 8192 bytes; for 20000 bytes in full reads,
            // progress reports 8192, 16384, 20000.
            while (!stopped && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                downloaded += count;
                listener.onProgress(url, downloaded);
            }
            // A stop landing after the last chunk still counts: the file is deleted and onStop is
            // called.
            complete = !stopped;
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
            // Also runs when an exception escapes, so a half-written file is removed before the
            // exception propagates.
            if (!complete) {
                file.delete();
            }
        }
        if (complete) {
            listener.onSuccess(url, file);
        } else {
            listener.onStop(url);
        }
    }

    public void stopDownload() {
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }
}
