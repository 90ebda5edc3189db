/*
 * Keeps speech-recognition state and file paths, while its recognizer hooks only log: the
 * listener, dialog and parameter setup methods print a debug line when disabled and otherwise do
 * nothing, and writeAudio returns 0. setDataDir should run before pcm2Txt; it creates voicedata
 * and logs folders and opens the shared LogWriter on a log file there. IatStart, IatCancel and
 * IatStop clear the result state, pcm2Txt reads "<id>.pcm" from the voicedata folder and passes
 * its bytes to writeAudio, and OnIatFinished sets the flags read by isRecognizeFinished and
 * isAllRecognized.
 */
package com.beldelin.flower;

import android.app.Activity;
import android.os.Looper;

import com.beldelin.tools.LogUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class XFVoice {

	static public String xfvoice_android_appid = "YOUR_XFVOICE_APPID";

	private static int sampleRateInHz = 16000;
	// 声道个数。 CHANNEL_CONFIGURATION_MONO为单声道，CHANNEL_CONFIGURATION_STEREO为双声道
	private static int channelConfig = 2;
	// 音频编码格式。
	private static int audioFormat = 2;

	// //////讯飞的设置 start
	String app_tag = "xfvoice";

	// //////讯飞的设置 end
	String m_strVoiceDatDir; // xunfei使用
	String m_strLogsDir; // 存放日志目录使用。
	String m_strLogFilePath;
	String m_strIatResultAll = "";
	boolean m_bDebugVolume = false;
	int m_iVolume = 0;
	/**
	 * Set only by OnIatFinished and cleared by reset, so it reads false again after each IatStart.
	 */
	boolean m_isRecognizeFinished = false;
	boolean m_isAllRecognized = false;

	/**
	 * Keeps the setup hooks to one run per instance, even if EnableXunFei(true) is called again
	 * after a disable.
	 */
	boolean m_bXunFeiInitOnce = false;

	boolean m_bEnableXunFei = true;

	void InitRecognizerListener() {

		if (!m_bEnableXunFei) {
			ShowDbgInfo("XFInitListener !InitRecognizerListener.");
		}
	}

	void InitRecognizerDialog() {

		if (!m_bEnableXunFei) {
			ShowDbgInfo("XFInitListener !InitRecognizerDialog.");
		}

	}

	void XFInitListener() {

		if (!m_bEnableXunFei) {
			ShowDbgInfo("XFInitListener !m_bEnableXunFei.");
		}
	}
	
	public void destroy() {
		LogUtils.log("xfvoice destroying.");
	}

	void ShowDbgInfo(String strDbg) {
		LogUtils.log("Dbg:" + strDbg);
	}

	void reset() {
		m_isRecognizeFinished = false;
		m_isAllRecognized = false;

		m_strIatResultAll = "";
	}

	public void init(final Activity mActivity) {
		ShowDbgInfo("xfvoice init xx.");
	}

	/**
	 * Both folder paths end with "/", e.g. strPath "/sdcard/app" gives "/sdcard/app/voicedata/"
	 * and a log at "/sdcard/app/logs/xunfeivoice.log". LogWriter.open keeps its first path, so
	 * this log file is used only if no earlier open happened.
	 */
	public void setDataDir(String strPath) {
		// Directory where voice data are saved
		m_strVoiceDatDir = strPath + "/voicedata";
		File dir = new File(m_strVoiceDatDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		m_strVoiceDatDir = m_strVoiceDatDir + "/";

		m_strLogsDir = strPath + "/logs";
		dir = new File(m_strLogsDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		m_strLogsDir = m_strLogsDir + "/";

		m_strLogFilePath = m_strLogsDir + "xunfeivoice.log";

		LogWriter.open(m_strLogFilePath, true);

		ShowDbgInfo("xfvoice setDataDir:" + strPath);
	}

	public void EnableDebugVolume(boolean bEnable) {
		m_bDebugVolume = bEnable;
	}

	public void EnableXunFei(final Activity mActivity, boolean bEnable) {

		ShowDbgInfo("ver 201603151809.EnableXunFei :"
				+ (bEnable ? "Enable" : "Disabled"));

		m_bEnableXunFei = bEnable;

		if (m_bEnableXunFei) {

			if (m_bXunFeiInitOnce) {
				ShowDbgInfo("EnableXunFei already initiated!");
			} else {
				m_bXunFeiInitOnce = true;

				ShowDbgInfo("EnableXunFei XunFeiInitOnce.");

				// A Looper is prepared only when this thread has none, so the hooks can run on a
				// background thread; only a looper created here is quit, leaving a caller's looper
				// running.
				boolean prepared = Looper.myLooper() == null;
				if (prepared)
					Looper.prepare();

				InitRecognizerListener();

				InitRecognizerDialog();

				XFInitListener();

				if (prepared)
					Looper.myLooper().quit();

			}
		}

	}

	/**
	 * Returns 0 in every case; reset runs first so an earlier result is cleared even while
	 * disabled.
	 */
	public int IatStart(boolean showUI) {
		showTip("xfvoice IatStart." + "m_bEnableXunFei:"
				+ (m_bEnableXunFei ? "Yes" : "No"));

		reset();

		if (!m_bEnableXunFei) {
			return 0;
		}

		setParam(showUI);

		return 0;
	}

	public void IatCancel() {

		showTip("IatCancel.");

		reset();

	}

	public void IatStop() {
		showTip("IatStop.");

		reset();
	}

	void setParam(boolean showUI) {
		// 设置参数
		if (!m_bEnableXunFei) {
			ShowDbgInfo("XFInitListener !setParam.");
		}

	}

	void showTip(final String str) {
		LogUtils.log("Tip:" + str);
	}

	void showErr(final String str) {
		LogUtils.log("showErr:" + str);
	}

	int writeAudio(byte[] buffer, int len) {
		if (!m_bEnableXunFei) {
			return 0;
		}
		return 0;
	}

	void OnIatFinished(boolean bAllRecognized) {
		ShowDbgInfo("xfvoice OnIatFinished sucess:"
				+ (bAllRecognized ? "success" : "failed") + ",IatResultAll:"
				+ m_strIatResultAll);

		m_isRecognizeFinished = true;
		m_isAllRecognized = bAllRecognized;
	}

	public String getIatResultAll() {
		return m_strIatResultAll;
	}

	public boolean isRecognizeFinished() {
		return m_isRecognizeFinished;
	}

	public boolean isAllRecognized() {
		return m_isAllRecognized;
	}

	/**
	 * Disabled: returns 0 without touching state. Missing file: marks recognition finished and
	 * failed, then returns -1. A read error is logged, marks recognition finished and failed,
	 * then returns -1.
	 */
	int pcm2Txt(String str_id) {

		int iRet;

		showTip("pcm2Txt start:" + str_id);
		if (!m_bEnableXunFei) {
			return 0;
		}

		// IatStart clears the finished flags, so state from an earlier run cannot leak into this
		// one.
		iRet = IatStart(false);
		if (iRet < 0) {
			showTip(String.format("pcm2Txt iat start err voiceid:%s ret:%d.",
					str_id, iRet));
			return iRet;
		}

		// Relies on setDataDir having run; otherwise the prefix is the text "null" and the file is
		// normally missing, giving -1.
		String strAudioFilePath = m_strVoiceDatDir + str_id + ".pcm";
		ShowDbgInfo(String.format("pcm2Txt strAudioFilePath:%s",
				strAudioFilePath));

		File file = new File(strAudioFilePath);
		if (!file.exists()) {
			ShowDbgInfo(String.format("pcm2Txt not exites.strAudioFilePath:%s",
					strAudioFilePath));
			OnIatFinished(false);
			return -1;
		}

		int iLenTotal = 0;
		FileInputStream iFile = null;
		DataInputStream inputStream = null;

		try {
			iFile = new FileInputStream(strAudioFilePath);
			// The buffer is sized from available(), and an OutOfMemoryError for a large file is
			// caught with the other failures below.
			iLenTotal = iFile.available();
			byte[] aFileBuffer = new byte[iLenTotal];

			inputStream = new DataInputStream(new BufferedInputStream(iFile));
			inputStream.read(aFileBuffer);

			iRet = writeAudio(aFileBuffer, iLenTotal);

			ShowDbgInfo(String.format("writeAudio len:%d iRet:%d", iLenTotal,
					iRet));
		} catch (Exception | OutOfMemoryError e) {
			LogUtils.log("pcm2Txt exception:" + e.toString());
			OnIatFinished(false);
			return -1;
		} finally {
			// The wrapper and the raw stream are both closed; closeQuietly logs a failure from
			// either rather than letting it replace the return value.
			closeQuietly(inputStream);
			closeQuietly(iFile);
		}
		ShowDbgInfo(String.format(
				"pcm2Txt all written.iLenTotal:%d strAudioFilePath:%s",
				iLenTotal, strAudioFilePath));
		return 0;
	}

	/**
	 * Null is allowed so a stream that was never opened can be passed without a check.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			LogUtils.log("close exception:" + e.toString());
		}
	}
}
