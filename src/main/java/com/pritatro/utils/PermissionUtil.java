/*
 * Checks runtime permissions and asks for missing ones. It uses either the platform request dialog
 * on the calling activity or OnlyRequestPermissionActivity, which it starts with the permissions
 * in the "permissions" extra.
 */
package com.pritatro.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pritatro.conversion.activity.OnlyRequestPermissionActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * 检测权限
     */
    public static boolean checkSelfPermissions(Context context, String[] permissions) {
        // True only if every permission is granted; an empty array yields true.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 权限申请
     */
    public static void requestPermissionInner(Activity activity, String[] permissions){
        if(checkSelfPermissions(activity,permissions)){
            return;
        }
        // The full array is passed, including permissions already granted.
        Intent intent = new Intent(activity,  OnlyRequestPermissionActivity.class);
        intent.putExtra("permissions", permissions);
        activity.startActivity(intent);
    }

    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Only ungranted permissions are collected, so the returned flag tells whether a request
        // was made. The answer arrives through the activity's onRequestPermissionsResult with
        // requestCode.
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        // An array sized to the list lets toArray fill it in place.
        String[] freePermissions = new String[list.size()];
        if (list.size() > 0) {
            String[] array = list.toArray(freePermissions);
            activity.requestPermissions(array, requestCode);

            return true;
        } else {
            return false;
        }
    }

    @Deprecated
    public static void requestReadPhoneStatePermissionOnAllVersionPhone(Activity activity) {
        String[] need_permissions = {Manifest.permission.READ_PHONE_STATE};

        if(checkSelfPermissions(activity,need_permissions)){
            return;
        }
        Intent intent = new Intent(activity, OnlyRequestPermissionActivity.class);
        intent.putExtra("permissions", need_permissions);
        activity.startActivity(intent);
    }

    public static void requestReadPhoneStatePermission(Activity activity) {
        // Skipped entirely above SDK 28; below that it behaves like the deprecated variant, which
        // asks on every version.
        if (Build.VERSION.SDK_INT > 28) {
            return;
        }
        String[] need_permissions = {Manifest.permission.READ_PHONE_STATE};

        if(checkSelfPermissions(activity,need_permissions)){
            return;
        }
        Intent intent = new Intent(activity, OnlyRequestPermissionActivity.class);
        intent.putExtra("permissions", need_permissions);
        activity.startActivity(intent);
    }
}
