/*
 * Runs AACEncoder.crash_test on a background thread: doInBackground creates a new encoder and
 * calls it, while the hooks run on the UI thread before and after are empty.
 */
package com.beldelin.flower;

import android.os.AsyncTask;

import com.todoroo.aacenc.AACEncoder;

class CrashTestTask extends AsyncTask<Void, Integer, Void> {

    /**
     * Stays null until doInBackground runs, then holds the encoder it created.
     */
    AACEncoder encoderTest = null;

    @Override
    protected void onPreExecute() {
        // 在主线程（ui线程中执行
    }

    @Override
    protected void onPostExecute(Void result) {
        // 在主线程（ui线程中执行
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        // 在子线程（非ui线程中执行
        encoderTest = null;
        encoderTest = new AACEncoder();
        encoderTest.crash_test();
        return null;
    }
}
