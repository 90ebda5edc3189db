/*
 * Hosts a one-shot runtime permission request, asking PermissionUtil with request code 1001 and
 * finishing on missing input, on a false return, or once a result arrives.
 */
package com.pritatro.conversion.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pritatro.utils.PermissionUtil;

/**
 * 申请 intent 中 "permissions" 传入的权限，申请结束后关闭自身
 */
public class OnlyRequestPermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null || getIntent().getStringArrayExtra("permissions") == null) {
            finish();
            return;
        }
        boolean requested = PermissionUtil.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1001);
        if (!requested) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes for any request code; grant results are not stored or passed back from here.
        finish();
    }
}
