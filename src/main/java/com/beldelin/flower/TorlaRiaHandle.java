/*
 * Sends a GET request to a URL through TorlaRia.asyncRequest, passing an empty Bundle and a
 * listener whose four callbacks are all empty, so the caller gets back neither the response nor
 * any error.
 */
package com.beldelin.flower;

import android.os.Bundle;

import com.beldelin.tools.LogUtils;
import com.torlaria.platform.android.TorlaRia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class TorlaRiaHandle {

    public static void AsynRequest(String url) {
        TorlaRia.RequestListener mRequestListener = new TorlaRia.RequestListener() {
            @Override
            public void onComplete(String response) {

            }

            @Override
            public void onIOException(IOException e) {

            }

            @Override
            public void onMalformedURLException(MalformedURLException e) {

            }

            @Override
            public void onFileNotFoundException(FileNotFoundException e) {

            }
        };

        // No entries are added, so the request carries an empty Bundle.
        Bundle bundle = new Bundle();
        // The URL is logged only while LogUtils.support is true.
        if(LogUtils.support)
            LogUtils.log("AsynRequest:" + url);
        TorlaRia.asyncRequest(url, bundle, "GET", mRequestListener);
    }
}
