/*
 * Writes log lines under one fixed tag, each prefixed with the last part of the class name in
 * brackets. Each level logs only when logLevel reaches its threshold (error 1, warn 2, info 3,
 * debug 4). With logLevel at 2, only warnings and errors are written, and null messages are
 * dropped.
 */
package com.sn.camera.utils;

import android.util.Log;

public class Logger {
	
	private static int logLevel = 2;
	
	private static String logTag = "VHOME";

	public static void logDebug(String className, String msg) {
		if ( logLevel >= 4 && msg != null) {
			Log.d(logTag, formatMessage(className, msg));
		}
	}
	
	public static void logInfo(String className, String msg) {
		if ( logLevel >= 3 && msg != null) {
			Log.i(logTag, formatMessage(className, msg));
		}
	}

	public static void logWarn(String className, String msg) {
		if ( logLevel >= 2 && msg != null) {
			Log.w(logTag, formatMessage(className, msg));
		}
	}
	
	public static void logError(String className, String msg) {
		if(logLevel >= 1 && msg != null) {
			Log.e(logTag, formatMessage(className, msg));
		}
	}
	
	private static String formatMessage(String classPath, String msg) {
		// For com.a.Main the last dot is at index 5, so the prefix is [Main]; a name without a dot
		// is kept whole.
		int last = classPath.lastIndexOf('.');
		if ( last > 0 ) {
			last++;
		} else {
			last = 0;
		}
		
		StringBuilder buf = new StringBuilder();
		buf.append("[").append(classPath.substring(last)).append("]");
		buf.append(msg);
		return buf.toString();
	}
}
