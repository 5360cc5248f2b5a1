package com.sn.camera.download;

import java.io.File;

public interface DownloadListener {

    void onStop(String url);

    /**
     * downloadedBytes counts every byte received so far.
     */
    void onProgress(String url, int downloadedBytes);

    void onSuccess(String url, File file);
}
