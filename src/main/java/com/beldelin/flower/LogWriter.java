/*
 * Appends text to log files in two ways: static helpers that open, append to and close a named
 * file on every write, and one shared instance that keeps a FileWriter open on the path given to
 * open and appends timestamped lines through it. Only the first open call creates the instance and
 * its writer; later calls return it and ignore their arguments. writeLog2 reuses the path stored
 * by open but writes through the static per-call helpers, not the held writer.
 */
package com.beldelin.flower;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {
	static FileWriter fw;
	public static LogWriter mLogWriter = null;
	private static Writer mWriter = null;
	private static String mPath;
	private static SimpleDateFormat df;

	private LogWriter(String path) {
		mPath = path;
		mWriter = null;
		fw = null;
	}

	public static LogWriter open(String path, boolean ifAppend) {
		if (mLogWriter == null) {
			mLogWriter = new LogWriter(path);
			File f = new File(mPath);
			try {
				// If this throws, the instance is still kept with fw and df null, so later
				// instance writes throw inside their own try blocks and are dropped.
				fw = new FileWriter(mPath, ifAppend);
				df = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
			} catch (Throwable e) {

			}
			return mLogWriter;
		} else {
			return mLogWriter;
		}
	}

	/**
	 * An existing file is deleted first only when ifForce is true, so its contents are replaced;
	 * otherwise the bytes are appended. Any failure, including lenToWrite above data.length,
	 * returns false.
	 */
	public static boolean writeBytes(String fileName, byte[] data, int lenToWrite,boolean ifForce) {

		try {

			File file = new File(fileName);
			if (file.exists()) {
				if(ifForce)
					file.delete();
			} else {
				file.createNewFile();
			}

			FileOutputStream f = new FileOutputStream(fileName,true);

			try {
				f.write(data, 0, lenToWrite);
				f.flush();
			} finally {
				f.close();
			}
			return true;
		} catch (Throwable e) {
			return false;
		}

	}

	public static boolean writeLog(String fileName, String strLog) {
		Date now = new Date();
		// The deprecated Date getters count years from 1900 and months from 0, hence the
		// additions; fields are not zero-padded, so minute 7 prints as "7".
		int year = now.getYear() + 1900;
		int month = now.getMonth() + 1;
		String strDateTime = String.format("\r\n[%d-%d-%d %d:%d:%d] ", year,
				month, now.getDate(), now.getHours(), now.getMinutes(),
				now.getSeconds());

		writeTxt(fileName, strDateTime);
		writeTxt(fileName, strLog);

		// Returns true whatever the two writeTxt calls report.
		return true;
	}

	public static boolean writeLog2(String log) {
		Date now = new Date();
		int year = now.getYear() + 1900;
		int month = now.getMonth() + 1;
		String strDateTime = String.format("\r\n[%d-%d-%d %d:%d:%d] ", year,
				month, now.getDate(), now.getHours(), now.getMinutes(),
				now.getSeconds());

		writeTxt(mPath, strDateTime);

		writeTxt(mPath, log);

		return true;
	}

	public static boolean writeTxt(String fileName, String txt) {
		if (txt == null) {
			return false;
		}

		// Encoded with the platform default charset.
		byte[] data = txt.getBytes();

		return writeBytes(fileName, data, data.length, false);
	}

	public void close() {
		try {
			fw.close();
			fw = null;
		} catch (Throwable e) {

		}
	}

	public void writeLog(Class<?> callerClass, String strLog) {
		try {
			Date now = new Date();
			writeTxt(String.format("\r\n[%d-%d-%d %d:%d:%d] ", now.getYear() + 1900,
					now.getMonth() + 1, now.getDate(), now.getHours(), now.getMinutes(),
					now.getSeconds()));

			writeTxt(callerClass.getSimpleName() + " ");

			writeTxt(strLog);
			fw.flush();
		} catch (Throwable e) {

		}
	}

	public void writeLog(String strLog) {
		try {
			writeTxt(df.format(new Date()));

			writeTxt(strLog);

			writeTxt("\n");

			fw.flush();
		} catch (Throwable e) {

		}
	}

	void writeTxt(String txt) {
		try {
			fw.append(txt);
		} catch (Throwable e) {
		}
	}
}
