/*
 * Streams a raw PCM file to the music audio stream on a background thread, with callers setting
 * frequence, channelConfig, audioEncoding and audioFile before execute. doInBackground fills a
 * buffer of the platform minimum size from the file and writes it to an AudioTrack until the file
 * runs out or another thread clears isPlaying.
 */
package com.beldelin.flower;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import com.beldelin.tools.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

class PlayTask extends AsyncTask<Void, Integer, Void> {
    public int frequence;
    public int channelConfig;
    public int audioEncoding;
    String audioFile;
    /**
     * Volatile so a clear made on another thread is seen by the loop, which checks it only before
     * filling each buffer, so the chunk in progress is still written.
     */
    public volatile boolean isPlaying;

    public PlayTask() {
        isPlaying = false;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Void doInBackground(Void... params) {
        isPlaying = true;
        // 得到所需音频数据流的缓冲区的大小
        int minBufferSize = AudioTrack.getMinBufferSize(frequence, channelConfig, audioEncoding);
        byte[] tempBuffer = new byte[minBufferSize];
        int readCount = 0;
        DataInputStream dis = null;
        AudioTrack audioTrack = null;
        try {
            dis = new DataInputStream(new BufferedInputStream(new FileInputStream(audioFile)));

            // In MODE_STREAM data arrives through the write calls below; the track buffer is twice
            // the minimum, e.g. a 4096-byte minimum gives 8192.
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequence, channelConfig, audioEncoding, minBufferSize * 2, AudioTrack.MODE_STREAM);
            audioTrack.play();
            while (isPlaying && dis.available() > 0) {
                // 从音频文件中读取声音数据到缓冲区
                // 并输出,直到读完
                readCount = 0;
                // The last chunk can be shorter than the buffer, so only readCount bytes are
                // written.
                while (dis.available() > 0 && readCount < tempBuffer.length) {
                    tempBuffer[readCount] = dis.readByte();
                    readCount++;
                }
                // 然后将数据写入到AudioTrack中
                audioTrack.write(tempBuffer, 0, readCount);
            }
            audioTrack.stop();
            dis.close();

            LogUtils.log("PlayTask succes");
        } catch (Exception e) {
            LogUtils.log("PlayTask exception:" + e.toString());
        } finally {
            if (audioTrack != null) {
                audioTrack.release();
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {

    }
}
