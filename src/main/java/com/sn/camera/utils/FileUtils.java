package com.sn.camera.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Directories under "livecam" on external storage (the cache directory when it is not mounted):
 * download for update files, log for the logger and image for saved pictures.
 */
public class FileUtils {

    private static File getDirectory(Context context, String name) {
        File root;
        if (isSdCardAvailable(context)) {
            root = new File(Environment.getExternalStorageDirectory(), "livecam");
        } else {
            root = context.getCacheDir();
        }
        return new File(root, name);
    }

    /**
     * The file of that name in the download directory; neither is created.
     */
    public static File getDownloadFile(Context context, String name) {
        return new File(getDirectory(context, "download"), name);
    }

    /**
     * Creates the download directory and returns the file in it, or null when the directory cannot
     * be made. The file itself is not created.
     */
    public static File createFile(Context context, String name) {
        File file = getDownloadFile(context, name);
        File dir = file.getParentFile();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return file;
    }

    public static boolean isApkValid(Context context, String path) {
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    public static boolean fileExists(Context context, String path) {
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    public static boolean isSdCardAvailable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free space is read on the directory that holds filePath.
     */
    public static boolean hasEnoughSpace(String filePath, int bytes) {
        StatFs statFs = new StatFs(new File(filePath).getParent());
        return statFs.getAvailableBytes() > bytes;
    }

    public static String getLogDirectory(Context context) {
        File dir = getDirectory(context, "log");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getSaveDir(Context context) {
        File dir = getDirectory(context, "image");
        dir.mkdirs();
        return dir;
    }
}
