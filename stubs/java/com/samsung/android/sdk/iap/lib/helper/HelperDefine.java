// Stand-in for Samsung IAP (com.samsung.android.sdk.iap.lib): only the members the app calls.
package com.samsung.android.sdk.iap.lib.helper;

public class HelperDefine {
    public enum OperationMode {
        OPERATION_MODE_PRODUCTION
    }
}
