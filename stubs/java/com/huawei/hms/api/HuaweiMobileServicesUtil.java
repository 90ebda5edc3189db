// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
package com.huawei.hms.api;

import android.app.Application;

public final class HuaweiMobileServicesUtil {
    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application application) {
    }
}
