// Stand-in for the native AAC encoder (com.todoroo.aacenc): no codec, it writes the PCM it is given to the
// output file unchanged. crash_test() crashes on purpose, as its name says.
package com.todoroo.aacenc;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

public class AACEncoder {
    private static final String TAG = "AACEncoder";
    private FileOutputStream out;

    public void init(int bitrate, int channels, int sampleRate, int bitsPerSample, String outputFile) {
        Log.d(TAG, "init bitrate=" + bitrate + " channels=" + channels + " sampleRate=" + sampleRate
                + " bitsPerSample=" + bitsPerSample + " out=" + outputFile);
        try {
            out = new FileOutputStream(outputFile);
        } catch (IOException e) {
            Log.e(TAG, "init: " + e);
        }
    }

    public void encode(byte[] buffer) {
        if (out == null) {
            return;
        }
        try {
            out.write(buffer);
        } catch (IOException e) {
            Log.e(TAG, "encode: " + e);
        }
    }

    public void uninit() {
        if (out == null) {
            return;
        }
        try {
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "uninit: " + e);
        }
        out = null;
    }

    public void crash_test() {
        throw new IllegalStateException("AACEncoder crash_test");
    }
}
