// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
// AppUpdateClient: the check finds no update (an update-info intent without upgrade info) on the main looper.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.standin.store.StoreStandIn;

public class AppUpdateClient {
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        StoreStandIn.post(() -> callBack.onUpdateInfo(new Intent()));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
