// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
package com.huawei.hms.utils;

import android.content.Context;

public final class ResourceLoaderUtil {
    private ResourceLoaderUtil() {
    }

    public static void setmContext(Context context) {
    }
}
