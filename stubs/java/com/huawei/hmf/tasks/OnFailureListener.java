// Stand-in for Huawei HMS Core (IAP, account, game service, update kit): only the members the app calls.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
