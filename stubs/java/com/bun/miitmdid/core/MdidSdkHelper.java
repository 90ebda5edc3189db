// Stand-in for the MSA OAID SDK's MdidSdkHelper: logs what it is given (tag "MsaOaid"). No device id
// service stands behind it, so the listener gets, off the caller's thread, a supplier with an empty OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.pojo.IdSupplierImpl;

public class MdidSdkHelper {
    private static final String TAG = "MsaOaid";
    public static final int SDK_VERSION_CODE = 20000;

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        Log.d(TAG, "InitSdk log=" + isLogOn + " oaid=" + isGetOAID + " vaid=" + isGetVAID + " aaid=" + isGetAAID);
        if (listener != null) {
            new Thread(() -> listener.onSupport(new IdSupplierImpl()), "msa-oaid").start();
        }
        return 0;
    }

    public static boolean InitCert(Context context, String cert) {
        boolean ok = cert != null && !cert.trim().isEmpty();
        Log.d(TAG, "InitCert " + (ok ? cert.trim().length() + " chars" : "empty"));
        return ok;
    }

    public static void setGlobalTimeout(long timeoutMillis) {
        Log.d(TAG, "setGlobalTimeout " + timeoutMillis);
    }
}
