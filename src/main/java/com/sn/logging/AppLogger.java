package com.sn.logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Process-wide file logger. A line is kept when its priority (android.util.Log constants) is at
 * least the log level; it is appended to one file per day in the log directory and, when the
 * console is enabled, also sent to logcat. Nothing here throws to the caller.
 */
public class AppLogger {

	private static AppLogger instance = null;

	private String logPath = null;

	private int logLevel = Log.VERBOSE;

	private boolean consoleEnabled = true;

	private AppLogger() {
	}

	public static synchronized AppLogger getInstance() {
		if (instance == null) {
			instance = new AppLogger();
		}
		return instance;
	}

	/**
	 * A null path keeps lines out of files.
	 */
	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	public void setConsoleEnabled(boolean consoleEnabled) {
		this.consoleEnabled = consoleEnabled;
	}

	public void debug(String tag, String msg) {
		write(Log.DEBUG, tag, msg);
	}

	public void info(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public void logInfo(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public void log(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	public void logEvent(String tag, String msg) {
		write(Log.INFO, tag, msg);
	}

	/**
	 * Example line: "2024-05-01 10:00:00.123 I/SmackConnect: onPingSuccess" in 2024-05-01.log.
	 */
	private synchronized void write(int priority, String tag, String msg) {
		if (priority < logLevel) {
			return;
		}
		try {
			if (consoleEnabled) {
				Log.println(priority, String.valueOf(tag), String.valueOf(msg));
			}
			if (logPath == null) {
				return;
			}
			File dir = new File(logPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			Date now = new Date();
			String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now);
			String level = priority == Log.DEBUG ? "D" : "I";
			FileWriter writer = new FileWriter(new File(dir, day + ".log"), true);
			try {
				writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
