/*
 * Receives the result of an HMS update check for apiActivity. Only onUpdateInfo acts: when its
 * intent carries an ApkUpgradeInfo under the updatesdk_update_info extra, it gets an
 * AppUpdateClient from JosApps and shows the update dialog. The other callbacks only log.
 */
package com.torlaria.platform.android.gamecenter.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.torlaria.platform.android.BeldelinUtil;

import java.io.Serializable;

class UpdateCallBack implements CheckUpdateCallBack {

    private Activity apiActivity;
    private static final String TAG ="UpdateCallBack";
    public UpdateCallBack(Activity activity){
        apiActivity = activity;
    }
    @Override
    public void onUpdateInfo(Intent intent) {
        // A null intent returns without writing any log.
        if (intent != null) {
            Serializable serializableExtra =  intent.getSerializableExtra("updatesdk_update_info");
            // instanceof is false for null, so an absent extra also takes the failure log.
            if (serializableExtra instanceof ApkUpgradeInfo) {
                BeldelinUtil.logd(TAG,"check update success");
                AppUpdateClient kitClient = JosApps.getAppUpdateClient(apiActivity);
                kitClient.showUpdateDialog(apiActivity, ((ApkUpgradeInfo)serializableExtra), false);
            } else {
                BeldelinUtil.logd(TAG,"check update failed");
            }
        }
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
        BeldelinUtil.logd("AppUpdateManager","info not instanceof ApkUpgradeInfo");
        BeldelinUtil.logd(TAG,"check update failed");

    }

    @Override
    public void onMarketStoreError(int i) {
        BeldelinUtil.logd(TAG,"check update failed");
    }

    @Override
    public void onUpdateStoreError(int i) {
        BeldelinUtil.logd(TAG,"check update failed");
    }
}
