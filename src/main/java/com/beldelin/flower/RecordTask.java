/*
 * Captures microphone PCM on a background thread into a raw file that PlayTask can stream back
 * with the same frequence, channelConfig and audioEncoding. Callers set those fields and audioFile
 * before execute; doInBackground opens the file, reads the recorder in chunks and appends each
 * sample, publishing a counter after every chunk. The finally block releases the recorder and
 * closes the file, so a failure partway through still leaves the samples written so far.
 */
package com.beldelin.flower;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records microphone audio into audioFile; each sample is written low byte first, as PlayTask and
 * the encoders read 16-bit PCM. Clearing isRecording or reaching max_record_seconds ends the loop.
 */
class RecordTask extends AsyncTask<Void, Integer, Void> {
    volatile boolean isRecording;
    /**
     * Zero means no limit; otherwise the loop stops once whole elapsed seconds reach it, e.g. with
     * 10 an elapsed 9999 ms gives 9 and continues, while 10000 ms gives 10 and stops.
     */
    public int max_record_seconds = 0;
    public int frequence;
    public int channelConfig;
    public int audioEncoding;
    String audioFile;

    public RecordTask() {
        isRecording = false;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void... params) {
        isRecording = true;
        // Taken before the file and recorder open, so setup time counts toward max_record_seconds.
        long start_time = System.currentTimeMillis();
        DataOutputStream dos = null;
        AudioRecord audiorecord = null;
        try {
            // 这里得到可以用来保存音频信息的文件
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(audioFile)));
            // 得到录制音频数据的缓存大小
            int bufferSize = AudioRecord.getMinBufferSize(frequence, channelConfig,
                    audioEncoding);
            audiorecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequence,
                    channelConfig, audioEncoding, bufferSize);
            // 用于读取的 buffer
            short[] buffer = new short[bufferSize];
            audiorecord.startRecording();
            int r = 0;
            // isRecording为true的时候执行循环
            // 用isRecording变量去控制什么时候停止录音
            // max_record_seconds为0时不限时长
            while (isRecording) {
                if (max_record_seconds != 0) {
                    if ((System.currentTimeMillis() - start_time) / 1000 >= max_record_seconds) {
                        break;
                    }
                }
                // 从buffer中读取音频数据
                int bufferReadResult = audiorecord.read(buffer, 0, bufferSize);
                // bufferReadResult counts shorts; if read returns a negative error code, the loop
                // body is skipped and nothing is written for that pass.
                for (int i = 0; i < bufferReadResult; i++) {
                    // writeShort emits the high byte first, so reversing beforehand stores each
                    // sample low byte first, e.g. 0x1234 is stored as 34 then 12.
                    dos.writeShort(Short.reverseBytes(buffer[i]));
                }
                // r counts completed reads, not elapsed time; onProgressUpdate receives it on the
                // UI thread but does nothing with it.
                publishProgress(new Integer(r)); // 向UI线程报告当前进度
                r++; // 自增进度值
            }
            audiorecord.stop();
            Log.v("The DOS available:", "::" + audioFile.length());
            dos.close();
        } catch (Exception e) {
            Log.e("RecordTask", "recording failed", e);
        } finally {
            if (audiorecord != null) {
                audiorecord.release();
            }
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(Void unused) {

    }
}
