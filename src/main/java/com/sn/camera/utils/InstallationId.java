/*
 * Provides a per-installation id kept in a file under the app's files directory and cached in a
 * static field. getInstallationId creates the file on first use from a name-based UUID of
 * ANDROID_ID and then reads it back. Later calls and later process starts therefore return the
 * same text. Both public methods synchronize on the class.
 */
package com.sn.camera.utils;

import android.content.Context;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
	private static final String TAG = InstallationId.class.getCanonicalName();
	private static String installationId = null;
	/**
	 * The name is fixed, so every call and every process finds the same file.
	 */
	private static final String installationFileName = "INSTALLATION-"
			+ UUID.nameUUIDFromBytes("androidkit".getBytes());

	public synchronized static String getInstallationId(Context context) {
		if (installationId == null) {
			File installationFile = new File(context.getFilesDir(),
					installationFileName);
			try {
				if (!installationFile.exists())
					writeInstallationId(context, installationFile);
				installationId = readFile(installationFile);
			} catch (IOException e) {
				// On IOException the field stays null and null is returned; the next call tries
				// again.
				e.printStackTrace();
			}
		}
		return installationId;
	}
	
	private static String readFile(File file) throws IOException {
		RandomAccessFile f = new RandomAccessFile(file, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		// The whole file becomes the id, decoded with the platform default charset.
		return new String(bytes);
	}

	private static void writeInstallationId(Context context, File installationFile)
			throws IOException {

		String id = Settings.Secure.getString(context.getContentResolver(), 
				   Settings.Secure.ANDROID_ID);  
		// nameUUIDFromBytes hashes the bytes into a version 3 UUID, so the same ANDROID_ID always
		// gives the same id.
		id = UUID.nameUUIDFromBytes(id.getBytes()).toString();
		Logger.logInfo(TAG, "UUID : "+id);
		// Opened only once the id is known, so a failed lookup leaves no empty file behind.
		FileOutputStream out = new FileOutputStream(installationFile);
		try {
			out.write(id.getBytes());
		} finally {
			out.close();
		}
	}
	
	public synchronized static boolean hasInstallationId(Context context) {
		File installationFile = new File(context.getFilesDir(),
				installationFileName);
		// Checks only that the file exists, not that it holds any text.
		return installationFile.exists();
	}
}
