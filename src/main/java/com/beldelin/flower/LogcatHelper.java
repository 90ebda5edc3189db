/*
 * Captures this process's logcat output into a text file under a "logcat" folder of the app's
 * external files directory. getInstance builds one shared helper that creates that folder and
 * records the pid. start launches a LogDumper thread unless one exists, and stop asks it to end
 * and drops the reference. The thread runs a logcat command, reads its output line by line, writes
 * matching lines to the file, and on exit destroys the process and closes both streams.
 * log_file_path is set to the file each new dumper writes.
 */
package com.beldelin.flower;

import android.content.Context;
import android.os.Build;

import com.beldelin.tools.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatHelper {
	private static LogcatHelper INSTANCE = null;
	private static String PATH_LOGCAT;
	private LogDumper mLogDumper = null;
	private int mPId;

	public static String log_file_path = "";

	/**
	 * 初始化目录
	 * */
	public void init(Context context) {
		PATH_LOGCAT = AppUtils.ExternalFilesDir(context) + File.separator
				+ "logcat";

		File file = new File(PATH_LOGCAT);
		LogUtils.log(PATH_LOGCAT);
		if (!file.exists()) {
			file.mkdirs();
		}

	}

	private LogcatHelper(Context context) {
		init(context);
		mPId = android.os.Process.myPid();
	}

	/**
	 * Not synchronized; the context is used only on the first call, and later calls return the
	 * existing helper.
	 */
	public static LogcatHelper getInstance(Context context) {
		if (INSTANCE == null) {
			INSTANCE = new LogcatHelper(context);
		}
		return INSTANCE;
	}

	public void start() {
		if (mLogDumper == null) {
			mLogDumper = new LogDumper(String.valueOf(mPId), PATH_LOGCAT);
			mLogDumper.start();
		}
	}

	/**
	 * stopLogs only clears a flag that the loop checks between reads, so the thread ends after its
	 * next readLine returns. Clearing mLogDumper lets a later start launch a new dumper with a new
	 * file.
	 */
	public void stop() {
		if (mLogDumper != null) {
			mLogDumper.stopLogs();
			mLogDumper = null;
		}
	}

	private class LogDumper extends Thread {
		private Process logcatProc;
		private BufferedReader mReader = null;
		private boolean mRunning = true;
		String cmds = null;
		private String mPID;
		private FileOutputStream out = null;

		public LogDumper(String pid, String dir) {
			mPID = pid;
			try {
				// Name is brand-model, "-debug" when AppUtils.sdk_debug is set, the app id prefix,
				// then the start time from getFileName.
				log_file_path = dir
						+ File.separator
						+ String.format("%s-%s%s-%s-%s.txt", android.os.Build.BRAND, android.os.Build.MODEL,
								AppUtils.sdk_debug ? "-debug" : "", AppUtils.app_id_prefix, getFileName());

				// On failure out stays null, so run still reads logcat but writes no line.
				out = new FileOutputStream(new File(log_file_path));

			} catch (FileNotFoundException e) {
				LogUtils.log(e.toString());
			}

			// E和I等级的日志,按当前mPID过滤
			cmds = "logcat *:e *:i | grep \"(" + mPID + ")\"";

			LogUtils.log(cmds);

		}

		@Override
		public void run() {
			try {
				logcatProc = Runtime.getRuntime().exec(cmds);
				mReader = new BufferedReader(new InputStreamReader(
						logcatProc.getInputStream()), 1024);
				String line = null;
				while (mRunning) {
					if (!mRunning) {
						break;
					}
					line = mReader.readLine();

					if ((line != null) && (!line.isEmpty()) && (out != null)) {

						// Kept when the line contains the pid text or LogUtils.tag_name.
						if (line.contains(mPID)
								|| line.contains(LogUtils.tag_name))
							out.write((line + "\n").getBytes());
					}
				}
			} catch (IOException e) {
				LogUtils.log("写入日志失败");
				if (out != null) {
					try {
						out.write("写入日志失败".getBytes());

					} catch (IOException e1) {
						LogUtils.log("写入失败");
					}
				}

			} finally {
				// Runs after stop or a read error: the logcat process is destroyed, the reader
				// closed, and a closing marker written before the file is closed.
				if (logcatProc != null) {
					logcatProc.destroy();
					logcatProc = null;
				}
				if (mReader != null) {
					try {
						mReader.close();
						mReader = null;
					} catch (IOException e) {
						LogUtils.log("关闭文件读取流失败");
					}
				}
				if (out != null) {
					try {
						LogUtils.log("停止记录log");
						out.write("停止记录log".getBytes());
						out.close();
					} catch (IOException e) {
						LogUtils.log("关闭文件失败");
					}
					out = null;
				}

			}
		}

		public void stopLogs() {
			mRunning = false;
		}
	}

	/**
	 * Fixed-width fields make names sort by start time, e.g. a run begun at 09:07:03 ends in
	 * "-09-07-03".
	 */
	public String getFileName() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd-HH-mm-ss");

		long timeStamp = System.currentTimeMillis();
		String time = simpleDateFormat.format(new Date(timeStamp));

		return time;
	}

}
